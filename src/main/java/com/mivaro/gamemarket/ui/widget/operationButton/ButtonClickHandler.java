/*
 * Empty interface type for the handler OperationButton keeps in clickHandler.
 */
package com.mivaro.gamemarket.ui.widget.operationButton;

public interface ButtonClickHandler {
}
