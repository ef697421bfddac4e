/*
 * Empty interface used as the type of PageableListView's stateListener field.
 */
package com.mivaro.gamemarket.ui.widget;

public interface PageableListener {
}
