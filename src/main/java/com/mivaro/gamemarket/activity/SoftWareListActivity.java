/*
 * Shows a paged list of apps fetched over the network, optionally under a large "special" header
 * image. A request is started on a LoadDataThread. Its result arrives in onRequestResult, which
 * turns the error code into uiHandler messages. handleMessage then parses the JSON with Gson,
 * appends the items to appList, advances pageCount and switches the list footer between load-more,
 * no-more and error states. While DownloadService still needs initialization, onCreate registers
 * InitFinishReceiver and starts the service instead of calling initialize(). The first page load
 * is started exactly once, from onCreate, initialize() or onResume, guarded by firstLoad.
 */
package com.mivaro.gamemarket.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.adapter.SoftListAdapter;
import com.mivaro.gamemarket.download.DownloadService;
import com.mivaro.gamemarket.image.ImageRequest;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.json.bean.SoftlistData;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoftWareListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, HttpCallback {

	/**
	 * Outermost ancestor activity, found by walking getParent() in initialize(); it is this
	 * activity itself when there is no parent.
	 */
	Context rootActivity;
	private LayoutInflater inflater;

	LinearLayout loadingLayout;
	ImageView loadingImage;
	TextView loadingText;

	ListView appListView;
	View footerView;
	private View specialHeaderView;

	LinearLayout loadMoreLayout;
	private Button loadMoreButton;
	private LinearLayout footerLoadingLayout;
	private ImageView footerProgressImage;
	private LinearLayout emptyLayout;
	private RelativeLayout errorLayout;
	private TextView messageText;
	private Button refreshButton;

	ImageView specialLogo;

	List<SoftlistData> appList;
	SoftListAdapter adapter;
	private DataUpdateReceiver dataUpdateReceiver;
	String pathPrefix;
	InitFinishReceiver initFinishReceiver;
	private ImageLoader imageLoader;
	private String errorMessage = "";

	/**
	 * -1, the default when the extra is absent, selects the adapter constructor without a list
	 * type.
	 */
	private int listType = -1;
	private String specialBigPicUrl;
	private String specialDescription;
	private NoWifiReceiver2 noWifiReceiver = new NoWifiReceiver2(this);

	/**
	 * Number of pages appended so far; it is incremented after each page that parses and set back
	 * to 0 by resetPage.
	 */
	int pageCount = 0;
	/**
	 * A page of pageSize items or more means another page may exist, and fewer means the end was
	 * reached.
	 */
	int pageSize = 15;
	/**
	 * Set through markLoading and cleared as soon as any request result arrives, whether it
	 * succeeded or failed.
	 */
	boolean loading = false;
	/**
	 * When this is not -1, initialize registers a DataUpdateReceiver for "action_data_update", and
	 * onDestroy unregisters it under the same test.
	 */
	int listType2Value = -1;
	private boolean special = false;
	private boolean immediate = false;
	/**
	 * Ensures that only one of onCreate, initialize and onResume starts the first page load.
	 */
	private boolean firstLoad = true;

	/**
	 * Values carried in msg.obj of MSG_UPDATE_FOOTER; each one selects which footer section is
	 * visible.
	 */
	private static final int STATUS_CAN_LOAD_MORE = 0;
	private static final int STATUS_NO_MORE = 1;
	private static final int STATUS_ERROR = 2;

	private static final int MSG_LOAD_PIC = 100;
	private static final int MSG_REMOVE_LOADING = 102;
	private static final int MSG_UPDATE_FOOTER = 103;

	/**
	 * Builds the query string for one page; for example, pageCount 2 and pageSize 15 give
	 * "page=2&limit=15&appChannel=game".
	 */
	public static String buildPageParams(int pageCount, int pageSize) {
		return new StringBuilder().append("page=").append(pageCount)
				.append("&").append("limit=").append(pageSize)
				.append("&appChannel=game").toString();
	}

	/**
	 * Runs ItemUpdateRunnable with the given value on a new thread.
	 */
	static void startItemUpdate(SoftWareListActivity activity, String value) {
		new Thread(new ItemUpdateRunnable(activity, value)).start();
	}

	static void markLoading(SoftWareListActivity activity) {
		activity.loading = true;
	}

	static void resetPage(SoftWareListActivity activity) {
		activity.pageCount = 0;
	}

	/**
	 * Swaps the load-more button for the footer spinner before requesting the next page; pageCount
	 * advances only when that page parses.
	 */
	final void loadMore() {
		loadMoreLayout.setVisibility(View.GONE);
		footerLoadingLayout.setVisibility(View.VISIBLE);
		footerProgressImage.startAnimation(AppUtils.loadingAnimation());
		new LoadDataThread(this, (byte) 0).start();
	}

	@Override
	protected final void initialize() {
		super.initialize();
		Log.i("MSG", "initContent");
		// The extras are optional. Without them every setting keeps its default, so the list is
		// not special and no data-update receiver is registered.
		Bundle content = getIntent().getExtras();
		if (content != null) {
			pathPrefix = content.getString("webPathprefix");
			specialBigPicUrl = content.getString("special_bigpic");
			listType = content.getInt("list_type", -1);
			listType2Value = content.getInt("list_type2", -1);
			specialDescription = content.getString("special_description");
			immediate = content.getBoolean("immediate", false);
			special = content.getBoolean("special", false);
			if (listType2Value != -1) {
				dataUpdateReceiver = new DataUpdateReceiver(this, (byte) 0);
				this.registerReceiver(dataUpdateReceiver, new IntentFilter(
						"action_data_update"));
			}
		}

		// Walks up nested parents, as inside an activity group, so that rootActivity holds the
		// outermost one.
		Activity rootActivity = this;
		while (rootActivity.getParent() != null) {
			rootActivity = rootActivity.getParent();
		}
		this.rootActivity = rootActivity;

		setContentView(R.layout.software_list_activity);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		appListView = (ListView) this.findViewById(R.id.lv_app_list);
		loadingLayout = (LinearLayout) this.findViewById(R.id.ll_loading);
		loadingImage = (ImageView) this.findViewById(R.id.iv_load);
		loadingText = (TextView) this.findViewById(R.id.tx_load);

		// The footer holds four alternative sections (load-more, spinner, empty, error). Each
		// footer state in handleMessage shows one of them and hides the rest.
		footerView = inflater.inflate(R.layout.software_list_footer, null);
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout1);
		loadMoreButton = (Button) footerView.findViewById(R.id.btn_loadmore);
		footerLoadingLayout = (LinearLayout) footerView
				.findViewById(R.id.layout2);
		footerProgressImage = (ImageView) footerView
				.findViewById(R.id.iv_progress);
		emptyLayout = (LinearLayout) footerView.findViewById(R.id.layout3);
		errorLayout = (RelativeLayout) footerView.findViewById(R.id.layout4);
		messageText = (TextView) footerView.findViewById(R.id.tv_message_text);
		refreshButton = (Button) footerView.findViewById(R.id.btn_refresh);

		loadingImage.startAnimation(AppUtils.loadingAnimation());

		loadingText.setText(R.string.request_loading);

		appList = new ArrayList<SoftlistData>();
		imageLoader = new ImageLoader(this, 1);

		// A non-special list gets only the footer. A special list also gets a non-selectable
		// header and always uses the adapter constructor without listType.
		if (!special) {
			if (listType == -1) {
				adapter = new SoftListAdapter(this, appList, imageLoader);
			} else {
				adapter = new SoftListAdapter(this, appList, imageLoader,
						listType);
			}
			// Added with isSelectable false, so taps on the footer never reach onItemClick.
			appListView.addFooterView(footerView, null, false);
			appListView.setAdapter(adapter);
		} else {

			specialHeaderView = inflater.inflate(
					R.layout.special_software_top_view, null);
			specialLogo = (ImageView) specialHeaderView
					.findViewById(R.id.special_logo);
			// The header image's height keeps the 281:480 ratio to its width and is passed through
			// dip2px again; a width of 480 gives dip2px(281).
			int width = AppUtils.dip2px(AppUtils.getScreenSize(this)[1]);
			int height = AppUtils.dip2px(width * 281.0f / 480.0f);
			specialLogo.setLayoutParams(new LinearLayout.LayoutParams(width,
					height));
			Bitmap bitmap = null;
			// Without a picture URL, or when loadBitmap returns null, the bundled icon_special_big
			// drawable is shown. SpecialImageCallback is handed to the loader along with the
			// request.
			if(specialBigPicUrl!=null){
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.setType(1);
				imageRequest.setUrl(specialBigPicUrl);
				ImageLoader specialImageLoader = new ImageLoader(this, 4);
				bitmap = specialImageLoader.loadBitmap(imageRequest, new SpecialImageCallback(this));
			}

			if (bitmap != null) {
				specialLogo.setImageBitmap(bitmap);
			} else {
				specialLogo.setImageResource(R.drawable.icon_special_big);
			}
			// Both header and footer are added before setAdapter, which older ListView versions
			// require.
			appListView.addFooterView(footerView, null, false);
			appListView.addHeaderView(specialHeaderView, null, false);
			adapter = new SoftListAdapter(this, appList, imageLoader);
			appListView.setAdapter(adapter);
		}

		appListView.setOnItemClickListener(this);
		loadMoreButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		registerReceiver(this.updateAllReceiver, new IntentFilter(
				"action_update_all_data"));

		// 注册无wifi提醒receiever
		registerReceiver(noWifiReceiver, new IntentFilter(
				"tell_can_not_download_without_wifi"));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		appListView.setOnScrollListener(scrollListener);

		// initFinishReceiver is non-null only on the deferred path from onCreate. So this load
		// runs when initialize() is reached after the service finishes initializing, not on the
		// direct path.
		if (firstLoad && initFinishReceiver != null) {
			new LoadDataThread(this, (byte) 0).start();
			firstLoad = false;
		}
	}

	@Override
	public final void onRequestResult(int errorCode, String url,
			Map<String, List<String>> responsHeaders, final String result,
			final Exception e) {
		// Cleared first so that a new request can start whatever the outcome; views are changed
		// only through uiHandler messages, never here.
		loading = false;
		uiHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
		// Handled codes are 3 (no network), 1 (success), 4 (bad parameters) and 2 (connection
		// failure). Any other code only removes the loading panel and leaves the footer as it was.
		if (errorCode == 3) {
			errorMessage = getString(R.string.request_no_network);
			uiHandler.sendMessage(uiHandler.obtainMessage(MSG_UPDATE_FOOTER,
					STATUS_ERROR));
		} else if (errorCode == 1) {
			// An empty body with nothing loaded yet is shown as an error; after earlier pages it
			// means the end of the list.
			if (result.equals("")) {
				if (appList.size() == 0) {
					errorMessage = getString(R.string.request_no_data);
					uiHandler.sendMessage(uiHandler.obtainMessage(
							MSG_UPDATE_FOOTER, STATUS_ERROR));
				} else {
					uiHandler.sendMessage(uiHandler.obtainMessage(
							MSG_UPDATE_FOOTER, STATUS_NO_MORE));
				}
			} else {
				uiHandler.sendMessage(uiHandler.obtainMessage(MSG_LOAD_PIC,
						result));
			}
		} else if (errorCode == 4) {
			errorMessage = getString(R.string.request_parameter_err);
			uiHandler.sendMessage(uiHandler.obtainMessage(MSG_UPDATE_FOOTER,
					STATUS_ERROR));
		} else if (errorCode == 2) {
			errorMessage = getString(R.string.request_connect_fail);
			uiHandler.sendMessage(uiHandler.obtainMessage(MSG_UPDATE_FOOTER,
					STATUS_ERROR));
			e.printStackTrace();
		}
	}

	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_PIC:
			Gson gson = new Gson();
			try {
				Type type = new SoftListTypeToken(
						SoftWareListActivity.this).getType();
				List<SoftlistData> datas = gson.fromJson((String) msg.obj,
						type);
				// For example, with pageSize 15 a page of 15 items shows the load-more button, and
				// a page of 9 shows the end state.
				if (datas.size() >= pageSize) {
					uiHandler.sendMessage(uiHandler.obtainMessage(
							MSG_UPDATE_FOOTER, STATUS_CAN_LOAD_MORE));
				} else if (datas.size() < pageSize) {
					uiHandler.sendMessage(uiHandler.obtainMessage(
							MSG_UPDATE_FOOTER, STATUS_NO_MORE));
				}

				// Items are appended in arrival order, so appList holds every page loaded so far.
				appList.addAll(datas);
				pageCount++;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} catch (Exception ee) {
				errorMessage = getString(R.string.request_data_err);
				uiHandler.sendMessage(uiHandler.obtainMessage(
						MSG_UPDATE_FOOTER, STATUS_ERROR));
				ee.printStackTrace();
			}
			break;
		case MSG_REMOVE_LOADING:
			// Hides the full-screen loading panel and reveals the list on the first result; later
			// results find both already in that state.
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingImage.setAnimation(null);
				loadingLayout.setVisibility(View.GONE);
			}
			if (appListView.getVisibility() == View.GONE) {
				appListView.setVisibility(View.VISIBLE);
			}
			break;
		case MSG_UPDATE_FOOTER:
			switch ((Integer) msg.obj) {
			case STATUS_CAN_LOAD_MORE:
				loadMoreLayout.setVisibility(View.VISIBLE);
				footerProgressImage.setAnimation(null);
				footerLoadingLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				break;
			case STATUS_ERROR:
				loadMoreLayout.setVisibility(View.GONE);
				footerProgressImage.setAnimation(null);
				footerLoadingLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				// errorMessage was set in onRequestResult just before the STATUS_ERROR message was
				// sent.
				messageText.setText(errorMessage);
				break;
			case STATUS_NO_MORE:
				loadMoreLayout.setVisibility(View.GONE);
				footerProgressImage.setAnimation(null);
				footerLoadingLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				// The footer is detached from the list here, so no further load-more control
				// appears for this list.
				appListView.removeFooterView(footerView);
				break;
			}
			break;
		}
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_loadmore:
			loadMore();
			break;
		// Retries the same page after an error, since a failed request does not advance pageCount.
		case R.id.btn_refresh:
			errorLayout.setVisibility(View.GONE);
			footerLoadingLayout.setVisibility(View.VISIBLE);
			footerProgressImage.startAnimation(AppUtils.loadingAnimation());
			new LoadDataThread(this, (byte) 0).start();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While the service needs initialization, the views are not built yet; the service is
		// started and initialize() is not called here.
		if (DownloadService.needsInitialization()) {
			initFinishReceiver = new InitFinishReceiver(this, (byte) 0);
			this.registerReceiver(initFinishReceiver, new IntentFilter(
					"action_data_init_finish"));
			startService(new Intent(this, DownloadService.class));
		} else {
			initialize();
		}

		// immediate is only read in initialize(). On the deferred path it is still false here, so
		// the first load is left to initialize() once the views exist.
		if (immediate) {
			new LoadDataThread(this, (byte) 0).start();
			firstLoad = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// appListView is non-null only after initialize() has run, and that is where
		// updateAllReceiver was registered.
		if (updateAllReceiver != null && appListView != null) {
			this.unregisterReceiver(updateAllReceiver);
		}
		if (noWifiReceiver != null) {
			this.unregisterReceiver(noWifiReceiver);
		}
		if (listType2Value != -1 && dataUpdateReceiver != null) {
			this.unregisterReceiver(dataUpdateReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the special header view takes the first list position
		if (special) {
			position--;
		}
		// Positions beyond the end of appList are ignored.
		if (appList != null && appList.size() > position && appList.get(position) != null) {
			Bundle bundle = new Bundle();
			bundle.putString("Name", appList.get(position).getApkName());
			bundle.putString("apkId", appList.get(position).getApkId());
			AppUtils.openAppDetail(this, bundle);
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		// Restarts the loading animation and text if the panel is still showing without an
		// animation.
		if (loadingLayout != null
				&& loadingLayout.getVisibility() == View.VISIBLE
				&& loadingImage != null && loadingImage.getAnimation() == null) {
			loadingImage.startAnimation(AppUtils.loadingAnimation());
			loadingText.setText(R.string.request_loading);
		}
		// Covers the direct path, where initialize() ran in onCreate without loading because
		// immediate was false.
		if (firstLoad && appListView != null) {
			new LoadDataThread(this, (byte) 0).start();
			firstLoad = false;
		}
	}
	
    private BroadcastReceiver updateAllReceiver = new UpdateAllReceiver(this);
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
}
