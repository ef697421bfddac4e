/*
 * Keeps a per-process HttpClient cookie store; clearCookies drops it by nulling the reference.
 */
package com.mivaro.gamemarket.http;

import org.apache.http.client.CookieStore;

public class Application extends android.app.Application {
	/** 请求Cookies */
	private CookieStore cookieStore;
	
	/**
	 * 清除Cookies
	 */
	public final void clearCookies() {
		cookieStore = null;
	}
}
