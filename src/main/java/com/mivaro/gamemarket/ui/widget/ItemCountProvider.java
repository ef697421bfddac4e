/*
 * Single-method interface for anything that reports a count of items.
 */
package com.mivaro.gamemarket.ui.widget;

public interface ItemCountProvider {
    public int getCount();
}
