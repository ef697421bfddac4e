/*
 * Serializable result holder that pairs an ApkUpdateModel with a ResultStatus. The status starts
 * as NO_DATA, so an object that is never filled in reports no data rather than a null status.
 */
package com.mivaro.gamemarket.core.model;

import java.io.Serializable;

/**
 * 类功能描述: model类作为认证信息的容器
 */
public class SuningMarketAppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private ApkUpdateModel apkUpdateModel;
    private ResultStatus Status = ResultStatus.NO_DATA;

    public ApkUpdateModel getApkUpdateModel() {
        return apkUpdateModel;
    }

    public ResultStatus getStatus() {
        return Status;
    }

    public void setApkUpdateModel(ApkUpdateModel apkUpdateModel) {
        this.apkUpdateModel = apkUpdateModel;
    }

    public void setStatus(ResultStatus status) {
        Status = status;
    }

    /**
     * 类功能描述：返回结果状态
     */
    public enum ResultStatus {
        /**
         * setStatus accepts null without a check, after which getStatus returns null instead of
         * one of these four values.
         */
        NET_ERROR, NO_DATA, CHECK_FAIL, CHECK_SUCCESS
    }
}
