package com.mivaro.gamemarket.ui.widget.operationButton;

/**
 * 按钮状态监听器
 */
public interface ButtonStateListener {
}
