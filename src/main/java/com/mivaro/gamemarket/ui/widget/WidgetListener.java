/*
 * Interface with no methods; implementing it adds no behavior.
 */
package com.mivaro.gamemarket.ui.widget;

public interface WidgetListener {
}
