/*
 * Feedback form: fields are bound by @ViewInject, a text watcher caps the suggestion length, and
 * the submit button routes through FeedBackClickListener back to onClickView. Submitting first
 * checks that suggestion and contact are non-empty, shaking and toasting the first empty field. It
 * then checks the contact with AppUtils.isValidInput before posting both texts, with fixed type
 * and sys values, through the inherited dataProvider. FeedBackResponseCallback handles the reply
 * and writes to the two edit fields, hence their package-private access.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.util.AppUtils;

/***
 * 意见反馈Activity
 */
public class FeedBackActivity extends FinalFragmentActivity {

	@ViewInject(id = R.id.edt_feedback_suggest)
	EditText suggestEdit; //意见内容编辑框

	@ViewInject(id = R.id.edt_feedback_contact)
	EditText contactEdit; //联系方式

	@ViewInject(id = R.id.btn_feedback_sub)
	private Button submitButton; //意见提交按钮

	public void onClickView(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_sub: {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			String suggest = suggestEdit.getText().toString(); //意见内容
			String contact = contactEdit.getText().toString(); //联系方式
			//如果意见内容为空
			if (suggest == null || "".equals(suggest)) {
				suggestEdit.startAnimation(shake);
				Toast.makeText(FeedBackActivity.this, "反馈内容不能为空！",
						Toast.LENGTH_SHORT).show();
			} else if (contact == null || "".equals(contact)) {
				contactEdit.startAnimation(shake);
				Toast.makeText(FeedBackActivity.this, "联系方式不能为空！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (AppUtils.isValidInput(contact)) {
					RequestParams params = new RequestParams();
					String feedbackServerUrl = ApiUrls.feedbackUrl;
					params.put("suggest", suggest);
					params.put("contact", contact);
					// type and sys are the same on every submission; only suggest and contact come
					// from the form.
					params.put("type", "8");
					params.put("sys", "mgtp");
					dataProvider.request(feedbackServerUrl, params,
							new FeedBackResponseCallback(this));
				} else {
					Toast.makeText(FeedBackActivity.this, "请输入正确的联系方式！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		suggestEdit.addTextChangedListener(new FeedBackTextWatcher(this));
		submitButton.setOnClickListener(new FeedBackClickListener(this));
	}
}
