/*
 * Reads the custno cookie from the shared HTTP client and signs request URLs. signParams sorts the
 * query parameters, joins them with &, takes the MD5 digest, appends the context's sign key, and
 * returns the SHA1 digest of that string.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;

import com.mivaro.gamemarket.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public final class RequestSigner {
	
	public static String getCustNo() {
		
		// Assumes the session's HTTP client is a DefaultHttpClient; any other type makes this cast
		// throw.
		List<Cookie> cookies =((DefaultHttpClient) App.getInstance()
				.getSessionManager().getHttpClient()).getCookieStore().getCookies();
		
		String custNo = null;
		
		if (!cookies.isEmpty()) {
			for (Cookie cookie : cookies) {
				// The last cookie named custno wins; the result is null if there is none.
				custNo = "custno".equals(cookie.getName())?cookie.getValue():custNo;
			}
		}
		
		return custNo;
	}
	
	public static String signParams(Context context,String url){
		
		List<String> paramsList = splitQueryParams(url);
		StringBuffer md5Param = new StringBuffer();
		
		// Sorting makes the signature independent of parameter order: b=2&a=1 and a=1&b=2 sign
		// identically.
		Collections.sort(paramsList);
		
		for (int i = 0; i < paramsList.size(); i++) {
			if(i != 0){
				md5Param.append("&");
			}
			md5Param.append(paramsList.get(i));
		}

		String shaParam = "";
		String md5Str = HashUtils.digest("MD5",  md5Param.toString());
		
		shaParam = md5Str + SignWrapperUtils.getSignKey(context);
		
		shaParam = HashUtils.digest("SHA1", shaParam);
		
		return shaParam;	
	}
	
	private static List<String> splitQueryParams(String url){
		
		List<String> pList = new ArrayList<String>();
		
		try {
			// Takes the text after the last ?; with no ? the whole URL is split. A null url throws
			// here, is caught, and yields an empty list.
			pList = Arrays.asList(url
					.substring(url.lastIndexOf("?") + 1).split("&"));
		} catch (Exception e) {
		}
		
		return pList;
		
	}
	
}
