/*
 * Builds the home page of the store: a top image gallery that advances on its own, with one dot
 * per entry, above a tab host that runs a hot-recommendation list and a special-selection page as
 * embedded activities. Control passes through message codes on the inherited handler. Code 0,
 * posted by onResume while there is no gallery data, starts a HomeDataLoader thread, and code 1,
 * posted when a request completes with code 1, starts a HomeNoticeLoader thread. Code 2 builds the
 * gallery from galleryData, and code 3 advances it every 3000 ms until the activity finishes.
 * onCreate must run initView before initData, because initData wires the gallery and tab host that
 * initView looks up.
 */
package com.mivaro.gamemarket.activitygroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.adapter.TopGalleryAdapter;
import com.mivaro.gamemarket.activity.SoftWareListActivity;
import com.mivaro.gamemarket.activity.SpecialActivity;
import com.mivaro.gamemarket.config.AppConfig;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.http.HttpRequest;
import com.mivaro.gamemarket.json.bean.TopGalleryData;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.ImageLoader;
import com.mivaro.gamemarket.util.Refreshable;
import com.mivaro.gamemarket.view.ImprovedTabHost;
import com.mivaro.gamemarket.view.TabChangeListener;
import com.mivaro.gamemarket.view.TabSpec;
import com.mivaro.gamemarket.view.TopGalleryView;

import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivityGroup implements AdapterView.OnItemClickListener,
      AdapterView.OnItemSelectedListener, HttpCallback {
	private TopGalleryAdapter galleryAdapter;
	/**
	 * Gallery entries. While this is null or empty, onResume posts message 0 again, and both
	 * message 2 and onItemClick return without doing anything.
	 */
	List<TopGalleryData> galleryData;
	private ImprovedTabHost tabHost;
	private Gallery gallery;
	/**
	 * One indicator dot per gallery entry, indexed by entry index and built in message 2;
	 * onItemSelected uses these dots, so message 2 must run first.
	 */
	private View[] dotViews;
	private LinearLayout indicatorLayout;
	/**
	 * Gallery position that maps to entry 0. Message 3 jumps back to it after the last entry.
	 */
	private int centerPosition = 0;
	/**
	 * Entry index (gallery position modulo entry count) of the last selected item, so it always
	 * lies between 0 and count - 1.
	 */
	private int currentPosition = 0;
	String responseUrl;
	HttpRequest httpRequest;
	private ImageLoader imageLoader;
	private TabChangeListener tabChangeListener = new HomeTabListener(this);

	/**
	 * Inflates the shared tab_item layout, writes the label into it, and uses the whole view as
	 * the tab's indicator.
	 */
	private void setTabLabel(TabSpec tab, String text) {
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		TextView title = (TextView) tabIndicator.findViewById(R.id.tab_indicator_label);
		title.setText(text);
		tabIndicator.setBackgroundResource(R.drawable.bg_toptab_selected);
		tab.setIndicator(tabIndicator);
	}

	/**
	 * Asks a hosted tab activity to reload. Nothing happens if the id has not been started or if
	 * the activity does not implement Refreshable.
	 */
	private void refreshLocalActivity(String id) {
		Activity activity = getLocalActivityManager().getActivity(id);
		if (activity != null && activity instanceof Refreshable) {
			((Refreshable) activity).onRefresh();
		}
	}

	@Override
	protected final void initData() {
		httpRequest = new HttpRequest();
		int type = 4;
		imageLoader = new ImageLoader(this, type);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnTouchListener(touchListener);
		Intent hotRecommendIntent = new Intent(this, SoftWareListActivity.class);
		Bundle webPathprefixBundle = new Bundle();
		webPathprefixBundle.putString("webPathprefix", AppConfig.HOT_RECOMMEND_URL);
		hotRecommendIntent.putExtras(webPathprefixBundle);

		Intent specialSelectIntent = new Intent(this, SpecialActivity.class);
		TabSpec tabSpace;
		// The tab host is given this group's activity manager before any intent tab is added, so
		// the two tab intents run as child activities of this group.
		tabHost.setup(getLocalActivityManager());
		tabSpace = tabHost.newTabSpec("hotrecommend");
		setTabLabel(tabSpace, getResources().getString(R.string.home_hot_recommend));
		tabHost.addTab(tabSpace.setContent(hotRecommendIntent));
		tabSpace = tabHost.newTabSpec("toppicks");
		setTabLabel(tabSpace, getResources().getString(R.string.home_special_select));
		tabHost.addTab(tabSpace.setContent(specialSelectIntent));
		tabHost.setOnTabChangeListener(tabChangeListener);

		// Called after both tabs are added, so the first tab's activity already exists to be
		// refreshed.
		refreshLocalActivity("hotrecommend");
	}

	@Override
	public final void onRequestComplete(int responseCode, String response,
			Map<String, List<String>> headers, String url, Exception e) {
		responseUrl = url;
		// Only response code 1 leads anywhere. All other codes, including calls that carry an
		// exception, are dropped, with only the URL kept.
		switch (responseCode) {
		case 1:
			handler.sendEmptyMessage(1);
			break;
		}
	}

	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			new Thread(new HomeDataLoader(this)).start();
			break;
		case 1:
			new Thread(new HomeNoticeLoader(this)).start();
			break;
		case 2:
			// init top gallery
			if (galleryData == null || galleryData.size() == 0) {
				return;
			}
			int linkCount = galleryData.size();
			galleryAdapter = new TopGalleryAdapter(this, galleryData, imageLoader);
			gallery.setAdapter(galleryAdapter);
			gallery.setVisibility(View.VISIBLE);

			// Dots are 10 x 10 pixels with a 5-pixel left margin and are appended to the indicator
			// layout.
			dotViews = new View[linkCount];
			for (int i = 0; i < linkCount; i++) {
				dotViews[i] = new View(this);
				LinearLayout.LayoutParams dotLayouParams = new LinearLayout.LayoutParams(10, 10);
				dotLayouParams.setMargins(5, 0, 0, 0);
				indicatorLayout.addView(dotViews[i], dotLayouParams);
			}
			// Rounds down to a multiple of the entry count, so this position maps to entry 0. With
			// 4 entries, 1073741823 % 4 = 3, which gives 1073741820.
			centerPosition = 1073741823 - (1073741823 % linkCount);
			gallery.setSelection(centerPosition);
			// Starts the auto-advance loop, which message 3 keeps going by re-posting itself.
			handler.sendEmptyMessageDelayed(3, 3000);
			break;
		case 3:
			if (!isFinishing()) {
				// If the selected entry is not the last one, the gallery moves to currentPosition
				// + 1. Otherwise it returns to centerPosition, which is entry 0. For 3 entries the
				// order is 0, 1, 2, 0 and so on.
				if ((currentPosition % galleryData.size()) < (galleryData.size() - 1)) {
					gallery.setSelection(currentPosition + 1);
				} else {
					gallery.setSelection(centerPosition);
				}
				handler.sendEmptyMessageDelayed(3, 3000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.home_activity_layout);
		tabHost = (ImprovedTabHost) findViewById(android.R.id.tabhost);
		gallery = (TopGalleryView) findViewById(R.id.gallery);

		// The height keeps a 225:126 ratio to the width. A width of 450 gives 126 * 450 / 225 =
		// 252 before scaleSize.
		int[] screenSize = AppUtils.getScreenSize(this);
		int width = AppUtils.scaleSize(screenSize[1]);
		int height = AppUtils.scaleSize(126 * width / 225f);
		FrameLayout.LayoutParams galleryParams = new FrameLayout.LayoutParams(width, height);
		gallery.setLayoutParams(galleryParams);
		indicatorLayout = (LinearLayout) findViewById(R.id.top_gallery_index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		if (AppUtils.isNetworkConnected(this) && !AppUtils.isWifiConnected(this)) {
			Toast.makeText(this, R.string.no_wifi_msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending auto-advance message, so no tick runs after destruction.
		handler.removeMessages(3);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		if (galleryData == null || galleryData.size() == 0) {
			return;
		}
		// The gallery position is reduced to an entry index. With 3 entries, position 7 becomes
		// entry 1.
		int pageIndex = position % galleryData.size();
		TopGalleryData data = galleryData.get(pageIndex);
		// A special id takes precedence and opens that special's list. Otherwise an apk id opens
		// the detail page, and an entry with neither does nothing on click.
		if (data.getSpecialId() != null) {
			String specialUrl = AppConfig.SPECIAL_URL_PREFIX + data.getSpecialId() + "&";
			Intent intent = new Intent(this, SpecialSoftWareListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("webPathprefix", specialUrl);
			bundle.putString("specialname", data.getSpecialName());
			bundle.putString("special_logo", data.getBigPicPath());
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (data.getApkId() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("Name", data.getSpecialName());
			bundle.putString("apkId", data.getApkId());
			AppUtils.openSoftDetail(this, bundle);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Highlights only the dot of the selected entry and resets every other dot.
		this.currentPosition = position % galleryData.size();
		for (int i = 0; i < galleryData.size(); i++) {
			if (i == (currentPosition % galleryData.size())) {
				dotViews[i].setBackgroundResource(R.drawable.dot_selected);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dot);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public void onResume() {
		super.onResume();
		// Retries loading each time the page is shown again while no gallery data has arrived.
		if (galleryData == null || galleryData.size() == 0) {
			handler.sendEmptyMessage(0);
		}
	}

	View.OnTouchListener touchListener = new HomeTouchListener(this);
}
