package com.mivaro.accountmanager.model;

/**
 * 操作类型：登录、注销、注册
 *
 */
public class SNOperationType {
	/*登录操作类型*/
	public static final int OPERATION_LOGIN_TYPE = 1;
	
	/*注销操作类型*/
	public static final int OPERATION_LOGOFF_TYPE = 2;
	
	/*注册操作类型*/
	public static final int OPERATION_REGISTER_TYPE = 3;
	/*获取验证码操作类型*/
	public static final int OPERATION_GETVERCODE_TYPE = 4;
	
	/*重置密码操作类型*/
	public static final int OPERATION_RESETPWD_TYPE = 5;
	
}
