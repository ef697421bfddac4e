/*
 * Collects a star rating and a comment for one apk and posts them to the review endpoint. onCreate
 * reads the apk id from the intent and the login name and logon id from the session helper. It
 * then wires the rating bar, the submit button and an Enter key listener. submit checks
 * connectivity and comment length before submitAssessment builds the request, whose result goes to
 * CommentSubmitCallback.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.util.UserSessionHelper;

@SuppressLint("NewApi")
public class MyAssessActivity extends FinalFragmentActivity implements View.OnClickListener {
        @ViewInject(value = R.id.btn_assess_sub)
        private Button submitButton;
        @ViewInject(value = R.id.edt_assess_content)
        private EditText contentEdit;
        @ViewInject(value = R.id.assess_star)
        private RatingBar starBar;
        /**
         * Package-visible and starts at 0. A value of 0 is treated as not rated and blocks
         * submitting.
         */
        float score;
        private String apkId;
        Context context;
        private String userId;
        private String logonId;

        /**
         * 向服务器发送评论数据
         */
        final void submitAssessment() {
                String url = ApiUrls.addMsgUrl;
                RequestParams params = new RequestParams();
                // String.valueOf turns a null apkId or userId into the text "null" rather than
                // throwing.
                params.put("apkId", String.valueOf(this.apkId));
                // The float score is sent as text, so 3.5 becomes "3.5".
                params.put("score", String.valueOf(this.score));
                // The content is sent trimmed. If the box was left empty, submit has already put
                // the default text in it.
                params.put("content", this.contentEdit.getText().toString().trim());
                params.put("userid", String.valueOf(this.userId));
                params.put("logonid", this.logonId);
                params.put("type", "8");
                params.put("sys", "mgtp");
                App.getInstance().getSessionManager()
                                .post(url, params, new CommentSubmitCallback(this));
        }

        /**
         * 提交评论
         */
        public final void submit() {
                ConnectivityManager connectivity =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, and that case falls
                // to the network error toast.
                if ((info != null) && info.isAvailable()) {
                        // An empty or blank comment is replaced by the default text and then
                        // submitted. One or two characters after trimming stop here with a
                        // too-short toast, and three or more pass.
                        if (this.contentEdit.getText().toString().trim().length() == 0) {
                                this.contentEdit.setText("我很懒，暂时不想评论");
                        } else if ((0 < this.contentEdit.getText().toString().trim()
                                        .length())
                                        && (3 > this.contentEdit.getText().toString().trim()
                                                        .length())) {
                                // A duration of 0 equals Toast.LENGTH_SHORT.
                                Toast.makeText(this, "评论内容太短啦！", 0).show();
                                return;
                        }
                        // The rating is checked after the content step, so an unrated empty
                        // comment still gets the default text put into the box.
                        if (this.score == 0) {
                                Toast.makeText(getApplicationContext(), "请滑动评级！", 0)
                                                .show();
                        } else {
                                submitAssessment();
                        }
                } else {
                        Toast.makeText(this, "评论失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Request 257 returning OK submits the current rating and comment directly,
                // skipping submit's checks.
                if ((resultCode == Activity.RESULT_OK)
                                && (requestCode == 257)) {
                        submitAssessment();
                }
                super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.btn_assess_sub:
                                submit();
                                break;
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                this.context = this;
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_myassess);
                Intent intent = getIntent();
                this.apkId = intent.getStringExtra("apkId");
                userId = UserSessionHelper.getLoginName(context);
                logonId = UserSessionHelper.getLogonId();
                this.starBar
                                .setOnRatingBarChangeListener(new ScoreChangeListener(this));
                this.submitButton.setOnClickListener(this);
                this.submitButton.setEnabled(true);
                // Caps both typed and programmatically set text at 200 characters.
                this.contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
                this.contentEdit.setOnKeyListener(new EnterKeyListener(this));
        }
}
