/*
 * Password reset by SMS code for phone-number accounts. The code button allows one request per 60
 * seconds, timed through a value in SharedPreferences, accepts only phone numbers, and hands the
 * request to ForgotPasswordHandler as message 0. The submit button checks username, new password,
 * repeat, code and a length of 6 to 20 characters in that order, then sends message 10. An SMS
 * receiver is registered in onCreate and unregistered in onDestroy, and the account prefs editor,
 * HTTP handler and account callbacks are held for the helper classes built with this activity.
 */
package com.mivaro.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivaro.accountmanager.callback.AccountCallback;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.dialog.DialogHelper;
import com.mivaro.gamemarket.dialog.LoadingDialog;
import com.mivaro.gamemarket.http.HttpResultHandler;
import com.mivaro.gamemarket.json.bean.StateBean;
import com.mivaro.gamemarket.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class ForgotPasswordActivity extends BaseActivity implements
		OnClickListener {

	SharedPreferences.Editor accountPrefsEditor;
	// 获取短信
	private final String prefsName = "castgetactivation";
	// 最后一次发送请求时间
	private String lastTimeKey = "lasttime";
	// 帐户信息
	private String accountPrefsName = "userInfo";
	private final String logonIdKey = "logonId";
	// 帐户信息
	private SharedPreferences accountPrefs;
	private SharedPreferences prefs;
	private Editor prefsEditor;
	Context context;

	// 登录名
	EditText usernameInput;
	// 验证码
	EditText verifyCodeInput;
	// 新密码
	private EditText newPasswordInput;
	// 重复新密码
	private EditText newPasswordAgainInput;
	// 确定提交按钮
	private Button submitButton;
	// 获取验证码按钮
	private Button codeButton;

	LoadingDialog loadingDialog;
	// 用户登录名
	String username;
	// 新密码
	String newPassword;
	// 返回结果
	protected String responseMessage = "";
	// 帐户类型（手机号为1，否则为2）
	String userType;
	DialogHelper loadingHelper;

	/**
	 * Built with this activity when the instance is constructed, before onCreate runs.
	 */
	HttpResultHandler httpClient = new HttpResultHandler(this);
	// 验证码结果
	String verifyCode;
	// 判断获取验证码文本内容
	String pendingText = "";
	// 重复密码
	private String repeatPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_forgot);

		context = this;

		usernameInput = (EditText) findViewById(R.id.forgot_username);
		verifyCodeInput = (EditText) findViewById(R.id.forgot_input_verification_code);
		newPasswordInput = (EditText) findViewById(R.id.forgot_new_password);
		newPasswordAgainInput = (EditText) findViewById(R.id.forgot_new_password_again);

		submitButton = (Button) findViewById(R.id.forgot_password_sub);
		codeButton = (Button) findViewById(R.id.forgot_btn_get_verification_code);

		submitButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		// Highest priority asks to receive the ordered SMS broadcast ahead of lower-priority
		// receivers.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.addCategory(Intent.CATEGORY_DEFAULT);

		// 注册短信监听器
		registerReceiver(smsReceiver, filter);

		prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Resetting the timestamp to 0 on each create means the first code request on a newly
		// opened screen is never throttled.
		prefsEditor.putLong(lastTimeKey, 0);
		prefsEditor.commit();

		accountPrefs = getSharedPreferences(accountPrefsName,
				Context.MODE_PRIVATE);
		accountPrefsEditor = accountPrefs.edit();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}

	@Override
	public void onClick(View v) {
		// 输入框抖动
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		switch (v.getId()) {
		// 获取验证码
		case R.id.forgot_btn_get_verification_code:
			// 关闭键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
			long lastTime = prefs.getLong(lastTimeKey, 0);// 得到最后一次获取短信的时间
			long now = System.currentTimeMillis();// 获取当前时间
			// Within 60,000 ms of the last request the tap is refused and the timestamp moved to
			// now, so each early tap restarts the wait: a request at t refused at t + 50 s can
			// next go at t + 110 s.
			if (now - lastTime < 60000) {
				prefsEditor.putLong(lastTimeKey, now);
				prefsEditor.commit();
				Toast.makeText(this, R.string.forgot_password_opre_to_more,
						Toast.LENGTH_SHORT).show();
			} else {
				// 判断用户输入的是否为空
				if ("".equals(usernameInput.getText().toString())) {
					findViewById(R.id.forgot_username).startAnimation(shake);
					Toast.makeText(this, R.string.forgot_password_username_notic,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 判断用户名是否符合规范
				if(!AppUtils.isPhoneNumber(usernameInput.getText().toString())){
					findViewById(R.id.forgot_username).startAnimation(shake);
					if(AppUtils.isEmail(usernameInput.getText().toString())){
						Toast.makeText(this, "客户端不支持邮箱账户找回密码", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, R.string.forgot_plesse_right_name,
								Toast.LENGTH_SHORT).show();
					}
					return;
				}

				prefsEditor.putLong(lastTimeKey, now);
				prefsEditor.commit();
				username = usernameInput.getText().toString();
				// Input reaching this point has already passed isPhoneNumber, so userType comes
				// out as 1 here.
				if (AppUtils.isPhoneNumber(username)) {
					userType = "1";
				} else {
					userType = "2";
				}

				loadingDialog = new LoadingDialog(this);
				loadingDialog.setTitleText(getString(R.string.forgot_password));
				loadingDialog.setMessageText(getString(R.string.forgot_password_dialg_body));
				loadingDialog.setCanceledOnTouchOutside(false);
				// The dialog is only set up here; message 0 hands the code request to the handler.
				handler.sendEmptyMessage(0);
			}
			break;

		// 修改密码
		case R.id.forgot_password_sub:
			// 关闭键盘
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);

			// All fields are read first; the checks below run in order and the first failure shows
			// a toast and returns.
			username = usernameInput.getText().toString();
			newPassword = newPasswordInput.getText().toString();
			verifyCode = verifyCodeInput.getText().toString();
			repeatPassword = newPasswordAgainInput.getText().toString();
			// 判断用户输入的是否为空
			if ("".equals(usernameInput.getText().toString())) {
				Toast.makeText(this, R.string.forgot_password_name_emtp,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(newPassword)) {
				findViewById(R.id.forgot_new_password).startAnimation(shake);
				Toast.makeText(this, R.string.forgot_password_not_null,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A mismatch is rejected only when the repeat field is not empty.
			if (!repeatPassword.equals(newPassword) && !"".equals(repeatPassword)) {
				findViewById(R.id.forgot_new_password_again)
						.startAnimation(shake);
				Toast.makeText(this, R.string.forgot_password_not_alike,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(verifyCode)) {
				findViewById(R.id.forgot_input_verification_code).startAnimation(
						shake);
				Toast.makeText(this, R.string.forgot_password_auto_notic,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Length bounds are inclusive: "abc123" with 6 characters passes, while 5 or 21
			// characters are refused.
			if (newPassword.length() < 6 || newPassword.length() > 20) {
				Toast.makeText(this, R.string.forgot_password_long,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 提交新密码
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setTitleText(getString(R.string.forgot_password));
			loadingDialog.setMessageText(getString(R.string.forgot_password_dialg_submi));
			// Message 10 hands the password submit to the handler after every check has passed.
			handler.sendEmptyMessage(10);
			break;
		default:
			break;
		}
	}

	// 服务器获取验证码结果
	StateBean stateResult;
	// 帐户登录接口
	AccountCallback loginCallback = new LoginResultCallback(this);
	// 帐户注销接口
	AccountCallback logoutCallback = new LogoutResultCallback(this);

	@Override
	protected final void handleMessage(Message msg) {
	}

	// Handler处理
	protected Handler handler = new ForgotPasswordHandler(this);
	// 短信广播接收器
	private BroadcastReceiver smsReceiver = new SmsCodeReceiver(this);
}
