/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivaro.gamemarket;

public final class Reserved {
}
