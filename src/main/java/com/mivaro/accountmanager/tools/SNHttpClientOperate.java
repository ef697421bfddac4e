/*
 * Keeps one process-wide DefaultHttpClient, built lazily on first use with 20-second connect and
 * read timeouts, browser-compatible cookies, redirects and a fixed mobile user agent. It also
 * keeps a shared CookieStore that callers set directly or rebuild from an Intent. The client and
 * the store are separate static fields, and nothing in this class attaches the store to the
 * client, so code that needs the cookies reads them through getCookieStore.
 */
package com.mivaro.accountmanager.tools;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.CookieStore;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 使用单例模式，创建一个HttpClient实例，用于网络请求。
 *
 */
public class SNHttpClientOperate {

	private static DefaultHttpClient mHttpClient = null;

	private static CookieStore mCookieStore = null;

	private static final int SOCKET_BUFFER_SIZE = 8912;

	private static final int CONNECT_TIME_OUT = 20000;

	private static final int GET_CONNECTION_DATA_TIME_OUT = 20000;

	/**
	 * Registers plain sockets for "http" on port 80 and EasySSLSocketFactory for "https" on port
	 * 443 in a thread-safe connection manager. It returns null when useConnManager is false,
	 * though initDefaultHttpClient calls it only with true.
	 */
	private static ClientConnectionManager getClientConnectionManager(
			Context context, BasicHttpParams params,boolean useConnManager) {

		if(useConnManager){
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", new EasySSLSocketFactory(), 443));
			return new ThreadSafeClientConnManager(params, schemeRegistry);
		}else{
			return null;
		}
		
	}

	public static CookieStore getCookieStore() {
		return mCookieStore;
	}

	/**
	 * Only the first call's useConnManager and context shape the client; later calls get the same
	 * instance whatever they pass.
	 */
	public static DefaultHttpClient getDefaultHttpClient(boolean useConnManager ,Context mContext) {
		if (mHttpClient == null) {

			mHttpClient = initDefaultHttpClient(useConnManager,mContext);
		}
		return mHttpClient;
	}

	private static DefaultHttpClient initDefaultHttpClient(boolean useConnManager,Context context) {
		BasicHttpParams httpParams = new BasicHttpParams();

		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIME_OUT);

		HttpConnectionParams.setSoTimeout(httpParams,
				GET_CONNECTION_DATA_TIME_OUT);
		HttpConnectionParams.setSocketBufferSize(httpParams,
				SOCKET_BUFFER_SIZE);
		HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpClientParams.setRedirecting(httpParams, true);
		HttpProtocolParams
				.setUserAgent(
						httpParams,
						"Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16");
		DefaultHttpClient httpClient = null;
		// Without a connection manager, DefaultHttpClient uses its own default connection manager,
		// so the https socket factory registered above is not installed.
		if(useConnManager){
			ClientConnectionManager connectionManager = getClientConnectionManager(context,httpParams,useConnManager);
			httpClient = new DefaultHttpClient(connectionManager, httpParams);
		}else{
			httpClient = new DefaultHttpClient(httpParams);
		}

		return httpClient;
	}
	
	/**
	 * Rebuilds cookies from parallel Intent extras, taking index i from every list for cookie i.
	 * The "nameList" extra sets the count, so a missing name list throws NullPointerException and
	 * any shorter list throws IndexOutOfBoundsException. The new store replaces the shared one
	 * before it is returned.
	 */
	public static CookieStore restructureCookieStore(Intent intent){
		ArrayList<String> namesList = intent.getStringArrayListExtra("nameList");
		ArrayList<String> valueList = intent.getStringArrayListExtra("valueList");
		ArrayList<String> commentList = intent.getStringArrayListExtra("commentList");
		ArrayList<String> domainList = intent.getStringArrayListExtra("domainList");
		ArrayList<Date> expiryDateList = (ArrayList<Date>) intent.getSerializableExtra("expiryDateList");
		ArrayList<String> pathList = intent.getStringArrayListExtra("pathList");
		boolean[] secureList = intent.getBooleanArrayExtra("secureList");
		ArrayList<Integer> versionList  = intent.getIntegerArrayListExtra("versionList");
		CookieStore store = new BasicCookieStore();
		for(int i = 0;i<namesList.size();i++){
			BasicClientCookie cookie = new BasicClientCookie(namesList.get(i),valueList.get(i));
			cookie.setComment(commentList.get(i));
			cookie.setDomain(domainList.get(i));
			cookie.setExpiryDate(expiryDateList.get(i));
			cookie.setPath(pathList.get(i));
			cookie.setSecure(secureList[i]);
			cookie.setValue(valueList.get(i));
			// Unboxing a null version entry throws NullPointerException.
			cookie.setVersion(versionList.get(i));
			store.addCookie(cookie);
		}
		SNHttpClientOperate.mCookieStore = store;
		return store;
	}
	
	/**
	 * 设置cookieStore
	 * @param cookieStore
	 * @pubic 公开(开放API)
	 */
	public static void setCookieStore(CookieStore cookieStore){
		SNHttpClientOperate.mCookieStore = cookieStore;
		
	}

}
