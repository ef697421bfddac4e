/*
 * Feedback form with a message field and a contact field whose text is kept in static fields, so a
 * recreated screen restores the draft while onNewIntent clears it. Submitting collapses repeated
 * newlines, requires both fields, checks the contact as a phone number, email or QQ number, then
 * shows a loading dialog and sends message 0 to the FeedbackHandler. onResponse stores the reply
 * body and headers and maps the result code to a handler message.
 */
package com.mivaro.gamemarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.dialog.LoadingDialog;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.json.bean.ResultBean;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.view.AlertView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements
		OnClickListener, HttpCallback {
	Context context;
	private ImageView backView;
	// 提交反馈意见
	private Button submitButton;

	// 用户反馈意见输入框
	EditText adviseInput;
	// 用户反馈联系方式
	EditText contactInput;
	// 用户反馈意见
	static String adviseText;
	// 用户联系方式
	static String contactText;

	protected String responseMessage = "";
	protected Map<String, List<String>> responseHeaders;

	LoadingDialog loadingDialog;

	ResultBean resultBean;
	/**
	 * One alert is reused for every validation message and dismissed in onDestroy.
	 */
	AlertView tipToast = new AlertView(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		context = this;

		backView = (ImageView) findViewById(R.id.iv_back_feedback);
		submitButton = (Button) findViewById(R.id.feedback_sub);
		adviseInput = (EditText) findViewById(R.id.feedback_advise);
		contactInput = (EditText) findViewById(R.id.feedback_contant);

		backView.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// 保留意见
		if (!TextUtils.isEmpty(adviseText)) {
			adviseInput.setText(adviseText);
		}
		// 保留联系方式
		if (!TextUtils.isEmpty(contactText)) {
			contactInput.setText(contactText);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 清空数据
		adviseInput.setText("");
		contactInput.setText("");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tipToast != null) {
			tipToast.dismiss();
		}
		// 保留意见
		adviseText = adviseInput.getText().toString();
		// Saving the text into the static fields here is what lets the next onCreate refill the
		// inputs.
		contactText = contactInput.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back_feedback:
			finish();
			break;
		// 提交
		case R.id.feedback_sub:
			// 输入框抖动
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			// 获取输入的文本信息
			adviseText = adviseInput.getText().toString();
			contactText = contactInput.getText().toString();
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);

			// 替换掉多余的换行
			while (adviseText.contains("\n\n")) {
				// Repeats until no double newline is left, e.g. "a\n\n\n\nb" becomes "a\n\nb" and
				// then "a\nb".
				adviseText = adviseText.replace("\n\n", "\n");
			}
			while (contactText.contains("\n\n")) {
				contactText = contactText.replace("\n\n", "\n");
			}

			// Only an empty string is rejected; text of spaces alone passes on to the later
			// checks.
			if ("".equals(adviseText)) {
				adviseInput.startAnimation(shake);
				tipToast.setMessage(getString(R.string.feedback_not_nll));
				tipToast.show();
				return;
			} else if ("".equals(contactText)) {
				contactInput.startAnimation(shake);
				tipToast.setMessage(getString(R.string.feedback_contant_not_null));
				tipToast.show();
				return;
			}

			// The contact must match at least one of the three accepted formats, or only a hint is
			// shown.
			if (AppUtils.isPhoneNumber(contactText)
					|| AppUtils.isEmail(contactText)
					|| AppUtils.isQqNumber(contactText)) {
				contactText = contactInput.getText().toString();
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setTitleText(getString(R.string.feedback_title));
				loadingDialog.setMessageText(getString(R.string.feedback_dialg_body));
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
				// The dialog is shown before message 0 is sent, and it cannot be closed by
				// touching outside.
				handler.sendEmptyMessage(0);
			} else {
				tipToast.setMessage(getString(R.string.feedback_check_notie));
				tipToast.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty; this screen's messages go to the separate handler field instead.
	 */
	@Override
	protected final void handleMessage(Message msg) {
	}

	@Override
	public final void onRefresh() {
	}

	// Handler处理
	protected Handler handler = new FeedbackHandler(this);

	@Override
	public final void onResponse(int lastError, String errorMsg, Map<String, List<String>> responseHeaders,
						   String body, Exception exception) {
		// Body and headers are stored before any message is sent, so the handler can read them.
		this.responseMessage = body;
		this.responseHeaders = responseHeaders;
		// Result code 4 maps to message 8, 3 to 9, 1 to 1, and any other code to 3.
		if (lastError == 4) {
			handler.sendEmptyMessage(8);
		} else if (lastError == 3) {
			handler.sendEmptyMessage(9);
		} else if (lastError == 1) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(3);
		}
	}

}
