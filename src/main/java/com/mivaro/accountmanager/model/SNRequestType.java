package com.mivaro.accountmanager.model;

public class SNRequestType {
	/*默认请求类型*/
	public static final int DEFAULT_REQUEST_TYPE = 1;
	
	/*http 以post的形式提交*/
	public static final int POST_REQUEST_TYPE = 1;
	/*http 以get的形式提交*/
	public static final int GET_REQUEST_TYPE = 2;

}
