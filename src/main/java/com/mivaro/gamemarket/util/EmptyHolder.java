/*
 * Final class with no members, holding no state or behavior.
 */
package com.mivaro.gamemarket.util;

public final class EmptyHolder {
}
