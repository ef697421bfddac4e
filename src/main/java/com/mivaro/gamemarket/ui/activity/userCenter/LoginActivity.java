/*
 * Login screen that validates input, posts credentials to the login API and reacts to the reply.
 * onCreate wires one shared click listener plus focus and editor listeners, creates a per-screen
 * device uuid, and reads an optional next screen and greeting from the intent. onClickView checks
 * the fields in order, shows a loading dialog and sends the request with a LoginRequestCallback.
 * handleLoginResponse then either stores the session and finishes, or shows a hint and, when the
 * reply asks for one, a fresh verification image. onDestroy opens the next screen only after a
 * successful login.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.PassportLogin;
import com.mivaro.gamemarket.ui.dialog.DialogType;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.ToastUtils;
import com.mivaro.gamemarket.util.UserSessionHelper;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录页
 */
public class LoginActivity extends FinalFragmentActivity {
	/**
	 * Stays 0 until a login succeeds; handleLoginResponse sets it to -1, the value of RESULT_OK,
	 * and onDestroy checks for that value before opening nextActivity.
	 */
	int loginResult = 0;

	@ViewInject(id = R.id.et_account)
	private EditText accountEdit;
	@ViewInject(id = R.id.et_password)
	EditText passwordEdit;
	@ViewInject(id = R.id.btn_login)
	private Button loginButton;
	@ViewInject(id = R.id.layout_account)
	private ViewGroup accountLayout;
	@ViewInject(id = R.id.layout_password)
	private ViewGroup passwordLayout;
	@ViewInject(id = R.id.layout_verify)
	ViewGroup verifyLayout;
	@ViewInject(id = R.id.et_verify)
	EditText verifyEdit;
	@ViewInject(id = R.id.verify_image)
	private ImageView verifyImage;
	@ViewInject(id = R.id.tv_go_register)
	private TextView registerLink;
	@ViewInject(id = R.id.tv_hint_state)
	TextView hintState;
	@ViewInject(id = R.id.ScrollView_login)
	ScrollView loginScroll;

	@ViewInject(id = R.id.button_change_password_type)
	private TextView changePasswordType;

	RequestClient apiClient;
	/**
	 * Set from the input fields just before a request is sent; handleLoginResponse saves both to
	 * the session on success.
	 */
	String username, password;
	/**
	 * Random for each activity instance; it is sent with the login and placed in every
	 * verification image URL, so both carry the same identifier.
	 */
	private UUID deviceUuid;
	private ImageLoaderManager imageLoader;
	TipDialog loadingDialog;
	LocalBroadcastManager broadcastManager;
	private Class<?> nextActivity;
	private String greetings;
	/**
	 * Created at construction; it receives message 1, which is posted 3000 ms after each
	 * validation hint.
	 */
	private Handler handler = new LoginMessageHandler(this);
	Context context;

	/**
	 * 处理登录请求的返回结果
	 */
	static void handleLoginResponse(LoginActivity activity, String response) {
		// Expects loadingDialog, username and password to have been set by onClickView before the
		// request; a reply that is not valid JSON is only printed.
		try {
			JSONObject object = new JSONObject(response);
			PassportLogin login = new PassportLogin(object);
			if (login.isSuccess()) {
				UserSessionHelper.saveLogonId(activity.username);
				UserSessionHelper.saveLoginPassword(activity.password);
				UserSessionHelper.saveLoginSuccess(true);
				// Credentials and the login flag go to UserSessionHelper first; then the client
				// keeps its session, the result is set, and other screens receive
				// actionLoginSuccess before this screen closes.
				activity.apiClient.saveSession();
				Toast.makeText(activity.context, "登录成功!", Toast.LENGTH_LONG).show();
				activity.setResult(RESULT_OK);
				activity.loginResult = -1;
				activity.broadcastManager.sendBroadcast(new Intent(BroadcastActions.actionLoginSuccess));
				activity.finish();
			} else {
				// On failure the verification row is shown with a new image when the reply asks
				// for one and hidden otherwise, so its visibility decides whether the next attempt
				// must send a code.
				if (login.isNeedVerifyCode()) {
					activity.refreshVerifyCode();
				} else {
					activity.verifyLayout.setVisibility(View.GONE);
				}
				// getErrorMessage is a string resource id. For the two badPassword codes that
				// string is used as a format with the remaining attempt count as its argument; for
				// any other code it is shown as is.
				String message = activity.getResources().getString(login.getErrorMessage());
				// 密码错误时提示剩余的尝试次数
				String hint = login.getErrorCode().equals("badPassword.msg1")
						|| login.getErrorCode().equals("badPassword.msg2")
						? String.format(activity.getResources().getString(login.getErrorMessage()),
								Integer.valueOf(login.getRemainTimes())) : message;
				activity.hintState.setText(hint);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so the dialog also closes when parsing throws a JSONException.
		activity.loadingDialog.dismiss();
	}

	/**
	 * 点击事件的反馈
	 * 
	 * @param view
	 */
	public void onClickView(View view) {

		// Loaded on every click, although only the validation branches use it.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// 把界面上输入的字符串类型先获取
		String accountStr = accountEdit.getEditableText().toString();
		String passwordStr = passwordEdit.getEditableText().toString();
		String verifyStr = verifyEdit.getEditableText().toString();
		switch (view.getId()) {
		// 如果点击的是"没有账号，去注册"
		case R.id.tv_go_register:
			// 跳转到注册页面
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		// 点击切换显示密码的类型
		case R.id.button_change_password_type:
			// 如果密码当前是明文显示
			if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				// 转换成隐藏密码，并改变图片的样式
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// The check above matches only the exact value set in the else branch; the hidden
				// setting also ORs in TYPE_CLASS_TEXT, so it never equals that value and each
				// click flips between the two states.
				changePasswordType.setBackgroundResource(R.drawable.icon_password_hidden);
			} else {
				// 否则转换成明文显示
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				changePasswordType.setBackgroundResource(R.drawable.icon_password_show);
			}
			break;
		// 点击的是验证码的图片
		case R.id.verify_image:
			refreshVerifyCode();
			break;
		// Checks run in order and stop at the first failure: empty account, empty password,
		// account rejected by AppUtils.isValidInput, and finally an empty code, but only while the
		// verification row is visible.
		case R.id.btn_login:

			// 如果输入的是空字符串
			if (TextUtils.isEmpty(accountStr)) {
				accountLayout.startAnimation(shake); // 界面动画
				hintState.setText("用户名不能为空，请重新输入！");
				// 3秒后消除文本
				handler.sendEmptyMessageDelayed(1, 3000);
			} else if (TextUtils.isEmpty(passwordStr)) {
				passwordLayout.startAnimation(shake);
				hintState.setText("密码不能为空，请重新输入！");
				handler.sendEmptyMessageDelayed(1, 3000);
			} else if (!AppUtils.isValidInput(accountStr)) {
				hintState.setText("请输入正确的帐号！");
				handler.sendEmptyMessageDelayed(1, 3000);
			} else if (verifyLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verifyStr)) {
				verifyLayout.startAnimation(shake);
				hintState.setText("请输入验证码！");
				handler.sendEmptyMessageDelayed(1, 3000);
			} else {
				// 变量用户的输入来登陆
				username = accountStr;
				password = passwordStr;
				// 显示一个窗口，提示正在等待
				loadingDialog = new TipDialog(this);
				loadingDialog.setDialogType(DialogType.LOADING);
				loadingDialog.setLoadingMessage(getString(R.string.login_exit_notic));
				loadingDialog.show();

				RequestParams params = new RequestParams();
				params.put("jsonViewType", String.valueOf(true));
				params.put("username", username);
				// passwordStr equals the password field assigned just above, so the posted value
				// is the one saved on success.
				params.put("password", passwordStr);
				params.put("uuid", deviceUuid.toString());
				if (verifyLayout.getVisibility() == View.VISIBLE) {
					params.put("verifyCode", verifyStr);
				}

				params.put("service", ApiUrls.authTargetUrl);

				// The loading dialog shown above is dismissed in handleLoginResponse.
				apiClient.request(ApiUrls.loginUrl, params, new LoginRequestCallback(this));

			}
			break;
		}
	}

	final void refreshVerifyCode() {
		// Clears the old code and shows the row; the timestamp gives each call a different image
		// URL, so every tap requests a new image.
		verifyEdit.setText("");
		verifyLayout.setVisibility(View.VISIBLE);
		imageLoader = ImageLoaderManager.getInstance(context);
		imageLoader.displayImage(ApiUrls.imageCodeUrl + "uuid=" + deviceUuid.toString() + "&&yys=" + new Date().getTime(), verifyImage, new LoginClearCallback(this));
	}

	/**
	 * 界面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		context = this;

		apiClient = App.getInstance().getSessionManager();

		broadcastManager = LocalBroadcastManager.getInstance(context);
		// 是否登陆成功，先默认为false
		UserSessionHelper.saveLoginSuccess(false);
		deviceUuid = UUID.randomUUID();

		// Optional Class extra; when present, onDestroy starts it after a successful login.
		nextActivity = (Class<?>) getIntent().getSerializableExtra("last_words");
		greetings = getIntent().getStringExtra("extras_Greetings");
		if (!TextUtils.isEmpty(greetings)) {
			ToastUtils.showToast(greetings);
		}

		// 显示密码默认是隐藏的
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		registerLink.setOnClickListener(clickListener);
		verifyImage.setOnClickListener(clickListener);
		changePasswordType.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		accountEdit.setOnClickListener(clickListener);

		verifyEdit.setOnClickListener(clickListener);
		passwordEdit.setOnClickListener(clickListener);
		accountEdit.setOnFocusChangeListener(new LoginNameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		verifyEdit.setOnFocusChangeListener(new LoginCodeFocusListener(this));

		accountEdit.setOnEditorActionListener(new LoginFirstEditorListener(this));
		passwordEdit.setOnEditorActionListener(new LoginSecondEditorListener(this));

	}

	/**
	 * A field initializer, so it already exists when onCreate registers it. Taps on the three edit
	 * fields scroll the form down by the ScrollView's height instead of reaching onClickView.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View view) {
			if (view.getId() == R.id.et_account || view.getId() == R.id.et_password || view.getId() == R.id.et_verify) {
				loginScroll.scrollTo(0, loginScroll.getHeight());
			} else {
				onClickView(view);
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Runs in onDestroy, so the next screen opens after finish() from a successful login;
		// leaving any other way keeps loginResult at 0 and opens nothing.
		if (loginResult == -1 && nextActivity != null) {
			startActivity(new Intent(LoginActivity.this, nextActivity));
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The action string is used as a marker; when it equals RegisterActivity's simple class
		// name, the registered hint is shown.
		String intentExtras = intent.getAction();

		if (intentExtras != null && RegisterActivity.class.getSimpleName().equals(intentExtras)) {
			hintState.setText("注册成功，请登录！");
		}
	}
}
