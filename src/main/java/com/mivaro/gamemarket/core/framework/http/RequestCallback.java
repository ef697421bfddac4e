package com.mivaro.gamemarket.core.framework.http;

/**
 * 请求回调：RequestClient 在主线程上依次调用 onStart()、onSuccess(...) 或 onFailure(...)、onFinish()。
 *
 * @param <T> 响应内容的类型（RequestClient 交出响应体字符串）
 */
public class RequestCallback<T> {

    /**
     * 请求开始前
     */
    public void onStart() {
    }

    /**
     * 请求成功（HTTP 2xx），t 为响应体
     */
    public void onSuccess(T t) {
    }

    /**
     * 请求失败。t 从不为 null；errorNo 为服务器回答的HTTP状态码（&gt;= 300，t 为 HttpResponseException），
     * 未得到回答时为 0；strMsg 为 t 的信息（HTTP错误时为状态说明）。
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }

    /**
     * 成功或失败之后
     */
    public void onFinish() {
    }
}
