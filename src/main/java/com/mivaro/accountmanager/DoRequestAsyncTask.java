/*
 * Runs one HTTP request off the UI thread, parses a successful body as a JSON object, and reports
 * the outcome through Handler messages and an observer. onPreExecute shows a dialog, and
 * doInBackground calls executeHttpResponse and then transResponse. onPostExecute checks
 * operation-specific fields, records login state in shared preferences and then hands the object
 * to the observer. Every failure goes through sendMsgIfNeed, which cancels the task, posts a
 * message code and dismisses the dialog. mHttpClient is set in executeHttpResponse and must exist
 * before transResponse reads its cookies.
 */
package com.mivaro.accountmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.mivaro.accountmanager.model.SNRequestFeedBackMessage;
import com.mivaro.accountmanager.requestobserver.SNCustomDialogListener;
import com.mivaro.accountmanager.requestobserver.SNRequestObserver;
import com.mivaro.accountmanager.tools.SNHttpClientOperate;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 操作请求异步处理类,返回的JSONObject的处理
 */
public class DoRequestAsyncTask extends AsyncTask<URI, Void, JSONObject> {
    /**
     * Compared with the status code in transResponse so that this code gets its own message
     * instead of the generic status error.
     */
    private static final int NETWORK_STATUS_ERROR_404 = 404;
    private Context mContext;
    /**
     * Chooses the branch in onPostExecute; value 1 also enables cookie saving in transResponse.
     * The default -1 matches no case.
     */
    private int mOperationType = -1;
    private SNRequestObserver mRequestObserverListener;
    private Handler mHandler;
    private ProgressDialog progressDialog;
    /**
     * Set in executeHttpResponse and read again in transResponse, so that call order must be kept.
     */
    private DefaultHttpClient mHttpClient;
    /**
     * 2 selects GET; any other value sends a POST.
     */
    private int mRequestType;
    private boolean mShowProgressDialog = false;
    private boolean mNeedStoreCookie = false;
    private SNCustomDialogListener mDialogListener;
    /**
     * Set when either kind of dialog is shown and cleared on dismissal, so dismissProgressDialog
     * acts at most once per show.
     */
    private boolean mDialogShowing = false;
    /**
     * When non-null, it is sent both as a Cookie header and through the request context.
     */
    private CookieStore mCookieStore;
    private boolean mIsUseHttps = false;

    /**
     * 不需要指定cookie
     *
     * @param context                 context
     * @param requestObserverListener 观察者模式的监听
     * @param operationType           操作类型
     * @param handler                 消息的处理
     * @param requestType             请求的类型
     * @param showProgressDialog      是否显示进度条
     * @param isUseHttps              是否使用https
     */
    public DoRequestAsyncTask(Context context, SNRequestObserver requestObserverListener, int operationType,
                              Handler handler, int requestType, boolean showProgressDialog, boolean isUseHttps) {
        this(context, requestObserverListener, operationType, handler, requestType, showProgressDialog,
                isUseHttps, false);
    }

    /**
     * 不需要指定cookie
     *
     * @param context                 context
     * @param requestObserverListener 观察者模式的监听
     * @param operationType           操作类型
     * @param handler                 消息的处理
     * @param requestType             请求的类型
     * @param showProgressDialog      是否显示进度条
     * @param isUseHttps              是否使用https
     * @param needStoreCookie         是否需要存储cookie
     */
    public DoRequestAsyncTask(Context context, SNRequestObserver requestObserverListener, int operationType,
                              Handler handler, int requestType, boolean showProgressDialog,
                              boolean isUseHttps, boolean needStoreCookie) {
        // A null store makes executeHttpResponse run the request without an explicit context.
        this(context, requestObserverListener, operationType, handler, requestType, showProgressDialog,
                isUseHttps, needStoreCookie, null);
    }

    /**
     * 请求处理
     *
     * @param context                 context
     * @param requestObserverListener 观察者模式的监听
     * @param operationType           操作类型
     * @param handler                 消息的处理
     * @param requestType             请求的类型
     * @param showProgressDialog      是否显示进度条
     * @param isUseHttps              是否使用https
     * @param needStoreCookie         是否需要存储cookie
     * @param cookieStore             需要指定特殊的cookie
     */
    public DoRequestAsyncTask(Context context, SNRequestObserver requestObserverListener, int operationType,
                              Handler handler, int requestType, boolean showProgressDialog,
                              boolean isUseHttps, boolean needStoreCookie, CookieStore cookieStore) {
        mContext = context;
        mRequestObserverListener = requestObserverListener;
        mOperationType = operationType;
        mHandler = handler;
        mRequestType = requestType;
        mShowProgressDialog = showProgressDialog;
        mIsUseHttps = isUseHttps;
        mNeedStoreCookie = needStoreCookie;
        mCookieStore = cookieStore;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts, so mDialogListener must already be
        // set to be used.
        showLoadingProgressDialog();
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(URI... params) {
        // Only the first URI is used; calling execute with no URI throws
        // ArrayIndexOutOfBoundsException here.
        HttpResponse response = executeHttpResponse(params[0]);
        // A null response means executeHttpResponse already reported a failure, and transResponse
        // then returns null.
        final String responString = transResponse(response);
        Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww", "responString = " + responString);
        if (null != responString) {
            try {
                // A body that is not a JSON object, such as an HTML error page, throws
                // JSONException and is reported as a server data error.
                return new JSONObject(responString);
            } catch (JSONException e) {
                sendMsgIfNeed(SNRequestFeedBackMessage.MSG_DTAT_FROM_SERVER_ERROR, e, true);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonobject) {
        super.onPostExecute(jsonobject);
        // Failures routed through sendMsgIfNeed cancelled the task, so AsyncTask calls onCancelled
        // for them and this method is not reached; a null object here sends no message and makes
        // no observer call.
        if (null != jsonobject) {
            // Dismissed first, so the later sendMsgIfNeed calls find mDialogShowing false and
            // dismiss nothing.
            dismissProgressDialog();
            String result = null;
            switch (mOperationType) {
                case 1:
                    // Success is either a "result" field equal to "0", or, when that field is
                    // absent, an "errorCode" that is empty or "2002". Example: {"errorCode":""}
                    // counts as success, while {"result":"1"} sends nothing but still reaches the
                    // observer.
                    if (jsonobject.has("result")) {
                        result = getStringByField(jsonobject, "result");
                        if (null != result && "0".equals(result)) {
                            sendMsgIfNeed(SNRequestFeedBackMessage.MSG_LOGIN_SUCCESS, null, false);
                            // Stores account_status as true, which
                            // SNAccountManager.getAccountStatus reads later.
                            SNAccountManager.commitBooleanSharedPreferences(mContext, "account_status",
                                    true);

                        }
                    } else {
                        result = getStringByField(jsonobject,
                                "errorCode");
                        if (null != result && ("".equals(result) || "2002".equals(result))) {
                            sendMsgIfNeed(SNRequestFeedBackMessage.MSG_LOGIN_SUCCESS, null, false);
                            SNAccountManager.commitBooleanSharedPreferences(mContext, "account_status",
                                    true);

                        }
                    }
                    break;
                case 2:
                    // Success here is an empty errorCode, and it also sets account_status back to
                    // false.
                    result = getStringByField(jsonobject,
                            "errorCode");
                    if (null != result && "".equals(result)) {
                        sendMsgIfNeed(SNRequestFeedBackMessage.MSG_LOGOFF_SUCCESS, null, false);
                        SNAccountManager.commitBooleanSharedPreferences(mContext, "account_status",
                                false);
                    }
                    break;
                case 3:
                    // Uses the same empty-errorCode test, but writes no preference.
                    result = getStringByField(jsonobject,
                            "errorCode");
                    if (null != result && "".equals(result)) {
                        sendMsgIfNeed(SNRequestFeedBackMessage.MSG_REGISTER_SUCCESS, null, false);
                    }
                    break;
                case 4:
                    // Operations 4 and 5 test "isSuccess" against "1" instead of errorCode.
                    result = getStringByField(jsonobject,
                            "isSuccess");
                    if (null != result && "1".equals(result)) {
                        sendMsgIfNeed(SNRequestFeedBackMessage.MSG_GETVERCODE_SUCCESS, null, false);
                    }

                    break;
                case 5:
                    result = getStringByField(jsonobject,
                            "isSuccess");
                    if (null != result && "1".equals(result)) {
                        sendMsgIfNeed(SNRequestFeedBackMessage.MSG_RESETPWD_SUCCESS, null, false);
                    }
                    break;
                default:
                    break;
            }

            // 通知观察者处理
            if (null != mRequestObserverListener) {
                // Reached for every non-null object, whatever the operation type and whether or
                // not a success message was sent.
                mRequestObserverListener.dealWithRequestResult(jsonobject, mOperationType);
            }
        }
    }

    /*********
     * 执行发送请求
     *
     * @param uri
     * @return HttpResponse
     *********/
    private HttpResponse executeHttpResponse(URI uri) {
        HttpResponse response = null;
        // Kept in the field because transResponse reads this same client's cookie store after the
        // response arrives.
        mHttpClient = SNHttpClientOperate.getDefaultHttpClient(mIsUseHttps, mContext);
        HttpUriRequest request = null;
        if (2 == mRequestType) {
            request = new HttpGet(uri);
        } else {
            // No entity is attached, so the POST has an empty body.
            request = new HttpPost(uri);
        }
        HttpContext context = null;
        if (null != mCookieStore) {
            // Joins the stored cookies as "name=value;" pairs; cookies a=1 and b=2 give
            // "a=1;b=2;".
            StringBuffer sb = new StringBuffer();
            List<Cookie> cookies = mCookieStore.getCookies();
            int size = cookies.size();
            for (int i = 0; i < size; i++) {
                sb.append(cookies.get(i).getName())
                        .append("=")
                        .append(cookies.get(i).getValue())
                        .append(";");
            }
            context = new BasicHttpContext();
            // The store in the context also receives the cookies that the response sets, through
            // HttpClient's cookie handling.
            context.setAttribute(ClientContext.COOKIE_STORE, mCookieStore);
            request.setHeader("Cookie", sb.toString());
        }
        Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww", "uri = " + uri);
        try {
            if (null != context) {
                response = mHttpClient.execute(request, context);
            } else {
                // Without a context, the client uses its own cookie store, which transResponse may
                // later save.
                response = mHttpClient.execute(request);
            }
        } catch (HttpHostConnectException e) {
            sendMsgIfNeed(SNRequestFeedBackMessage.MSG_NETWORK_UNUSUAL, e, true);
        } catch (SocketTimeoutException e) {
            sendMsgIfNeed(SNRequestFeedBackMessage.MSG_NETWORK_UNUSUAL, e, true);
        } catch (ConnectTimeoutException e) {
            sendMsgIfNeed(SNRequestFeedBackMessage.MSG_NETWORK_UNUSUAL, e, true);
        } catch (ClientProtocolException e) {
            sendMsgIfNeed(SNRequestFeedBackMessage.MSG_PROTOCOL_ERROR, e, true);
        } catch (IOException e) {
            sendMsgIfNeed(SNRequestFeedBackMessage.MSG_NETWORK_UNUSUAL, e, true);
        } catch (Exception e) {
            sendMsgIfNeed(SNRequestFeedBackMessage.MSG_NETWORK_UNUSUAL, e, true);
        }
        return response;
    }

    /***
     * @param response
     * @return null or String
     */
    private String transResponse(HttpResponse response) {
        String responString = null;
        if (null != response) {
            // Only status 200 is read; any other code, including other 2xx codes, goes to the
            // error branch.
            if (200 == response.getStatusLine().getStatusCode()) {
                // Cookies are saved only when requested and only for operation type 1; an empty
                // store does not replace the saved one.
                if (mNeedStoreCookie && 1 == mOperationType) {
                    CookieStore store = mHttpClient.getCookieStore();
                    if (null != store && store.getCookies().size() > 0) {
                        SNHttpClientOperate.setCookieStore(store);
                    }
                }
                try {
                    // If reading the body fails, a message is sent, the task is cancelled and null
                    // is returned.
                    responString = EntityUtils.toString(response.getEntity());
                } catch (ParseException e) {
                    Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "ParseException = " + e);
                    sendMsgIfNeed(SNRequestFeedBackMessage.MSG_DTAT_FROM_SERVER_ERROR, e, true);
                    responString = null;
                } catch (IOException e) {
                    Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "IOException = " + e);
                    sendMsgIfNeed(SNRequestFeedBackMessage.MSG_NETWORK_UNUSUAL, e, true);
                    responString = null;
                }
            } else {
                // The unread body would keep the shared client's connection, failing its next request.
                EntityUtils.consumeQuietly(response.getEntity());
                // 404 gets its own message; every other non-200 code is reported as a status error
                // and logged.
                if (NETWORK_STATUS_ERROR_404 == response.getStatusLine().getStatusCode()) {
                    sendMsgIfNeed(SNRequestFeedBackMessage.MSG_RESPONSE_FROM_SERVER_FAILURE, null, true);
                } else {
                    sendMsgIfNeed(SNRequestFeedBackMessage.MSG_STATUS_CODE_ERROR, null, true);
                    Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww",
                            "StatusCode = " + response.getStatusLine().getStatusCode());// 请求失败
                }
            }
        }
        return responString;
    }

    /*****
     * 通过字段获取返回的JSONObject中的值
     *
     * @param obj
     * @param field
     * @return
     *****/
    private String getStringByField(JSONObject obj, String field) {
        // Returns null rather than throwing when the field is absent, so every caller checks for
        // null before comparing.
        String result = null;
        try {
            result = obj.getString(field);
        } catch (JSONException e) {
            Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww", "JSONException = " + e.getMessage());
            result = null;
        }
        return result;
    }

    /**
     * 需要发送消息时才发送消息
     *
     * @see #sendMsgIfNeed(int, boolean)
     */
    private void sendMsgIfNeed(int msgWhat) {
        // Posts the code without cancelling the task.
        sendMsgIfNeed(msgWhat, null, false);
    }

    /**
     * 需要发送消息时才发送消息
     * <code>msgWhat</code>
     *
     * @param cancelTask 手动关闭任务
     * @see #sendMsgIfNeed(int, Exception, boolean)
     */
    private void sendMsgIfNeed(int msgWhat, boolean cancelTask) {
        sendMsgIfNeed(msgWhat, null, cancelTask);
    }

    /**
     * 需要发送消息时才发送消息
     * <code>msgWhat</code>
     *
     * @param e           请求过程中的异常
     * @param cancelTask  手动关闭任务
     */
    private void sendMsgIfNeed(int msgWhat, Exception e, boolean cancelTask) {
        // Cancelling first makes AsyncTask skip onPostExecute for this run; cancel(true) may also
        // interrupt the background thread.
        if (cancelTask) {
            try {
                cancel(true);
            } catch (Exception ex) {
                Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "Exception = " + ex.getMessage());
            }
        }
        if (null != e) {
            Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "e = " + e.getMessage());
        }
        if (null != mHandler) {
            // A zero delay only queues the message on the handler's thread. Only the code is sent,
            // so the exception reaches the log but not the receiver.
            mHandler.sendEmptyMessageDelayed(msgWhat, 0);
        }
        // Runs on every call; mDialogShowing makes repeated calls do nothing.
        dismissProgressDialog();
    }

    /**
     * 显示对话框
     */
    private void showLoadingProgressDialog() {
        // 优先使用自定义进度条
        if (null != mDialogListener) {
            // The custom dialog is used whenever a listener is set, even when mShowProgressDialog
            // is false.
            mDialogListener.onCustomDialogShow();
            mDialogShowing = true;
        } else {
            showProgressDialog("正在处理，请稍后...");
        }
    }

    /**
     * 是否需要显示对话框
     */
    private void showProgressDialog(String msg) {
        // The built-in dialog appears only when it was requested and a context exists;
        // setCancelable(false) keeps the user from closing it.
        if (mShowProgressDialog && null != mContext) {
            // Created once and reused until dismissProgressDialog clears it.
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
            }
            progressDialog.setMessage(msg);
            progressDialog.show();
            mDialogShowing = true;
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissProgressDialog() {
        // Closes only the kind of dialog that was shown. The flag is cleared before the call, so a
        // second call does nothing even if dismiss throws.
        if (mDialogListener != null && mDialogShowing) {
            mDialogShowing = false;
            mDialogListener.onCustomDialogDismiss();
        } else if (null != progressDialog && mDialogShowing) {
            mDialogShowing = false;
            try {
                progressDialog.dismiss();
                // Cleared so that the next show builds a fresh dialog.
                progressDialog = null;
            } catch (Exception e) {
                Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "e = " + e.getMessage());
            }
        }
    }

    /**
     * 设置自定义对话框接口
     *
     * @param listener 自定义对话框监听
     */
    public void setSNCustomDialogListener(SNCustomDialogListener listener) {
        // Must be called before execute, because onPreExecute reads this listener to choose the
        // dialog.
        mDialogListener = listener;
    }

}
