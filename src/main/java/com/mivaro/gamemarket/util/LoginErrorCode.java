/*
 * Maps login error codes, received as strings, to the string resources for their messages. Each
 * constant pairs a code text with a resource id, and messageResIdOf scans the constants in
 * declaration order. Some code texts differ from the constant names; for example, badPasswordmsg1
 * holds "badPassword.msg1".
 */
package com.mivaro.gamemarket.util;

import com.mivaro.gamemarket.R;

public enum LoginErrorCode {

	E4700A40("E4700A40", R.string.E4700A40), E4700440("E4700440",
			R.string.E4700440), E4700451("E4700451", R.string.E4700451), E4700A37(
			"E4700A37", R.string.E4700A37), E4700464("E4700464",
			R.string.E4700464), E4700480("E4700480", R.string.E4700480), E4700000(
			"E4700000", R.string.E4700000), E4700013("E4700013",
			R.string.E4700013), E4700450("E4700450",
					R.string.E4700450), E4700456("E4700456", R.string.E4700456), E4700443(
							"E4700443", R.string.E4700443), E4700B02("E4700B02",
									R.string.E4700B02), serviceNotAvailable("serviceNotAvailable",
											R.string.serviceNotAvailable), badPasswordmsg1("badPassword.msg1",
													R.string.badPasswordmsg1), badPasswormsg2("badPassword.msg2",
															R.string.badPasswordmsg2), badVerifyCode("badVerifyCode",
																	R.string.badVerifyCode), lockedByManual("lockedByManual",
																			R.string.lockedByManual), lockedBySystem("lockedBySystem",
																					R.string.lockedBySystem), needVerifyCode("needVerifyCode",
																							R.string.needVerifyCode), unsupportedCredentials(
																									"unsupportedCredentials", R.string.unsupportedCredentials), uncategorized(
																											"uncategorized", R.string.uncategorized), badPwdOfNotBindingMemberCardmsg1(
																													"badPwdOfNotBindingMemberCard.msg1", R.string.badPwdOfNotBindingMemberCardmsg1), badPwdOfNotBindingMemberCardmsg2(
																															"badPwdOfNotBindingMemberCard.msg2", R.string.badPwdOfNotBindingMemberCardmsg2), notOnlineMember(
																																	"notOnlineMember", R.string.notOnlineMember)

	;
	String code;
	int messageResId;

	LoginErrorCode(String code, int message) {
		this.code = code;
		this.messageResId = message;
	};

	/**
	 * The comparison ignores case, so "e4700a40" matches E4700A40. A null or unknown code matches
	 * nothing and returns the networkerror resource.
	 */
	public static int messageResIdOf(String code) {
		for (LoginErrorCode errorCode : LoginErrorCode.values()) {
			if (errorCode.code.equalsIgnoreCase(code)) {
				return errorCode.messageResId;
			}
		}
		return R.string.networkerror;
	};
}
