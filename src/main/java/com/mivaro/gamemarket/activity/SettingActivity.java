/*
 * Drives the settings list, where each row position leads to login or logout, a notification
 * toggle, other screens, an update check or an exit prompt. Background work reports back through
 * uiHandler messages, and handleMessage turns them into dialogs and toasts. onResponse, the HTTP
 * callback, posts 101 with the parsed update data. onResult posts 4, and codes 5 to 10 close the
 * progress dialog with a success or error toast. prepare must run before initialize, because
 * initialize sets the adapter on the list that prepare looks up.
 */
package com.mivaro.gamemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivaro.accountmanager.AccountRequestHelper;
import com.mivaro.accountmanager.listener.AccountResultListener;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.config.ServerConfig;
import com.mivaro.gamemarket.d.ConfirmDialog2;
import com.mivaro.gamemarket.d.LoadingDialog;
import com.mivaro.gamemarket.d.MessageDialog;
import com.mivaro.gamemarket.d.UpdateDialog;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.http.LoginResponseHandler;
import com.mivaro.gamemarket.http.RequestParam;
import com.mivaro.gamemarket.json.bean.SoftUpdateData;
import com.mivaro.gamemarket.json.bean.UserBean;
import com.mivaro.gamemarket.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, AccountResultListener,
        HttpCallback {
    
    private ListView settingsList;
    private SettingsAdapter settingsAdapter;

    /**
     * JSON text of the last account result, saved by onResult before message 4 is posted.
     */
    protected String responseData = "";

    /**
     * Must be set before message 5 is handled, because its error code decides success there.
     */
    UserBean userBean = null;
    /**
     * Codes 5 to 10 dismiss this dialog without a null check, so logout or the update check must
     * have created it first.
     */
    LoadingDialog progressDialog;

    /**
     * Reread from AppUtils in initialize and after each toggle.
     */
    boolean settingEnabled = true;

    LoginResponseHandler requestClient = new LoginResponseHandler(this);

    // Shows a progress dialog and sends the logout request for the current account.
    static void logout(SettingActivity activity) {
        // Static and given the activity explicitly. It stores the new dialog in the activity's
        // field so later messages can dismiss it.
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.dialog_message_connection_new));
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new RequestParam("storeId", "10052"));
        // URLEncodedUtils.format yields storeId=10052 with no leading separator, and that text is
        // appended to LOGOUT_URL unchanged.
        StringBuffer url = new StringBuffer().append(ServerConfig.LOGOUT_URL)
                .append(URLEncodedUtils.format(params, "UTF-8"));
        URI uri;
        try {
            uri = new URI(url.toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            uri = null;
        }
        AccountRequestHelper requestHelper = new AccountRequestHelper(activity);
        // The helper gets the same dialog, and requestClient receives the response.
        requestHelper.setLoadingDialog(activity.progressDialog);
        requestHelper.request(activity, uri, activity.requestClient);
    }

    private void showExitDialog() {
        // Climbs to the outermost parent activity, so the dialog attaches there when this screen
        // is embedded.
        Activity activity = this;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ConfirmDialog2 exitNotic = new ConfirmDialog2(activity);
        exitNotic.setOnConfirmListener(new ExitConfirmListener(this));
        exitNotic.setTitle("温馨提示");
        exitNotic.setMessage("您是否要退出晨光游戏中心？");
        exitNotic.show();
    }
   
    @Override
    protected final void initialize() {
        // Depends on prepare having looked up settingsList.
        settingEnabled = AppUtils.isNotifyEnabled(this);
        settingsAdapter = new SettingsAdapter(this);
        settingsList.setAdapter(settingsAdapter);
    }

    @Override
    public final void onResponse(int responseCode, String urlPath, Map<String, List<String>> headers, String response,
            Exception error) {
        
        // arg1: 1 = update data parsed, 2 = no update, 3 = no network
        Message msg = uiHandler.obtainMessage();
        // Defaults to arg1 2. Any responseCode other than 1 or 3, or a 1 with an empty body,
        // reports no update.
        msg.what = 101;
        msg.arg1 = 2;

        switch (responseCode) {
            case 3:
                msg.arg1 = 3;
                break;
            case 1:
                // Each key of the data object is read only if present, so a missing key leaves
                // that field unset.
                if (!TextUtils.isEmpty(response)) {
                    SoftUpdateData entity = new SoftUpdateData();
                    try {
                        JSONObject responseJsonObj = new JSONObject(response).getJSONObject("data");
                        if (responseJsonObj.has("updateContent")) {
                            entity.setUpdescText(responseJsonObj.getString("updateContent"));
                        }
                        if (responseJsonObj.has("versionCode")) {
                            // versionCode arrives as text and is parsed to an int. versionName and
                            // apkId reuse it, so "12" gives code 12, name "12" and apkId "12".
                            entity.setVersionCode(Integer.valueOf(responseJsonObj.getString("versionCode")));

                            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);

                            entity.setPackageName(getPackageName());
                            entity.setVersionName(entity.getVersionCode() + "");
                            entity.setApkId(entity.getVersionCode() + "");
                            // The app name comes from this installed package's label, not from the
                            // response.
                            entity.setApkName(info.applicationInfo.loadLabel(getPackageManager()).toString());
                        }

                        if (responseJsonObj.has("downloadUrl")) {
                            entity.setApkDownloadPath(responseJsonObj.getString("downloadUrl"));
                        }

                        if (responseJsonObj.has("needForcedUpdate")) {
                            // Boolean.valueOf is true only for "true", ignoring case; any other
                            // text means the update is not forced.
                            entity.setChecked(Boolean.valueOf(responseJsonObj.getString("needForcedUpdate")));
                        }

                    } catch (JSONException e) {
                        // keep whatever was parsed so far
                    } catch (PackageManager.NameNotFoundException e) {
                        // keep whatever was parsed so far
                    }
                    // After a parse error, arg1 is still 1 and the partly filled entity is sent.
                    msg.arg1 = 1;
                    msg.obj = entity;
                }
                break;
            default:
                break;
        }
        uiHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final String tag = "request_code--100,result_code--" + resultCode;
        // Any result for request code 100, which row 0 uses for the login screen, finishes this
        // screen, whatever the result code.
        if (requestCode == 100) {
            finish();
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        Resources res = getResources();
        switch (msg.what) {
            case 101:
                // Null-checked here, unlike in codes 5 to 10.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MessageDialog checkUpdateResult = new MessageDialog(this);
                // This dialog is shown only for arg1 3 and 2; arg1 1 builds its own dialogs.
                checkUpdateResult.setOnConfirmListener(new UpdateDialogListener(this, checkUpdateResult));
                switch (msg.arg1) {
                    case 1:
                        SoftUpdateData entity = (SoftUpdateData) msg.obj;
                        PackageInfo info;
                        try {
                            info = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // The installed version wins a tie: installed 12 against offered 12
                            // shows the no-update dialog and returns. If the package lookup fails,
                            // the code carries on to the update dialog.
                            if (info.versionCode >= entity.getVersionCode()) {
                                MessageDialog notUpdate = new MessageDialog(this);
                                notUpdate.setMessage(res.getString(R.string.dialog_update_noupdate_new));
                                notUpdate.setOnConfirmListener(new NoUpdateListener(this, notUpdate));
                                notUpdate.show();
                                return;
                            }
                        } catch (PackageManager.NameNotFoundException e1) {
                            // continue with the update dialog
                        }

                        // onResponse sets versionName only when the response had versionCode. The
                        // update dialog is built only when versionName is non-null.
                        if (entity.getVersionName() != null) {
                            // The forced flag goes into a static on AppUtils before the dialog
                            // opens.
                            AppUtils.forcedUpdate = entity.isChecked();
                            UpdateDialog update = new UpdateDialog(this);
                            update.setTipText(res.getString(R.string.dialog_update_tip));
                            update.setTitle(res.getString(R.string.dialog_title_update2));
                            String updesc = null;
                            updesc = res.getString(R.string.dialog_update_appName) + entity.getApkName();
                            updesc = updesc + "\n" + res.getString(R.string.dialog_update_appVer)
                                    + entity.getVersionName();
                            if (entity.getUpdescText() != null) {
                                // Each #@# in the update text becomes a line break, so "a#@#b"
                                // shows as two lines.
                                String temp = entity.getUpdescText().replaceAll("#@#", "\n");
                                updesc = updesc + "\n更新内容：\n" + temp;
                            }
                            update.setMessage(updesc);
                            update.setOnConfirmListener(new UpdateConfirmListener(this, entity, update));
                            update.show();
                        }
                        break;
                    case 3:
                        checkUpdateResult.setMessage("没有网络");
                        checkUpdateResult.show();
                        break;
                    case 2:
                        checkUpdateResult.setMessage(res.getString(R.string.dialog_update_noupdate_new));
                        checkUpdateResult.show();
                        break;
                    default:
                        break;
                }
                break;
            case 102:
                // A new dialog replaces any earlier one in progressDialog, and message 101
                // dismisses it.
                progressDialog = new LoadingDialog(this);
                progressDialog.setMessage(res.getString(R.string.dialog_message_connection_new));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                UpdateCheckTask updateCheck = new UpdateCheckTask(this);
                // The check runs on a new thread instead of the UI thread.
                new Thread(updateCheck).start();
    
                break;
            case 5:
                progressDialog.dismiss();
                // An empty error code counts as success and clears the stored login. A null or
                // non-empty code shows the bean's error message.
                String resultCode = userBean.getErrorCode() == null ? null : userBean.getErrorCode().toString();
                if (resultCode != null && resultCode.equals("")) {
                    AppUtils.clearLogin(this);
                    Toast.makeText(SettingActivity.this, R.string.logout_success, Toast.LENGTH_SHORT).show();
                    settingsAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SettingActivity.this, userBean.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 10:
                progressDialog.dismiss();
                Toast.makeText(SettingActivity.this, R.string.request_no_network, Toast.LENGTH_SHORT).show();
                break;
            case 9:
                progressDialog.dismiss();
                Toast.makeText(SettingActivity.this, R.string.request_parameter_err, Toast.LENGTH_SHORT).show();
                break;
            case 8:
                progressDialog.dismiss();
                Toast.makeText(SettingActivity.this, R.string.request_no_data, Toast.LENGTH_SHORT).show();
                break;
            case 7:
                progressDialog.dismiss();
                Toast.makeText(SettingActivity.this, R.string.request_data_err, Toast.LENGTH_SHORT).show();
                break;
            case 6:
                progressDialog.dismiss();
                Toast.makeText(SettingActivity.this, R.string.request_connect_fail, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // Message 4 comes from onResult; the follow-up loading runs on a new thread.
                Thread t7 = new Thread(new SettingDataLoadTask(this));
                t7.start();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResult(JSONObject jsonObject) {
        responseData = jsonObject.toString();
        uiHandler.sendEmptyMessage(4);
    }    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Login state and both dialogs use the outermost parent activity.
                Activity activity = this;
                while (activity.getParent() != null) {
                    activity = activity.getParent();
                }
                boolean isLogin = AppUtils.isLoggedIn(activity);
                if (isLogin) {
                    ConfirmDialog2 logoutDialog = new ConfirmDialog2(activity);
                    logoutDialog.setOnConfirmListener(new LogoutConfirmListener(this, logoutDialog));
                    logoutDialog.setTitle("温馨提示");
                    logoutDialog.setMessage("您是否要注销登录？");
                    logoutDialog.show();
                } else {
                    Intent intent2 = new Intent(activity, LoginActivity.class);
                    // The root activity starts the login screen. When this activity has no parent,
                    // the result returns here as request code 100 and onActivityResult finishes
                    // it.
                    activity.startActivityForResult(intent2, 100);
                }
                break;
            case 1:
                boolean isEnabled = AppUtils.isNotifyEnabled(this);
                // Flips the stored flag, then reads it back so settingEnabled matches the saved
                // value before the list refreshes.
                AppUtils.setNotifyEnabled(this, !isEnabled);
                settingEnabled = AppUtils.isNotifyEnabled(this);
                settingsAdapter.notifyDataSetChanged();
                break;
            case 2:
                Intent RecommendSoftthWare = new Intent(this, SoftWareRecommendActivity.class);
                startActivity(RecommendSoftthWare);
                break;
            case 3:
                Intent intentFeedback = new Intent(this, FeedbackActivity.class);
                startActivity(intentFeedback);
                break;
            case 4:
                // Skips the update check once the activity is finishing, so no progress dialog
                // opens on it.
                if (!isFinishing()) {
                    uiHandler.sendEmptyMessage(102);
                }
                break;
            case 5:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case 6:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prepare must come first: it sets the layout and settingsList, which initialize needs.
        prepare();
        initialize();
    }

    @Override
    protected final void prepare() {
        setContentView(R.layout.settings);
        settingsList = (ListView) findViewById(R.id.list_setting);
        settingsList.setOnItemClickListener(this);
        
        ImageView backButton = (ImageView) findViewById(R.id.iv_back_setting);
        backButton.setOnClickListener(new BackButtonListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
