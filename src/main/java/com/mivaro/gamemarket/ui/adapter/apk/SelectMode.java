package com.mivaro.gamemarket.ui.adapter.apk;

/**
 * 选择模式枚举类
 * 
 */
public enum SelectMode {
    /**
     * 全选模式
     */
    SELECT_ALL,
    
    /**
     * 取消模式
     */
    SELECT_CANCEL,
    
    /**
     * 默认模式
     */
    DEFAULT;
}
