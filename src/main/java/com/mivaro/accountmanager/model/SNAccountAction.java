/*
 * String constants for the intent actions of login, registration, logoff and login success, plus
 * one extra key for a login-success result.
 */
package com.mivaro.accountmanager.model;

public class SNAccountAction {
	/** 登录action*/
	public static final String SN_LOGIN_ACTION = "com.mivaro.account.action.LOGIN";
	
	/** 注册action*/
	public static final String SN_REGISTER_ACTION = "com.mivaro.account.action.REGISTER";
	
	/** 注销action*/
	public static final String SN_LOGOFF_ACTION = "com.mivaro.account.action.LOGOFF";
	
	/** 登录成功回调action*/
	public static final String SN_LOGIN_SUCCESS_ACTION = "com.mivaro.account.action.LOGIN_SUCCESS";
	
	public static final String LOGIN_SUCCESS_KEY = "isLoginSuccess";
	

}
