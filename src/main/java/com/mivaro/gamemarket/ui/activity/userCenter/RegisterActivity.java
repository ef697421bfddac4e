/*
 * Phone-number registration form. initialView looks up the views, makes this activity the click
 * listener, adds focus listeners and text watchers for each field, and builds one shake animation
 * that all three rows share. onClick toggles password visibility, or, once checkPhone and
 * checkPassword pass and the network is available, starts SendAuthCodeTask to request a code or
 * VerifyAuthCodeTask to register after a code is entered. Each failed check shakes its own row and
 * writes its message into promptText.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.NetworkUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页
 */
public class RegisterActivity extends FinalFragmentActivity implements View.OnClickListener {

	EditText usernameEdit;
	@ViewInject(id = R.id.ll_register_username)
	private ViewGroup usernameLayout;
	EditText passwordEdit;
	@ViewInject(id = R.id.ll_register_password)
	private ViewGroup passwordLayout;
	private TextView passwordTypeToggle;
	EditText verifyEdit;
	@ViewInject(id = R.id.ll_register_verify)
	private ViewGroup verifyLayout;

	TextView verifyButton;
	TextView promptText;
	private Button registerButton;
	private Animation shakeAnimation;
	TipDialog loadingDialog;
	AuthCodeCountDownTimer pendingTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_regisit);
		initialView();

	}

	/**
	 * 该方法对界面进行初始化
	 */
	private void initialView() {
		usernameEdit = (EditText) findViewById(R.id.et_register_username);
		passwordEdit = (EditText) findViewById(R.id.et_register_password);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordTypeToggle = (TextView) findViewById(R.id.bt_register_password_type);
		verifyEdit = (EditText) findViewById(R.id.et_register_verify);
		verifyButton = (TextView) findViewById(R.id.tv_register_verify);
		promptText = (TextView) findViewById(R.id.tv_register_prompt);
		registerButton = (Button) findViewById(R.id.bt_register);

		verifyButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		passwordTypeToggle.setOnClickListener(this);

		usernameEdit.setOnFocusChangeListener(new RegisterNameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		verifyEdit.setOnFocusChangeListener(new RegisterCodeFocusListener(this));

		usernameEdit.addTextChangedListener(new RegisterInputWatcher(this));
		passwordEdit.addTextChangedListener(new RegisterInputWatcher(this));
		verifyEdit.addTextChangedListener(new RegisterInputWatcher(this));

		// Moves 10 pixels to the right and back; CycleInterpolator(7) repeats that movement seven
		// times within the 1000 ms.
		shakeAnimation = new TranslateAnimation(0f, 10f, 0f, 0f);// 动画的抖动的起始位置
		shakeAnimation.setDuration(1000);
		shakeAnimation.setInterpolator(new CycleInterpolator(7));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击切换密码的显示类型
		case R.id.bt_register_password_type:
			// 如果密码当前是明文显示
			if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				// 转换成隐藏密码，并改变图片的样式
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// Works because the else branch sets exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				// while the hidden type also carries TYPE_CLASS_TEXT and so never matches.
				passwordTypeToggle.setBackgroundResource(R.drawable.icon_password_hidden);
			} else {
				// 否则转换成明文显示
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordTypeToggle.setBackgroundResource(R.drawable.icon_password_show);
			}
			break;
		// 点击发送验证码
		case R.id.tv_register_verify:
			// Short-circuits: with a bad phone number the password is not checked, so promptText
			// shows only the phone message.
			if (!checkPhone() || !checkPassword()) {
				return;
			} else {
				if (NetworkUtil.isNetworkAvailable(this)) {
					new SendAuthCodeTask(this).execute(new Void[0]);
				} else {
					Toast.makeText(RegisterActivity.this, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
				}
			}
			break;
		// 点击注册按钮
		case R.id.bt_register:
			// Runs the same two checks, then requires a non-empty trimmed code; VerifyAuthCodeTask
			// runs only when all three pass and the network is available.
			boolean isCheck = true;
			if (!checkPhone() || !checkPassword()) {
				isCheck = false;
			} else {
				String verify = verifyEdit.getEditableText().toString().trim();
				if (TextUtils.isEmpty(verify)) {
					verifyLayout.startAnimation(shakeAnimation);
					promptText.setVisibility(View.VISIBLE);
					promptText.setText("请输入校验码！");
					isCheck = false;
				}
			}

			if (isCheck) {
				// 先检查网络是否可用
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					new VerifyAuthCodeTask(this).execute(new Void[0]);
				} else {
					Toast.makeText(RegisterActivity.this, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * 提示是否是手机号
	 * 
	 * @return true 验证成功
	 */
	private boolean checkPhone() {
		// Trimmed first, so input made only of spaces counts as empty.
		String username = usernameEdit.getEditableText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			usernameLayout.startAnimation(shakeAnimation);
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("请输入手机号码！");
			return false;
		} else {
			// The whole string must match: a 1, one character from the bracket class, then nine
			// digits, eleven characters in all.
			Pattern p = Pattern.compile("1[3,5,8,4,7][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]");
			Matcher m = p.matcher(username);

			if (!m.matches()) {
				usernameLayout.startAnimation(shakeAnimation);
				promptText.setVisibility(View.VISIBLE);
				promptText.setText("请输入正确的手机号码！");
				return false;
			}
		}
		return true;
	}

	/**
	 * 密码验证
	 * 
	 * @return true 密码合法
	 */
	private boolean checkPassword() {
		// 检查密码不能为空，且长度为6-20字符
		String password = passwordEdit.getEditableText().toString().trim();
		// The trimmed value must be 6 to 20 characters long; for example, "abc12" fails at length
		// 5 and "abc123" passes.
		if (TextUtils.isEmpty(password)) {
			passwordLayout.startAnimation(shakeAnimation);
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("请输入密码！");
			return false;
		} else if (password.length() > 20 || password.length() < 6) {
			passwordLayout.startAnimation(shakeAnimation);
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("密码长度必须为6-20个字符！");
			return false;
		} else {
			// Rejects values made only of digits or only of ASCII letters: "123456" and "abcdef"
			// fail, while "abc123" passes.
			Pattern patternNum = Pattern.compile("^[0-9]*$");
			Pattern patternAlpha = Pattern.compile("^[A-Za-z]+$");
			Matcher num = patternNum.matcher(password);
			Matcher alpha = patternAlpha.matcher(password);
			if (num.find() || alpha.find()) {
				passwordLayout.startAnimation(shakeAnimation);
				promptText.setVisibility(View.VISIBLE);
				promptText.setText("不能为纯粹的数字、字母或者符号！");
				return false;
			}

		}

		return true;
	}

}
