package com.mivaro.gamemarket.core.model;

import java.io.Serializable;

/**
 * 类功能描述: model类作为认证信息的容器
 */
public class SuningMarketAppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private ApkUpdateModel apkUpdateModel;
    /**
     * NO_DATA until setStatus is called. The field name starts with a capital letter, and the
     * accessors map to it.
     */
    private SuningMarketAppInfo$ResultStatus Status = SuningMarketAppInfo$ResultStatus.NO_DATA;

    public ApkUpdateModel getApkUpdateModel() {
        return apkUpdateModel;
    }

    public SuningMarketAppInfo$ResultStatus getStatus() {
        return Status;
    }

    public void setApkUpdateModel(ApkUpdateModel apkUpdateModel) {
        this.apkUpdateModel = apkUpdateModel;
    }

    public void setStatus(SuningMarketAppInfo$ResultStatus status) {
        Status = status;
    }

}
