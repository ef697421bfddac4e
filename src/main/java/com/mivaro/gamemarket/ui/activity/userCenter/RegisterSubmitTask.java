/*
 * Sends the registration request and reports the result; VerifyAuthCodeTask starts it after
 * returnCode 1002. doInBackground posts the phone number, a fixed channel id and the RSA-encrypted
 * password as a UTF-8 form and returns the response body. onPostExecute reads returnStatus from
 * the JSON and either finishes the activity or shows a message in promptText. The loading dialog
 * it closes is the one VerifyAuthCodeTask opened, because onPreExecute here creates none.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.crypto.RsaEncryptor;
import com.mivaro.encoding.ByteEncoder;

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
 * 发送注册 异步请求Task
 * 
 */
final class RegisterSubmitTask extends AsyncTask {

    final RegisterActivity activity;

    RegisterSubmitTask(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    private String requestRegister() {
        try {
            String url = ApiUrls.registerUrl;
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("User-Agent", "Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16");
            List params = new ArrayList();
            // Both inputs are trimmed, so surrounding spaces in the phone number or password never
            // reach the server.
            String usrname = activity.usernameEdit.getEditableText().toString().trim();
            params.add(new BasicNameValuePair("mobileNum", usrname));
            params.add(new BasicNameValuePair("accountCreatedChannel", "YOUR_ACCOUNT_CHANNEL_ID"));
            String passwordName = activity.passwordEdit.getEditableText().toString().trim();
            String publicKey = ApiUrls.publicKey;
            RsaEncryptor encryptor = new RsaEncryptor();
            byte[] input = passwordName.getBytes("UTF-8");
            input = new String(input, "UTF-8").getBytes("UTF-8");
            // The password bytes are encrypted with ApiUrls.publicKey, and ByteEncoder turns the
            // cipher bytes into the string placed in the form.
            byte[] encoded = RsaEncryptor.encryptWithPublicKey(input,publicKey);
            String midResult = ByteEncoder.encode(encoded);
            params.add(new BasicNameValuePair("password", midResult));
        
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            String response=null;
            // Only a 200 status yields a body. Any other status returns null, and so does any
            // exception thrown while building, encrypting or sending; onPostExecute treats null as
            // a failed registration.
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
        return requestRegister();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        result = (String) result;
        activity.loadingDialog.dismiss();
        // 结果不为空，进入下一步，否者提示框显示错误信息
        if (!TextUtils.isEmpty((CharSequence) result)) {
            try {
                JSONObject jObj = new JSONObject((String) result);
                
                String identy = "returnStatus";
                
                // A missing returnStatus key makes getString throw JSONException, which is handled
                // by the catch below.
                result = (String)jObj.getString(identy);
                if ("COMPLETE".equals(result)) {
                    Toast.makeText(activity, "注册成功！", Toast.LENGTH_SHORT).show();
                    // Success closes RegisterActivity right after the toast.
                    activity.finish();
                }
                else if ("FAIL".equals(result)) {
                    identy = "returnMessage";
                    String msg;
                    // With {"returnStatus":"FAIL","returnMessage":"x"}, promptText shows x.
                    // Without returnMessage, the default retry text is shown. A status other than
                    // COMPLETE or FAIL changes nothing on screen.
                    if (jObj.has(identy)) {
                        msg = (String)jObj.getString(identy);
                    }
                    else {
                        msg = "注册失败，请稍后重试！";
                    }
                    // 0 is View.VISIBLE.
                    activity.promptText.setVisibility(0);
                    activity.promptText.setText(msg);
                }
            }catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
        // 如果为空，提示注册失败
        else {
            activity.promptText.setVisibility(0);
            activity.promptText.setText("注册失败，请稍后重试！");
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
