package com.mivaro.gamemarket.util;

/**
 * 更新检测结果
 */
public interface UpdateResultListener {

}
