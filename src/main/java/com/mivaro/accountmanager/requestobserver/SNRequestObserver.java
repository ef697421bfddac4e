package com.mivaro.accountmanager.requestobserver;

import org.json.JSONObject;

public interface SNRequestObserver {

	/**
	 * 该方法用于实现登录、注销、注册成功回调之后的后续操作
	 * @param resultJO
	 *            解析第三方应用登录之后响应而得到的数据
	 * @param operationType
	 */
	public abstract void dealWithRequestResult(JSONObject resultJO, int operationType);
	
}
