/*
 * Generic marker interface with no members, parameterised by item type.
 */
package com.mivaro.gamemarket.ui.widget;

public interface PageableItemHolder<T> {
}
