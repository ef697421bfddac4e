/*
 * Lists apps that have updates, showing each installed app's icon, and offers an ignore/detail
 * popup for a tapped entry. Loading starts in onRefresh, which shows the loading panel and sends
 * message 1 to an UpdateHandler. sortPatchFirst and loadIcons work on updateList in place, and
 * loadIcons refills iconCache, the same map the adapter was built with. onClick acts on the entry
 * at selectedPosition and resets it to -1 after every popup click. The "action_update_all_data"
 * receiver is registered in onCreate after prepare() and initialize(), and unregistered in
 * onDestroy.
 */
package com.mivaro.gamemarket.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activitygroup.ManageActivity;
import com.mivaro.gamemarket.adapter.SoftUpdateAdapter;
import com.mivaro.gamemarket.core.data.ApkDownloadManager;
import com.mivaro.gamemarket.json.bean.SoftUpdateData;
import com.mivaro.gamemarket.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftWareUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	List<SoftUpdateData> updateList;
	List<SoftUpdateData> patchList;
	List<SoftUpdateData> fullList;
	ListView updateListView;
	private Map<String, Drawable> iconCache;
	SoftUpdateAdapter adapter;
	private Context context;
	LinearLayout loadingLayout;
	ImageView loadingImage;
	LinearLayout emptyLayout;
	PopupWindow popupWindow;
	View popupView;
	String[] apkNameAndId = new String[2];
	ApkDownloadManager downloadManager = null;

	int statusBarHeight = 0;
	int screenHeight = 0;
	/**
	 * Assumed popup height until the popup's content view has been measured; after that, the
	 * measured height replaces it.
	 */
	int popupHeight = 300;
	/**
	 * Index into updateList that the popup's actions apply to; -1 means no entry is selected.
	 */
	int selectedPosition = -1;
	int manageOffset = 0;
	/**
	 * Ensures the parent ManageActivity's top offset is read only once.
	 */
	boolean offsetResolved = false;

	// Moves the entries that offer a patch to the front of the list.
	static void sortPatchFirst(SoftWareUpdateActivity activity) {
		// Stable partition: for example, [A full, B patch, C full] becomes [B, A, C]. A patch path
		// that is null or only whitespace counts as no patch. patchList and fullList are scratch
		// lists cleared on each call.
		activity.patchList.clear();
		activity.fullList.clear();
		for (SoftUpdateData data : activity.updateList) {
			if (data.getApkPatchPath() != null
					&& !data.getApkPatchPath().trim().equals("")) {
				activity.patchList.add(data);
				continue;
			}
			activity.fullList.add(data);
		}
		activity.updateList.clear();
		activity.updateList.addAll(activity.patchList);
		activity.updateList.addAll(activity.fullList);
	}

	// Shows the popup below the item when it fits, otherwise above it.
	static void showPopupWindow(SoftWareUpdateActivity activity, View itemView,
			int listTop, int listHeight) {
		if (!activity.offsetResolved) {
			Activity parent = activity.getParent();
			if (parent != null && parent instanceof ManageActivity) {
				activity.manageOffset = ((ManageActivity) parent).getTopOffset();
			}
			activity.offsetResolved = true;
		}
		// statusBarHeight is the top of the outermost window's visible frame, and it is measured
		// again while it is still 0.
		if (activity.statusBarHeight == 0) {
			Activity root;
			for (root = activity; root.getParent() != null; root = root.getParent()) {
			}
			Rect frame = new Rect();
			root.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			activity.statusBarHeight = frame.top;
		}
		if (activity.screenHeight == 0) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			activity.screenHeight = metrics.heightPixels;
		}
		// Worked case: item top 100 and bottom 200 give a centre of 150. With popupHeight 300 and
		// listHeight 600, 450 < 600, so the popup goes below the item.
		int itemCenter = (itemView.getTop() + itemView.getBottom()) / 2;
		int contentHeight = activity.popupWindow.getContentView().getHeight();
		if (contentHeight != 0) {
			activity.popupHeight = contentHeight;
		}
		boolean showBelow = itemCenter + activity.popupHeight < listHeight;
		// A popup that is already showing is left where it is.
		if (!activity.popupWindow.isShowing()) {
			int halfHeight = itemView.getHeight() / 2;
			if (showBelow) {
				// Offset from the screen top: manageOffset 0, listTop 50, item top 100, status bar
				// 25 and half height 50 give y = 225. If more than half the item has scrolled
				// above the list, the popup is pinned to the list's top instead.
				int y = itemView.getTop() < -halfHeight ? activity.manageOffset
						+ listTop + activity.statusBarHeight
						: activity.manageOffset + listTop + itemView.getTop()
								+ activity.statusBarHeight + halfHeight;
				activity.popupWindow.showAtLocation(activity.popupView,
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
			} else {
				// Offset from the screen bottom: screenHeight 800, half 50, item top 500, listTop
				// 50, manageOffset 0 and status bar 25 give y = 800 - 625 = 175. When top +
				// listTop + half exceeds listHeight, listHeight replaces that sum.
				int y = itemView.getTop() + listTop + halfHeight > listHeight ? activity.screenHeight
						- (activity.statusBarHeight + listHeight + activity.manageOffset)
						: activity.screenHeight
								- (halfHeight + (itemView.getTop() + listTop + activity.manageOffset) + activity.statusBarHeight);
				activity.popupWindow.showAtLocation(activity.popupView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
			}
		}
	}

	final Map<String, Drawable> loadIcons() {
		// Cleared and refilled in place because the adapter holds this same map. Packages that are
		// not installed are skipped and get no icon entry.
		iconCache.clear();
		PackageManager pManager = this.getPackageManager();
		for (SoftUpdateData data : updateList) {
			if (data.getPackageName() != null) {
				try {
					PackageInfo packageInfo = pManager.getPackageInfo(
							data.getPackageName(), 0);
					iconCache.put(data.getPackageName(),
							pManager.getApplicationIcon(packageInfo.applicationInfo));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return iconCache;
	}

	/**
	 * Message 1 from onRefresh goes to this handler; handleMessage below does nothing.
	 */
	private Handler handler = new UpdateHandler(this);

	@Override
	protected final void prepare() {
		setContentView(R.layout.softwareupdate_activity_layout);
		updateListView = (ListView) findViewById(R.id.update_listview);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		loadingImage = (ImageView) findViewById(R.id.iv_load);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

		popupView = getLayoutInflater().inflate(R.layout.op_window_update, null);
		LinearLayout ignoreUpdate = (LinearLayout) popupView
				.findViewById(R.id.ll_ignore);
		LinearLayout detailLinearLayout = (LinearLayout) popupView
				.findViewById(R.id.ll_app_detail);
		ignoreUpdate.setOnClickListener(this);
		detailLinearLayout.setOnClickListener(this);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set because on older platform versions PopupWindow needs one
		// for outside touches to dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.t_pic));
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setTouchable(true);
		// Focusable so that the popup takes focus and the back key can dismiss it.
		popupWindow.setFocusable(true);
	}

	@Override
	protected final void initialize() {
		super.initialize();
		context = this;
		downloadManager = new ApkDownloadManager(context);
		updateList = new ArrayList<SoftUpdateData>();
		patchList = new ArrayList<SoftUpdateData>();
		fullList = new ArrayList<SoftUpdateData>();
		iconCache = new HashMap<String, Drawable>();
		adapter = new SoftUpdateAdapter(context, updateList, iconCache);
		updateListView.setAdapter(adapter);
		updateListView.setOnItemClickListener(new UpdateItemClickListener(this));
	}

	@Override
	protected final void handleMessage(Message msg) {

	}

	@Override
	public final void onRefresh() {
		// Shows the loading panel and hides the list and the empty state before asking the handler
		// to reload.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingImage.startAnimation(AppUtils.loadingAnimation());
		emptyLayout.setVisibility(View.GONE);
		updateListView.setVisibility(View.GONE);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		// data is read before the entry is removed, so the ignore runnable still receives it after
		// updateList.remove.
		if (selectedPosition != -1) {
			SoftUpdateData data = (SoftUpdateData) adapter
					.getItem(selectedPosition);
			switch (v.getId()) {
			case R.id.ll_ignore:
				// The entry leaves the list at once, while the ignore itself runs on a new thread.
				updateList.remove(selectedPosition);
				new Thread(new IgnoreUpdateRunnable(this, data)).start();
				adapter.notifyDataSetChanged();
				break;
			case R.id.ll_app_detail:
				Bundle bundle = new Bundle();
				bundle.putString("Name", data.getApkName());
				bundle.putString("apkId", data.getApkId());
				AppUtils.openAppDetail(this, bundle);
				break;
			}
		}
		// The reset and the dismissal happen on every click, with or without a selection.
		selectedPosition = -1;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepare();
		initialize();
		this.registerReceiver(updateReceiver, new IntentFilter(
				"action_update_all_data"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			this.unregisterReceiver(updateReceiver);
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
	}
	
	private BroadcastReceiver updateReceiver = new UpdateReceiver2(this);
}
