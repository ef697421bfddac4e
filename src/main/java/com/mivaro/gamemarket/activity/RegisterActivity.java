/*
 * Validates a registration form and, when it passes, posts message 0 to the activity's handler.
 * Results from the account library come back through onResult as message 1. The username must be
 * an email address or a phone number, and which one it is sets accountType. Preferences use the
 * userInfo file and keys that LoginActivity also uses.
 */
package com.mivaro.gamemarket.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivaro.accountmanager.listener.AccountResultListener;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.d.LoadingDialog;
import com.mivaro.gamemarket.http.LoginResponseHandler;
import com.mivaro.gamemarket.json.bean.UserBean;
import com.mivaro.gamemarket.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, AccountResultListener {

	private EditText usernameInput;
	private EditText passwordInput;
	private EditText passwordAgainInput;
	private Button registerButton;

	LoadingDialog loadingDialog;

	/**
	 * JSON text from the last onResult call.
	 */
	protected String responseData = "";
	String username;
	String password;
	private String passwordAgain;
	UserBean userBean = null;
	/**
	 * "1" for an email username, "2" for a phone number. It is set only when every check passes.
	 */
	String accountType;

	private SharedPreferences preferences;
	private String preferencesName = "userInfo";
	private final String userIdKey = "userId";
	private final String passwordKey = "logonPassword";
	private final String logonIdKey = "logonId";
	private final String nicknameKey = "nickname";

	SharedPreferences.Editor preferencesEditor;

	LoginResponseHandler requestClient = new LoginResponseHandler(this);
	protected Handler handler = new RegisterHandler(this);

	@Override
	protected final void handleMessage(Message msg) {
	}

	@Override
	public final void onResult(JSONObject jsonObject) {
		// Stores the JSON as text and posts message 1 for the handler to act on.
		responseData = jsonObject.toString();
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registered_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(registerButton.getWindowToken(), 0);
			((BaseApplication) getApplication()).resetSession();

			username = usernameInput.getText().toString();
			password = passwordInput.getText().toString();
			passwordAgain = passwordAgainInput.getText().toString();

			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			// Checks run in order and stop at the first failure: empty username, empty password,
			// empty confirmation, mismatch, length, then username format.
			if ("".equals(username)) {
				findViewById(R.id.registered_username).startAnimation(shake);
				Toast.makeText(RegisterActivity.this, R.string.register_username_not_null, Toast.LENGTH_SHORT).show();
			} else if ("".equals(password)) {
				findViewById(R.id.registered_password).startAnimation(shake);
				Toast.makeText(RegisterActivity.this, R.string.register_password_not_null, Toast.LENGTH_SHORT).show();
			} else if ("".equals(passwordAgain)) {
				findViewById(R.id.registered_password_again).startAnimation(shake);
				Toast.makeText(RegisterActivity.this, R.string.hint_registered_password_again, Toast.LENGTH_SHORT)
						.show();
			} else if (!passwordAgain.equals(password) && !"".equals(passwordAgain)) {
				findViewById(R.id.registered_password_again).startAnimation(shake);
				Toast.makeText(RegisterActivity.this, R.string.register_password_not_alike, Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 20) {
				Toast.makeText(RegisterActivity.this, R.string.register_password_not_long, Toast.LENGTH_SHORT).show();
			} else if (AppUtils.isEmail(username) || AppUtils.isPhoneNumber(username)) {

				// Email is tested first, so a username accepted by both checks gets type "1".
				if (AppUtils.isEmail(username)) {
					accountType = "1";
				} else {
					accountType = "2";
				}

				// The dialog cannot be closed by touching outside it. It is configured but not
				// shown here, and message 0 is posted to the handler.
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setTitleText(getString(R.string.register_register));
				loadingDialog.setMessage(getString(R.string.register_dialog_body));
				loadingDialog.setCanceledOnTouchOutside(false);
				handler.sendEmptyMessage(0);

			} else {
				// Reached when the username is neither an email address nor a phone number.
				Toast.makeText(RegisterActivity.this, R.string.register_plesse_right_name, Toast.LENGTH_SHORT).show();

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered);

		usernameInput = (EditText) findViewById(R.id.registered_username);
		passwordInput = (EditText) findViewById(R.id.registered_password);
		passwordAgainInput = (EditText) findViewById(R.id.registered_password_again);
		registerButton = (Button) findViewById(R.id.registered_btn);

		registerButton.setOnClickListener(this);

		// Opens the userInfo file shared with LoginActivity; the editor is kept for later writes.
		preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
