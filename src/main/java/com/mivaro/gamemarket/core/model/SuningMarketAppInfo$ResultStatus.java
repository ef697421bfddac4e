package com.mivaro.gamemarket.core.model;

/**
 * 类功能描述：返回结果状态
 */
public enum SuningMarketAppInfo$ResultStatus {
    /**
     * The status values a SuningMarketAppInfo can carry. It starts as NO_DATA.
     */
    NET_ERROR, NO_DATA, CHECK_FAIL, CHECK_SUCCESS
}
