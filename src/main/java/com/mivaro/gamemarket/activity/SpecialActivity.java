/*
 * Loads a list of SpecialData entries in the background and shows them in a ListView; tapping an
 * entry opens SpecialSoftWareListActivity for it. onCreate shows a loading animation and posts
 * code 0 to uiHandler, and every later step goes through handleMessage. Codes 0 and 1 start
 * SpecialInitTask and SpecialLoadTask on new threads, code 2 binds specialList to the list, and
 * codes 3, 4, 6, 8 and 9 replace the loader with a notice and a refresh button. onRequestComplete
 * records the raw reply and turns the request state into one of these codes.
 */
package com.mivaro.gamemarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activitygroup.SpecialSoftWareListActivity;
import com.mivaro.gamemarket.adapter.SpecialAdapter;
import com.mivaro.gamemarket.config.AppConfig;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.http.HttpRequest;
import com.mivaro.gamemarket.json.bean.SpecialData;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 专区
 *
 */
public class SpecialActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, HttpCallback {

	protected HttpRequest httpClient;

	/**
	 * Starts as an empty string so it is not null before the first reply; each onRequestComplete
	 * call overwrites it with the response body.
	 */
	protected String responseMessage = "";
	protected Map<String, List<String>> responseHeaders;

	/**
	 * Read when code 2 builds the adapter and when an item is tapped; it stays null until
	 * something assigns it, and no method in this class does.
	 */
	List<SpecialData> specialList = null;
	SpecialAdapter specialAdapter;

	String baseUrl;

	private ImageLoader imageLoader;

	Context context;
	private ListView listView;
	private RelativeLayout bottomLayout;
	private LinearLayout loadingLayout;
	ImageView progressBar;
	ImageView noticeImage;
	TextView noticeText;
	ImageView refreshImage;
	private ImageView loadingAnimImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_activity_layout);
		context = this;
		bottomLayout = (RelativeLayout) findViewById(R.id.ly_bott);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		refreshImage = (ImageView) findViewById(R.id.notice_refresh);
		loadingAnimImage = (ImageView) findViewById(R.id.iv_load);
		noticeText = (TextView) findViewById(R.id.notice_text);
		progressBar = (ImageView) findViewById(R.id.progressBar);
		noticeImage = (ImageView) findViewById(R.id.notice_image);
		refreshImage.setOnClickListener(new RefreshClickListener(this));
		listView = (ListView) findViewById(R.id.lv_software);
		// Built before any message is handled because code 2 hands this same loader to the
		// adapter.
		imageLoader = new ImageLoader(this, 4);

		baseUrl = AppConfig.SPECIAL_LIST_URL;
		httpClient = new HttpRequest();

		// Code 0 makes handleMessage start the init thread; the loading layout shown just after
		// stays visible until code 2 or one of the error codes hides it.
		uiHandler.sendEmptyMessage(0);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimImage.startAnimation(AppUtils.loadingAnimation());
	}

	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SpecialInitTask specialinittask = new SpecialInitTask(this);
			new Thread(specialinittask).start();
			break;

		case 1:
			SpecialLoadTask specialloadtask = new SpecialLoadTask(this);
			new Thread(specialloadtask).start();

			break;

		case 2:
			// Binds whatever specialList holds at this moment, so the list must already be filled
			// when code 2 is posted; hiding bottomLayout removes any notice left from an earlier
			// failed attempt.
			specialAdapter = new SpecialAdapter(specialList, context, imageLoader);
			listView.setAdapter(specialAdapter);
			listView.setOnItemClickListener(this);
			bottomLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			loadingAnimImage.setAnimation(null);
			break;
		// Codes 6, 3, 4, 9 and 8 differ only in the text shown; each stops both animations and
		// shows refreshImage so the user can retry through RefreshClickListener.
		case 6:
			progressBar.setVisibility(View.GONE);
			progressBar.setAnimation(null);
			noticeImage.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.VISIBLE);
			noticeText.setText(getString(R.string.request_no_data));
			bottomLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			loadingAnimImage.setAnimation(null);
			break;

		case 3:
			bottomLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setAnimation(null);
			noticeImage.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.VISIBLE);
			noticeText.setText(R.string.request_connect_fail);
			loadingLayout.setVisibility(View.GONE);
			loadingAnimImage.setAnimation(null);

			break;

		case 4:
			bottomLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setAnimation(null);
			noticeImage.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.VISIBLE);
			noticeText.setText(getString(R.string.request_data_err));
			loadingLayout.setVisibility(View.GONE);
			loadingAnimImage.setAnimation(null);
			break;
		case 9:
			bottomLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setAnimation(null);
			noticeImage.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.VISIBLE);
			noticeText.setText(getString(R.string.request_no_network));
			loadingLayout.setVisibility(View.GONE);
			loadingAnimImage.setAnimation(null);
			break;
		case 8:
			bottomLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setAnimation(null);
			noticeImage.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.VISIBLE);
			noticeText.setText(getString(R.string.request_parameter_err));
			loadingLayout.setVisibility(View.GONE);
			loadingAnimImage.setAnimation(null);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRefresh() {

	}

	// 接受数据回调接口
	@Override
	public final void onRequestComplete(int state, String requestUrl,
			Map<String, List<String>> responseHeaders, String response,
			Exception e) {

		responseMessage = response;
		this.responseHeaders = responseHeaders;

		// State 4 maps to code 8 (parameter error text), state 3 to code 9 (no network), state 1
		// to code 1, which starts SpecialLoadTask, and any other state to code 3 (connection
		// failed).
		if (state == 4) {
			uiHandler.sendEmptyMessage(8);
		} else if (state == 3) {
			uiHandler.sendEmptyMessage(9);
		} else if (state == 1) {
			uiHandler.sendEmptyMessage(1);
		} else if (state == 1) {
			if (response.equals("")) {
				uiHandler.sendEmptyMessage(6);
			}
		} else {
			e.printStackTrace();
			uiHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes specialList directly, so the adapter must show entries in the same
		// order; a null entry or one without an id opens nothing.
		SpecialData specialData = (SpecialData) specialList.get(position);
		if (specialData != null && specialData.getSpecialId() != null) {

			// With a special id of 12 the prefix is SPECIAL_SOFT_LIST_URL followed by 12&, so
			// further query parameters can be appended to it.
			String webPathprefix = AppConfig.SPECIAL_SOFT_LIST_URL + specialData.getSpecialId() + "&";

			Bundle data = new Bundle();
			// These four keys are the extras the started activity receives, so they must match the
			// keys it reads.
			data.putString("webPathprefix", webPathprefix);
			data.putString("specialname", specialData.getSpecialName());
			data.putString("special_logo", specialData.getBigPicPath());
			data.putString("special_description", specialData.getDescription());

			Intent intent = new Intent(this, SpecialSoftWareListActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		 // MobclickAgent.onResume here and onPause below bracket each visible period for analytics
		 // session tracking.
		 MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();  
	    MobclickAgent.onPause(this);

	}
}
