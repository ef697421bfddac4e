/*
 * Declares no methods. DetailActivity keeps an optional field of this type.
 */
package com.mivaro.gamemarket.ui.activity.details;

public interface DetailCallback {
}
