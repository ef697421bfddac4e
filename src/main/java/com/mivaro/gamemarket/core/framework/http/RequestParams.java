package com.mivaro.gamemarket.core.framework.http;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数（按加入的顺序，同名参数后加入的覆盖先加入的）
 */
public class RequestParams {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public RequestParams(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * The params as form pairs, in the order they were put.
     */
    public List<NameValuePair> getParamsList() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    /**
     * "key=value&amp;key2=value2", UTF-8 URL-encoded, without a leading "?" or "&amp;"; empty
     * when nothing was put. Callers append it to a URL.
     */
    public String getParamString() {
        return URLEncodedUtils.format(getParamsList(), "UTF-8");
    }
}
