/*
 * Carries a status result as three strings: a success marker, an error code and an error
 * description.
 */
package com.mivaro.gamemarket.json.bean;

/***
 * 状态实体
 */
public class StateBean {
    private String errorCode;
    private String errorDesc;
    /**
     * A String, not a boolean, so callers compare its text; the accessor keeps the name
     * getIsSuccess.
     */
    private String isSuccess;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public String toString() {
        // Prints isSuccess first, out of declaration order, and null fields appear as null.
        return "StateBean [isSuccess=" + isSuccess + ", errorCode=" + errorCode + ", errorDesc=" + errorDesc + "]";
    }

}
