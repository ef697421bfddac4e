/*
 * Wraps one DefaultHttpClient on a pooled connection manager, so all callers share its connections
 * and its cookie store. Every public request goes through either send, which is asynchronous on a
 * four-thread daemon pool, or requestSync, which blocks. Both reach execute, which merges the
 * common and per-call params, builds the GET or POST, applies the sticky headers and throws for
 * any status of 300 or more. Cookies persist as a JSON array in the "session" preferences: the
 * constructor reads them once, saveSession and storeSession write them, and clearSession removes
 * them.
 */
package com.mivaro.gamemarket.core.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.framework.http.RequestParams;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求客户端，整个应用一个实例（App 创建，App.getSessionManager() 取得）。
 * <p>
 * 异步请求在后台线程执行，回调在主线程按 onStart、onSuccess 或 onFailure、onFinish 的顺序交付，
 * 成功时交出响应体字符串。只有 URL 的请求为 GET，带 RequestParams 的 request/post/sendRequest
 * 以表单 POST 提交。addHeader/addCommonParam 加入的请求头和公共参数随之后的每个请求发送。
 * 会话 cookie 在请求之间保留；saveSession 把它们存入 SharedPreferences，下次启动时恢复。
 */
public class RequestClient {

	private static final String TAG = "RequestClient";
	/**
	 * Twenty seconds bounds both connecting and each wait for data.
	 */
	private static final int TIMEOUT = 20 * 1000;
	private static final String SESSION_PREFS = "session";
	private static final String SESSION_COOKIES = "cookies";

	private static RequestClient instance;

	public static synchronized RequestClient getInstance() {
		if (instance == null) {
			instance = new RequestClient();
		}
		return instance;
	}

	private final Context context;
	private final DefaultHttpClient httpClient;
	/**
	 * Iterating a synchronizedMap requires holding its lock, which execute does. LinkedHashMap
	 * keeps first-insertion order, so replacing a name keeps its place.
	 */
	private final Map<String, String> headers = Collections
			.synchronizedMap(new LinkedHashMap<String, String>());
	private final Map<String, String> commonParams = Collections
			.synchronizedMap(new LinkedHashMap<String, String>());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Requests beyond four wait in the executor's queue. Daemon threads don't keep the process
	 * alive.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(4,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, TAG);
					thread.setDaemon(true);
					return thread;
				}
			});

	RequestClient() {
		// This context is used only to open the session preferences.
		context = App.getInstance();
		PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
		// Ten connections per host covers the four async workers plus any synchronous callers.
		connectionManager.setDefaultMaxPerRoute(10);
		httpClient = new DefaultHttpClient(connectionManager);
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT);
		// Runs last because it adds cookies to httpClient's store, which must exist first.
		restoreSession();
	}

	/**
	 * 底层的 DefaultHttpClient（其 CookieStore 即会话）
	 */
	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * 之后的每个请求都带上此请求头（同名的替换）
	 */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * 之后的每个请求都带上此参数（同名的替换）
	 */
	public void addCommonParam(String key, String value) {
		commonParams.put(key, value);
	}

	/************************************************* 异步请求 *************************************************/

	public void get(String url, RequestCallback<? super String> callback) {
		send(url, null, false, callback);
	}

	/**
	 * GET with the params appended to the query; params and callback may be null.
	 */
	public void get(String url, RequestParams params, RequestCallback<? super String> callback) {
		send(url, params, false, callback);
	}

	public void post(String url, RequestParams params, RequestCallback<? super String> callback) {
		send(url, params, true, callback);
	}

	/**
	 * A GET, like get, load and requestAsync. The two-argument request is a POST even when params
	 * is null, and then the form holds only the common params.
	 */
	public void request(String url, RequestCallback<? super String> callback) {
		send(url, null, false, callback);
	}

	public void request(String url, RequestParams params, RequestCallback<? super String> callback) {
		send(url, params, true, callback);
	}

	public void load(String url, RequestCallback<? super String> callback) {
		send(url, null, false, callback);
	}

	public void requestAsync(String url, RequestCallback<? super String> callback) {
		send(url, null, false, callback);
	}

	public void sendRequest(String url, RequestParams params, RequestCallback<? super String> callback) {
		send(url, params, true, callback);
	}

	/************************************************* 同步请求 *************************************************/

	/**
	 * Blocking form POST: the body, or null when the request fails. Not for the main thread.
	 */
	public String request(String url, RequestParams params) {
		return requestSync(url, params);
	}

	/**
	 * Every failure, whether an HTTP status, an IO error or a runtime error, becomes null; the
	 * body of an error response is discarded.
	 */
	public String requestSync(String url, RequestParams params) {
		try {
			return execute(url, params, true);
		} catch (Exception e) {
			Log.d(TAG, "request failed: " + url, e);
			return null;
		}
	}

	private void send(final String url, final RequestParams params, final boolean post,
			final RequestCallback<? super String> callback) {
		// onStart is posted before the work is queued, so the main looper runs it ahead of the
		// result post that comes later.
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onStart();
				}
			});
		}
		// With a null callback the request still runs; its result is dropped and failures are only
		// logged.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = execute(url, params, post);
					if (callback != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								// Both calls share one Runnable, so nothing else on the main
								// thread runs between them.
								callback.onSuccess(body);
								callback.onFinish();
							}
						});
					}
				} catch (final Exception e) {
					Log.d(TAG, "request failed: " + url, e);
					if (callback != null) {
						// An HTTP error carries its status; no answer at all (refused, timed out,
						// bad URL) carries 0.
						final int errorNo = e instanceof HttpResponseException
								? ((HttpResponseException) e).getStatusCode() : 0;
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								// For example, a 404 gives errorNo 404 and the reason phrase "Not
								// Found" as the message; a timeout gives 0 and the exception's own
								// message.
								callback.onFailure(e, errorNo, e.getMessage());
								callback.onFinish();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Sends the request with the sticky headers and common params and returns the body of a 2xx
	 * answer; any other status throws HttpResponseException.
	 */
	private String execute(String url, RequestParams params, boolean post) throws IOException {
		// Common params come first, then the call's params; a key in both is sent twice rather
		// than merged.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		synchronized (commonParams) {
			for (Map.Entry<String, String> param : commonParams.entrySet()) {
				pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
			}
		}
		if (params != null) {
			pairs.addAll(params.getParamsList());
		}
		HttpUriRequest request;
		if (post) {
			HttpPost httpPost = new HttpPost(url);
			// For example, pairs a=1 and b="x y" make the body a=1&b=x+y.
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			request = httpPost;
		} else {
			if (!pairs.isEmpty()) {
				url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8");
			}
			request = new HttpGet(url);
		}
		synchronized (headers) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// setHeader replaces any header of the same name already on this request.
				request.setHeader(header.getKey(), header.getValue());
			}
		}
		HttpResponse response = httpClient.execute(request);
		StatusLine status = response.getStatusLine();
		// Reading the whole entity before the status check consumes it, which frees the pooled
		// connection even when an exception follows. A missing entity, such as with a 204, gives
		// "".
		String body = response.getEntity() == null ? ""
				: EntityUtils.toString(response.getEntity(), "UTF-8");
		// Redirects the client does not follow itself, such as 304, fail here too.
		if (status.getStatusCode() >= 300) {
			throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
		}
		return body;
	}

	/************************************************* 会话 *************************************************/

	/**
	 * 保存当前会话的 cookie，应用下次启动时恢复
	 */
	public void saveSession() {
		JSONArray saved = new JSONArray();
		try {
			for (Cookie cookie : httpClient.getCookieStore().getCookies()) {
				JSONObject json = new JSONObject();
				json.put("name", cookie.getName());
				json.put("value", cookie.getValue());
				json.put("domain", cookie.getDomain());
				json.put("domainAttr", cookie instanceof ClientCookie
						&& ((ClientCookie) cookie).containsAttribute(ClientCookie.DOMAIN_ATTR));
				json.put("path", cookie.getPath());
				json.put("secure", cookie.isSecure());
				// Session cookies have no expiry, so they are saved without the key and come back
				// as session cookies.
				if (cookie.getExpiryDate() != null) {
					json.put("expiry", cookie.getExpiryDate().getTime());
				}
				saved.put(json);
			}
		} catch (JSONException e) {
			// Turned unchecked so saveSession declares no exception.
			throw new IllegalStateException(e);
		}
		// commit blocks until the write is done, and each call replaces the whole saved array.
		sessionPrefs().edit().putString(SESSION_COOKIES, saved.toString()).commit();
	}

	public void storeSession() {
		saveSession();
	}

	/**
	 * 删除保存的会话
	 */
	public void clearSession() {
		// This removes only the saved copy; the live cookies stay until clearCookies. Calling both
		// ends the session fully.
		sessionPrefs().edit().remove(SESSION_COOKIES).commit();
	}

	/**
	 * 清除当前会话的 cookie
	 */
	public void clearCookies() {
		// In memory only: the saved copy still returns at the next launch unless clearSession also
		// runs.
		httpClient.getCookieStore().clear();
	}

	/**
	 * 把会话 cookie 交给 WebView
	 */
	public void prepareWebSession() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (Cookie cookie : httpClient.getCookieStore().getCookies()) {
			String url = (cookie.isSecure() ? "https://" : "http://") + cookie.getDomain()
					+ cookie.getPath();
			cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; domain="
					+ cookie.getDomain() + "; path=" + cookie.getPath());
		}
	}

	private SharedPreferences sessionPrefs() {
		return context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Expired cookies are not taken back (the cookie store drops them).
	 */
	private void restoreSession() {
		String saved = sessionPrefs().getString(SESSION_COOKIES, null);
		if (saved == null) {
			return;
		}
		try {
			JSONArray cookies = new JSONArray(saved);
			for (int i = 0; i < cookies.length(); i++) {
				JSONObject json = cookies.getJSONObject(i);
				BasicClientCookie cookie = new BasicClientCookie(json.getString("name"),
						json.optString("value", null));
				cookie.setDomain(json.optString("domain", null));
				// A missing flag reads as false.
				if (json.optBoolean("domainAttr")) {
					cookie.setAttribute(ClientCookie.DOMAIN_ATTR, cookie.getDomain());
				}
				cookie.setPath(json.optString("path", null));
				cookie.setSecure(json.optBoolean("secure"));
				if (json.has("expiry")) {
					// The expiry is in epoch milliseconds, as getTime wrote it.
					cookie.setExpiryDate(new Date(json.getLong("expiry")));
				}
				httpClient.getCookieStore().addCookie(cookie);
			}
		} catch (JSONException e) {
			// An unreadable entry stops the loop; cookies added before it stay in the store.
			Log.d(TAG, "saved session unreadable", e);
		}
	}
}
