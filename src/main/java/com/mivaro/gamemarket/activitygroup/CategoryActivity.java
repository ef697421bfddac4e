/*
 * Fetches a channel list for one fixed category and shows it in a GridView; tapping a channel
 * opens ApplyRoGameListActivity for it. prepare finds the views, and initialize posts code 0 to
 * uiHandler while a loading animation shows. handleMessage starts ChannelInitTask or
 * ChannelLoadTask on new threads for codes 0 and 1, binds channelList on code 2, and shows a
 * notice with a refresh button for codes 3, 4, 6, 8 and 9. onRequestComplete stores the raw reply
 * and maps the request state to one of these codes.
 */
package com.mivaro.gamemarket.activitygroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activity.BaseActivity;
import com.mivaro.gamemarket.adapter.CategoryAdapter;
import com.mivaro.gamemarket.config.AppConfig;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.http.HttpRequest;
import com.mivaro.gamemarket.json.bean.ChannelData;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 分类 Activity
 * 
 */
public class CategoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, HttpCallback {

	protected HttpRequest httpClient;

	/**
	 * Read by code 2 and by onItemClick; no method in this class assigns it.
	 */
	List<ChannelData> channelList = null;
	private CategoryAdapter categoryAdapter;

	String channelUrl;
	/**
	 * Appended as it is to CHANNEL_LIST_URL in initialize to form channelUrl.
	 */
	private String categoryId = "4";

	private ImageLoader imageLoader;
	private GridView gridView;
	private RelativeLayout bottomLayout;
	private LinearLayout loadingLayout;
	ImageView progressBar;
	ImageView noticeImage;
	ImageView refreshImage;
	TextView noticeText;
	private ImageView loadingAnimImage;
	protected Map<String, List<String>> responseHeaders;
	/**
	 * Empty until the first reply; each onRequestComplete call replaces it with the body.
	 */
	protected String responseMessage = "";

	@Override
	protected final void prepare() {
		setContentView(R.layout.category_activity_layout);
		gridView = (GridView) findViewById(R.id.gridView_category);
		bottomLayout = (RelativeLayout) findViewById(R.id.ly_bott);
		progressBar = (ImageView) findViewById(R.id.progressBar);
		noticeImage = (ImageView) findViewById(R.id.notice_image);
		refreshImage = (ImageView) findViewById(R.id.notice_refresh);
		noticeText = (TextView) findViewById(R.id.notice_text);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		loadingAnimImage = (ImageView) findViewById(R.id.iv_load);
	}

	@Override
	protected final void initialize() {
		// Runs after prepare, since refreshImage is only found there.
		refreshImage.setOnClickListener(new CategoryRefreshListener(this));
		imageLoader = new ImageLoader(this, 1);
		channelUrl = AppConfig.CHANNEL_LIST_URL + categoryId;
		httpClient = new HttpRequest();
		// Code 0 starts ChannelInitTask through handleMessage; the loader shown just after stays
		// until code 2 or an error code hides it.
		uiHandler.sendEmptyMessage(0);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimImage.startAnimation(AppUtils.loadingAnimation());
	}

	@Override
	public final void onRequestComplete(int state, String requestUrl,
			Map<String, List<String>> responseHeaders, String response,
			Exception e) {

		responseMessage = response;
		this.responseHeaders = responseHeaders;

		// State 4 gives code 8 (parameter error), 3 gives 9 (no network), 1 gives 1, which starts
		// ChannelLoadTask, and every other state gives 3 (connection failed); no path here posts 2
		// or 6 directly.
		if (state == 4) {
			uiHandler.sendEmptyMessage(8);
		} else if (state == 3) {
			uiHandler.sendEmptyMessage(9);
		} else if (state == 1) {
			uiHandler.sendEmptyMessage(1);
		} else {
			uiHandler.sendEmptyMessage(3);
		}
	}

	@Override
	protected final void handleMessage(Message msg) {

		switch (msg.what) {

		case 0:
			final ChannelInitTask initialTask = new ChannelInitTask(this);
			new Thread(initialTask).start();

			break;
		case 1:
			final ChannelLoadTask loadTask = new ChannelLoadTask(this);
			new Thread(loadTask).start();

			break;

		case 2:

			List<ChannelData> mList = channelList;
			ImageLoader imageLoader = this.imageLoader;
			// Binds channelList as it is now, so it must already be filled when code 2 is posted;
			// CategoryAdapter receives only the list and this activity.
			categoryAdapter = new CategoryAdapter(mList, this);

			gridView.setAdapter(categoryAdapter);
			gridView.setOnItemClickListener(this);
			bottomLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			loadingAnimImage.setAnimation(null);

			break;
		// Codes 3, 4, 9, 6 and 8 differ only in the notice text; each stops the animations and
		// shows refreshImage for a retry through CategoryRefreshListener.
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
		case 6:
			bottomLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setAnimation(null);
			noticeImage.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.VISIBLE);
			noticeText.setText(getString(R.string.request_no_data));
			loadingLayout.setVisibility(View.GONE);
			loadingAnimImage.setAnimation(null);
			break;
		case 8:
			bottomLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			noticeImage.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.VISIBLE);
			progressBar.setAnimation(null);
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prepare must precede initialize, which uses the views prepare finds.
		prepare();
		initialize();
	}

	// 获得某个item的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes channelList directly, so the grid must keep the same order; a null
		// entry or a missing id opens nothing.
		ChannelData channelData = (ChannelData) channelList.get(position);
		if (channelData != null && channelData.getChannelId() != null) {

			// Channel id 15 gives CHANNEL_SOFT_LIST_URL followed by cid=15&;
			// ApplyRoGameListActivity then appends ord=1& or ord=3& for its two tabs.
			String webPathprefix = AppConfig.CHANNEL_SOFT_LIST_URL + "cid="
					+ channelData.getChannelId() + "&";

			Bundle data = new Bundle();
			// These keys match the ones ApplyRoGameListActivity.initData reads for its URL prefix
			// and title.
			data.putString("webPathprefix", webPathprefix);
			data.putString("channel_name", channelData.getChannelName());

			Intent intent = new Intent(this,
					ApplyRoGameListActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and onPause below bracket each visible period for analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}
