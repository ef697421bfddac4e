/*
 * Integer result codes reported after login, logoff, registration, verification-code or
 * password-reset requests. Failure codes run from 0x400001 to 0x400006 and success codes from
 * 0x400007 upward.
 */
package com.mivaro.accountmanager.model;

/**
 * 第三方应用发起登录，注册，或者注销接口调用之后得到的回调消息
 *
 */
public class SNRequestFeedBackMessage {
	
	
	/*数据来自服务端,服务端返回数据出错*/
	public static final int MSG_DTAT_FROM_SERVER_ERROR = 0x400004; 
	
	/*未提取验证码*/
	public static final int MSG_GET_ERRORCODE_ERROR = 0x400005; 
	
	/*网络异常*/
	public static final int MSG_NETWORK_UNUSUAL = 0x400001;
	/*请求协议有误*/
	public static final int MSG_PROTOCOL_ERROR = 0x400002;
	/*服务器端响应出错*/
	public static final int MSG_RESPONSE_FROM_SERVER_FAILURE= 0x400003;
	/*RequestObject返回的statusCode出错*/
	public static final int MSG_STATUS_CODE_ERROR= 0x400006;
	
	/*登录成功开始调整第三方应用*/
	public static final int MSG_LOGIN_SUCCESS = 0x400007;
	/*注销操作成功*/
	public static final int MSG_LOGOFF_SUCCESS = 0x400008;
	/*注册操作成功*/
	public static final int MSG_REGISTER_SUCCESS = 0x400009;
	/*获取验证码操作成功*/
	public static final int MSG_GETVERCODE_SUCCESS = 0x400010;
	
	/**
	 * The values are hexadecimal, so the success codes go from 0x400009 to 0x400010 and 0x400011;
	 * give any new code a hex value distinct from all of these.
	 */
	public static final int MSG_RESETPWD_SUCCESS = 0x400011;
}
