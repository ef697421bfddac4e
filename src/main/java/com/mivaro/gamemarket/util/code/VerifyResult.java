/*
 * Maps result codes from checking an SMS verification code to Chinese user messages.
 */
package com.mivaro.gamemarket.util.code;

import android.text.TextUtils;

public enum VerifyResult {


	CODE_1002("1002","验证码校验成功"),
	CODE_1101("1101","短信验证码校验失败，请重试！"),
	CODE_1103("1103","验证短信验证码达到最大容错次数限制"),
	CODE_1107("1107","校验验证码请求失败,请重试！");
	String code;
	String message;

	VerifyResult(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public static String getMessage(String code){
		String msg = "验证码有误，请重新输入！";
		// Null, empty or unlisted codes all fall back to the generic wrong-code message.
		if (!TextUtils.isEmpty(code)) {
			for (VerifyResult msgEnum : VerifyResult.values()) {
				if (msgEnum.code.equals(code)) {
					msg = msgEnum.message;
					break;
				}
			}
		}
		return msg;
	}
}
