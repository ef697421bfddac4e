/*
 * Asks the server to send an SMS auth code to the number in usernameEdit. onPreExecute shows a
 * loading dialog and starts the 60-second AuthCodeCountDownTimer. doInBackground posts the number
 * and returns the body of a 200 response, or null. onPostExecute closes the dialog and reports the
 * returnCode through a toast or promptText.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.ui.dialog.DialogType;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.code.SmsCodeResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码 异步加载Task
 * 
 */
final class SendAuthCodeTask extends AsyncTask {

    final RegisterActivity activity;

    SendAuthCodeTask(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    private String requestAuthCode() {
        String url = ApiUrls.sendAuthCodeUrl;
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("User-Agent", "Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16");
        List params = new ArrayList();
        String usrname = activity.usernameEdit.getEditableText().toString().trim();
        // The trimmed number is sent as it is, with no format check in this class.
        params.add(new BasicNameValuePair("mobilenum", usrname));
        
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            String response=null;
            // Non-200 statuses and any exception both come back as null, which onPostExecute
            // reports with the 请求失败! toast.
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){  
                 response = EntityUtils.toString(httpResponse.getEntity());
                 Log.i(RegisterActivity.class.getSimpleName(), "result = " + response);
                 
            }      
            return response;
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return requestAuthCode();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        result = (String) result;
        // 请求完毕，关闭loadingDialog框, 通知用户
        activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty((CharSequence) result)) {
            try {
                JSONObject jObj = new JSONObject((String) result);
                // Code 1001 means the code was sent. Any other code is turned into text by
                // SmsCodeResult.getMessage and shown in promptText. For example,
                // {"returnCode":"1001"} only raises the toast.
                if (jObj.has("returnCode")) {
                    result = (String)jObj.getString("returnCode");
                    if ("1001".equals((String)result)) {
                        Toast.makeText(activity.getApplicationContext(), "验证码已发送至手机，请查看！",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // 返回异常码，通知用户
                        result = SmsCodeResult.getMessage((String)result);
                        // 0 is View.VISIBLE, so a hidden promptText is shown first.
                        activity.promptText.setVisibility(0);
                        activity.promptText.setText((String) result);
                    }
                }
            }catch (JSONException jex) {
                jex.printStackTrace();
                // A body that is not valid JSON shows SmsCodeResult.getMessage(null).
                String msg = SmsCodeResult.getMessage(null);
                activity.promptText.setVisibility(0);
                activity.promptText.setText(msg);
            }
        }
        else {
            // 请求失败
            Toast.makeText(activity.getApplicationContext(), "请求失败!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // 获取验证码时显示Loading框
        activity.loadingDialog = new TipDialog(activity);
        activity.loadingDialog.setDialogType(DialogType.LOADING);
        activity.loadingDialog.setLoadingMessage("正在获取验证码，请稍候...");
        // The dialog object is kept on the activity, where onPostExecute dismisses it.
        activity.loadingDialog.show();
        // 请求过程中，设置定时器以让用户不得在60s内再次请求
        activity.pendingTask = new AuthCodeCountDownTimer(activity);
        // The timer starts before the request is sent, and no outcome here cancels it, so the
        // verify button stays locked for the full 60 seconds even when the request fails.
        activity.pendingTask.start();
    }
}
