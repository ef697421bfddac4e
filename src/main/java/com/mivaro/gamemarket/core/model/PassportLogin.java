/*
 * Reads a login reply JSON object into a success flag, an error code, a count of remaining
 * attempts, a verify-code flag and a timeout-or-kickoff flag. Each key is read only when it is
 * present, so missing keys leave the Java defaults of false, null and 0. getErrorMessage turns the
 * stored error code into a resource id through LoginErrorCode.
 */
package com.mivaro.gamemarket.core.model;

import com.mivaro.gamemarket.util.LoginErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述:登录需要的验证
 */
public class PassportLogin {
    private String errorCode;
    private int remainTimes;
    private boolean needVerifyCode;

    /**
     * When a key is present but its value cannot be read as the requested type, getString, getInt
     * or getBoolean throws JSONException, and the constructor passes it on.
     */
    public PassportLogin(JSONObject pdata) throws JSONException {
        if (pdata.has("success")) {
            success = pdata.getBoolean("success");
        }
        pdata.has("roleType");
        if (pdata.has("errorCode")) {
            errorCode = pdata.getString("errorCode");
        }
        if (pdata.has("remainTimes")) {
            remainTimes = pdata.getInt("remainTimes");
        }
        if (pdata.has("needVerifyCode")) {
            needVerifyCode = pdata.getBoolean("needVerifyCode");
        }
        if (pdata.has("tgTimeoutOrKickoff")) {
            tgtTimeoutOrKickoff = pdata.getBoolean("tgTimeoutOrKickoff");
        }
    }

    private boolean tgtTimeoutOrKickoff;

    /**
     * Field initializers run before the constructor body even though this line comes after it, so
     * false is set first and is then overwritten if "success" is present.
     */
    private boolean success = false;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorMessage() {
        return LoginErrorCode.messageResIdOf(errorCode);
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTgtTimeoutOrKickoff() {
        return tgtTimeoutOrKickoff;
    }
}
