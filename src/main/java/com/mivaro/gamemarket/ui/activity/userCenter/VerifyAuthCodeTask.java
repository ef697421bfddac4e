/*
 * First half of registration: checks the phone number and the typed auth code with the server and,
 * on returnCode 1002, hands off to RegisterSubmitTask. onPreExecute opens a loading dialog stored
 * on the activity. doInBackground posts mobilenum and authcode and returns a 200 response body, or
 * null. onPostExecute either starts the submit task, or closes the dialog and shows an error.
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
import com.mivaro.gamemarket.util.code.VerifyResult;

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

final class VerifyAuthCodeTask extends AsyncTask {

    final RegisterActivity activity;

    VerifyAuthCodeTask(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    private String verifyAuthCode() {
        String url = ApiUrls.validateAuthCodeUrl;
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("User-Agent", "Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16");
        List params = new ArrayList();
        String usrname = activity.usernameEdit.getEditableText().toString().trim();
        params.add(new BasicNameValuePair("mobilenum", usrname));
        // usrname is reused to hold the auth code, and both values are trimmed before sending.
        usrname = activity.verifyEdit.getEditableText().toString().trim();
        params.add(new BasicNameValuePair("authcode", usrname));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            String response=null;
            // Any status other than 200, or any exception, yields null, which is reported below by
            // the 请求失败 toast.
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
        return verifyAuthCode();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        result = (String) result;
        if (!TextUtils.isEmpty((CharSequence) result)) {
            try {
                JSONObject jObj = new JSONObject((String) result);
                if (jObj.has("returnCode")) {
                    result = (String)jObj.getString("returnCode");
                    // On 1002 the dialog stays open. RegisterSubmitTask creates no dialog and
                    // dismisses this one in its own onPostExecute, so one dialog covers both
                    // requests.
                    if ("1002".equals(result)) {
                        RegisterSubmitTask registerSubmitTask = new RegisterSubmitTask(activity);
                        // The submit task gets no parameters, because its doInBackground reads the
                        // activity's fields itself.
                        registerSubmitTask.execute(new Void[0]);
                    }
                    else {
                        // 返回异常码，通知用户
                        activity.loadingDialog.dismiss();
                        // Non-1002 codes are turned into text through VerifyResult, while the
                        // SMS-sending task uses SmsCodeResult.
                        result = VerifyResult.getMessage((String)result);
                        activity.promptText.setVisibility(0);
                        activity.promptText.setText((String) result);
                    }
                }
            }catch (JSONException jex) {
                jex.printStackTrace();
                activity.loadingDialog.dismiss();
                // A body that is not valid JSON falls back to SmsCodeResult.getMessage(null), the
                // same text SendAuthCodeTask shows in that case.
                String msg = SmsCodeResult.getMessage(null);
                activity.promptText.setVisibility(0);
                activity.promptText.setText(msg);
            }
        }
        else {
            // 请求失败
            Toast.makeText(activity.getApplicationContext(), "请求失败", Toast.LENGTH_LONG).show();
            // The empty-response path also closes the dialog, after the toast.
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // 注册的时候显示个Loading框，告知用户正在执行注册操作
        activity.loadingDialog = new TipDialog(activity);
        activity.loadingDialog.setDialogType(DialogType.LOADING);
        String temp = "正在注册，请稍候...";
        // The dialog is kept in activity.loadingDialog, which both this task and
        // RegisterSubmitTask dismiss.
        activity.loadingDialog.setMessage(temp);
        activity.loadingDialog.show();
    }
}
