package com.mivaro.gamemarket.util;

/**
 * 弹框隐藏后的回调
 */
public interface DialogDismissCallback {

}
