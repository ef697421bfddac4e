/*
 * Lets the user rate an app with the star bar and submit a written comment about it, identified by
 * the apkId in the intent extras. A submit click validates the rating and text, shows a loading
 * dialog and posts message 0, whose handler starts SubmitCommentThread. The result comes back
 * through onRequestResult, which stores the body and turns the result code into a uiHandler
 * message. handleMessage then dismisses the dialog and shows the outcome in tipToast; on success
 * it broadcasts "RefreshCommentList" so the comment list reloads, and closes the page.
 */
package com.mivaro.gamemarket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.dialog.LoadingDialog;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.json.bean.SoftInfoData;
import com.mivaro.gamemarket.view.AlertView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 应用建议页面 :）
 *
 */
public class AdviseActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    Context context;
    private Button backButton;
    private ImageView apkIcon;
    private TextView apkNameView;
    EditText commentInput;
    private Button submitButton;
    private RatingBar ratingBar;
    
    //意见建议
    String apkId, commentText;
    /**
     * Starts empty; onRequestResult overwrites it with each response body before message 2 reads
     * it.
     */
    protected String resultText = "";
    protected Map<String, List<String>> headers;
	private AlertView tipToast;
    Bitmap iconBitmap = null; //图标
    
    //五角星评分的时候用到的对象
    boolean scoring = false;
    /**
     * Star value used by the submit check and by the message-10 animation; 0.0 means not yet
     * rated, which makes submit start the animation instead of sending.
     */
    float rating;
    
    //传递过来的软件信息
    SoftInfoData softInfo = null;
    
    //加载对话框
    private LoadingDialog progressDialog;
    
	@Override
	public final void onRequestResult(int what, String requestUrl,
			Map<String, List<String>> responseHeaders, String result,
			Exception exception) {
		resultText = result;
		headers = responseHeaders;
		
        // Codes map to screen messages: 4 shows the parameter error (8), 3 the no-network text
        // (9), 1 is success and reaches message 2 through message 1, and any other code prints the
        // exception and shows the connection failure (3).
        if (what == 4) {
            uiHandler.sendEmptyMessage(8);
        } else if (what == 3) {
            uiHandler.sendEmptyMessage(9);
        } else if (what == 1) {
            uiHandler.sendEmptyMessage(1);
        } else {
            exception.printStackTrace();
            uiHandler.sendEmptyMessage(3);
        }
	}

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Posted from onClick only after the loading dialog is shown, so the dialog is
                // visible before the request thread starts.
                SubmitCommentThread li = new SubmitCommentThread(this, (byte) 0); // 后台发表评论请求
                li.start();
                break;
            case 1:
                uiHandler.sendEmptyMessage(2);
                break;
            case 2:
                progressDialog.dismiss();
                // Any body containing "-1" is treated as failure and keeps the page open; every
                // other body counts as success.
                if (!resultText.contains("-1")) {
                	tipToast.setAlertText(getString(R.string.advise_seccess));
                	tipToast.showAlert();
                    //给评论列表发送广播刷新
                    sendBroadcast(new Intent("RefreshCommentList"));
                    this.finish();
                } else {
                    tipToast.setAlertText(getString(R.string.advise_faile));
                    tipToast.showAlert();
                }
                break;
            case 3:
                progressDialog.dismiss();
                tipToast.setAlertText(getString(R.string.request_connect_fail));
                tipToast.showAlert();
                break;
            case 4:
                progressDialog.dismiss();
                tipToast.setAlertText(getString(R.string.request_data_err));
                tipToast.showAlert();
                break;
            case 6:
                progressDialog.dismiss();
                tipToast.setAlertText(getString(R.string.request_no_data));
                tipToast.showAlert();
                break;
            case 8:
                progressDialog.dismiss();
                tipToast.setAlertText(getString(R.string.request_parameter_err));
                tipToast.showAlert();
                break;
            case 9:
                progressDialog.dismiss();
                tipToast.setAlertText(getString(R.string.request_no_network));
                tipToast.showAlert();
                break;

            case 10:   //五角星的渐变动画
                scoring = true; // 正在评分，进行特效
                // Each tick adds 0.3, shows rating + 1 stars and reposts itself after 50 ms; from
                // 0 it takes 17 ticks (16 reach 4.8, the 17th gives 5.1, clamped to 5.0), about
                // 850 ms, after which the bar is cleared and scoring turns false.
                rating += 0.3f;
                if (rating > 5.0f) {
                    rating = 5.0f;
                }
                if (rating == 5.0f) {
                    ratingBar.setRating(0);
                    scoring = false; // 评分界面结束
                } else {
                    uiHandler.sendEmptyMessageDelayed(10, 50);
                    ratingBar.setRating(rating + 1);
                }
                break;
            case 11:
                // Shows the icon only once both the view and iconBitmap exist; otherwise the
                // message does nothing.
                if (apkIcon != null && iconBitmap != null) {
                    apkIcon.setImageBitmap(iconBitmap);
                }
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        switch (v.getId()) {
            case R.id.comment_sub: //提交评论
                commentText = commentInput.getText().toString().trim();
                // A single replace is not enough for longer runs: "a\n\n\nb" becomes "a\n\nb" on
                // the first pass and "a\nb" on the second.
                while (commentText.contains("\n\n")) {
                    commentText = commentText.replace("\n\n", "\n");
                }
                // Checks run in order: a rating first (refused while the animation runs), then
                // non-empty text, then at least 3 characters after trimming, so "ok" gets the
                // too-short message.
                if (rating == 0.0f || scoring) {
                    uiHandler.sendEmptyMessage(10);
                    tipToast.setAlertText(getString(R.string.plese_get_score_first));
                    tipToast.showAlert();
                    return;
                }

                if("".equals(commentText)){
                    commentInput.startAnimation(shake);
                    tipToast.setAlertText(getString(R.string.content_not_null));
                    tipToast.showAlert(); 
                    return;
                }
                
                if(commentText.length() < 3){
                    commentInput.startAnimation(shake);
                    tipToast.setAlertText(getString(R.string.advise_toshort));
                    tipToast.showAlert(); 
                    return;
                }
                // A new dialog is made per submit; each outcome message from 2 to 9 dismisses it.
                progressDialog = new LoadingDialog(this);
                progressDialog.setTitleText(getString(R.string.advise_dialg_title));//提示信息
                progressDialog.setMessageText(getString(R.string.advise_dialg_body));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                uiHandler.sendEmptyMessage(0);
                break;
            case R.id.btn_back: // 返回
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.comment);
        context = this;
        
        //获取传递过来的软件数据
        Bundle bundle = getIntent().getExtras();
        // Without extras apkId and softInfo stay null, and the name view keeps its layout default.
        if (bundle != null) {
            apkId = bundle.getString("apkId");
            softInfo = (SoftInfoData) bundle.getSerializable("softInfoData");
        }

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        apkIcon = (ImageView) findViewById(R.id.comment_icon_apk);
        apkNameView = (TextView) findViewById(R.id.comment_apk_name);
        commentInput = (EditText) findViewById(R.id.comment_info);
        submitButton = (Button) findViewById(R.id.comment_sub);

        if (softInfo != null) {
            apkNameView.setText(softInfo.getApkName());
        }

        ratingBar = (RatingBar) findViewById(R.id.comment_rating_star);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, (byte) 0));
        tipToast = new AlertView(this);
        
        //注册按钮监听器
        submitButton.setOnClickListener(this);

        // Loads the icon in the background; message 11 puts it on screen.
        new LoadIconThread(this).start();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放提示
        if(null != tipToast){
        	tipToast.dismissAlert();
        }
    }

    //进入页面统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    //进入页面统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
