/*
 * Shows downloads in an expandable list with two groups, one for tasks still in progress and one
 * for finished files, and offers delete and detail actions in a popup. When the download service
 * still needs setup, onCreate waits for its finish broadcast; otherwise it builds the UI at once.
 * initialize wires the list and registers a receiver for update broadcasts, then loadDownloadData
 * refills both groups from the service and posts message 100 so handleMessage refreshes the
 * adapter. onClick acts on the item chosen through selectedGroup and selectedChild, and
 * showOperationWindow places the popup above or below the touched row using cached screen offsets.
 */
package com.mivaro.gamemarket.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activitygroup.ManageActivity;
import com.mivaro.gamemarket.adapter.DownloadManagerAdapter;
import com.mivaro.gamemarket.download.DownloadManager;
import com.mivaro.gamemarket.download.DownloadService;
import com.mivaro.gamemarket.download.DownloadTask;
import com.mivaro.gamemarket.model.ApkInfo;
import com.mivaro.gamemarket.model.DownloadData;
import com.mivaro.gamemarket.model.DownloadItem;
import com.mivaro.gamemarket.util.ApkInstaller;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.view.EpListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 下载管理Activity
 */
public class DownloadManagerActivity extends BaseActivity implements
		OnClickListener {

	private EpListView listView;
	// 下载管理适配器
	private DownloadManagerAdapter adapter;

	/**
	 * Index 0 titles the downloading group and index 1 the finished group, matching the order of
	 * groups.
	 */
	String[] groupTitles = new String[2];
	// 获取所有下载过的DownloadData
	private List<DownloadTask> downloadTasks;
	/**
	 * Holds the same list objects as downloadingItems and finishedItems, so clearing and refilling
	 * those lists changes what the adapter shows without rebuilding groups.
	 */
	List<List<DownloadItem>> groups;

	private List<DownloadItem> downloadingItems;
	private List<DownloadItem> finishedItems;
	// 弹出窗口
	PopupWindow popupWindow;
	// 弹出窗口视图
	View popupView;

	// 更新下载数据
	private BroadcastReceiver updateReceiver = new DownloadDataReceiver(this);
	// 弹出窗口的第二个操作项(查看详情)
	LinearLayout secondOpLayout;
	// 是否注册了更新数据广播接收器
	private boolean receiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On this path the UI is not built here; dataReceiver listens for the service's finish
		// broadcast and the service is started to send it.
		if (DownloadService.needsInitialization()) {
			// 如果service需要初始化
			// 添加初始化完成监听器
			registerReceiver(dataReceiver, new IntentFilter("action_data_init_finish"));
			// 开启service初始化
			Intent intent = new Intent(this, DownloadService.class);
			startService(intent);
		} else {
			// 如果不需要初始化
			// 初始化ui
			initialize();
		}
	}

	/**
	 * 初始化Ui
	 */
	@Override
	protected final void initialize() {
		// Must run first: it sets the content view and assigns listView and the popup, which the
		// header, adapter and listener below all use.
		prepare();

		downloadingItems = new ArrayList<DownloadItem>();
		finishedItems = new ArrayList<DownloadItem>();
		downloadTasks = new ArrayList<DownloadTask>();
		groups = new ArrayList<List<DownloadItem>>();
		// 向组装载数据
		groups.add(downloadingItems);
		groups.add(finishedItems);

		groupTitles[0] = "下载中";
		groupTitles[1] = "已下载";

		View groupLayout = getLayoutInflater().inflate(R.layout.group,
				listView, false);
		listView.setHeaderView(groupLayout);
		adapter = new DownloadManagerAdapter(this, listView, groupTitles, groups);
		listView.setAdapter(adapter);

		listView.setOnChildClickListener(new DownloadChildClickListener(this));

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_update_all_data");
		intentFilter.addAction("action_installed_app_change");
		registerReceiver(updateReceiver, intentFilter);
		// Lets onDestroy skip unregistering when initialize never ran, as when the activity closes
		// before the service finishes setup.
		receiverRegistered = true;

		// 从service中读取下载数据
		loadDownloadData();
	}

	/**
	 * 从service中加载下载数据
	 */
	final void loadDownloadData() {
		Map<Integer, DownloadTask> downloadTaskMap = DownloadService
				.getDownloadTasks();
		downloadTasks.clear();
		for (int id : downloadTaskMap.keySet()) {
			downloadTasks.add(downloadTaskMap.get(id));
		}
		// The map's key order is not a display order, so the copied tasks are sorted with
		// DownloadTaskComparator before items are built.
		Collections.sort(downloadTasks, new DownloadTaskComparator(this));

		downloadingItems.clear();
		for (DownloadTask task : downloadTasks) {
			DownloadItem item = new DownloadItem();
			item.setDownloadData(task.getDownloadData());

			int length = task.getTotalSize();
			int position = task.getDownloadedSize();
			// Percent done, e.g. 3,000 of 12,000 bytes gives 0.25 and thus 25; a downloaded size
			// above the total is clamped to 100.
			int prog = (int) (((float) (position * 1.0) / (length * 1.0)) * 100);
			if (prog > 100) {
				prog = 100;
			}
			item.setTotalSize(length);
			item.setDownloadedSize(position);
			item.setProgress(prog);
			item.setStatus(task.getStatus());
			item.setInstallState(AppUtils.getInstallState(this, task));

			// Tasks with status 5 are left out of the in-progress group; every other status is
			// listed.
			if (item.getStatus() != 5) {
				downloadingItems.add(item);
			}
		}

		// The finished group comes from the download manager's saved records, not from the tasks,
		// and a record is listed only if its file still exists at saveDir plus "/" plus fileName.
		DownloadManager downloadManager = DownloadService.getDownloadManager();
		List<DownloadData> downloadDatas = downloadManager.getDownloadDataList();
		finishedItems.clear();
		for (DownloadData downloadData : downloadDatas) {
			String path = new StringBuilder(String.valueOf(downloadManager
					.getSaveDir(downloadData.getId()))).append("/")
					.append(downloadManager.getFileName(downloadData.getId())).toString();
			File downloadFile = new File(path);
			if (downloadFile.exists()) {
				// The APK is parsed only when both package name and version name are missing; on
				// success the parsed values are written back into the DownloadData, and on failure
				// the record is still listed without them.
				if (downloadData.getPackageName() == null
						&& downloadData.getVersionName() == null) {
					// 如果包名不存在，解析APK文件获取包信息
					ApkInfo apkInfo = loadApkInfo(downloadFile);

					if (apkInfo != null) {
						downloadData.setPackageName(apkInfo.getPackageName());
						downloadData.setVersionCode(apkInfo.getVersionCode());
						downloadData.setVersionName(apkInfo.getVersionName());
						downloadData.setName(apkInfo.getName());
					}
				}

				DownloadItem item = new DownloadItem();
				item.setDownloadData(downloadData);
				// The total size is taken from the download manager's record rather than from the
				// file on disk.
				item.setTotalSize(downloadManager.getFileSize(downloadData.getId()));
				item.setPath(path);
				finishedItems.add(item);
			}
		}

		// Message 100 is the case handleMessage answers by refreshing the adapter and expanding
		// both groups.
		uiHandler.sendEmptyMessage(100);
	}

	/**
	 * 加载apk信息，用于获取包名
	 * 
	 * @param apkFile
	 * @return 解析失败时返回null
	 */
	private ApkInfo loadApkInfo(File apkFile) {
		// Any exception from ApkInstaller is printed and turned into a null return, which
		// loadDownloadData treats as "no package info".
		ApkInfo apkInfo = null;
		try {
			apkInfo = ApkInstaller.getApkInfo(this, apkFile.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return apkInfo;
	}

	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			adapter.notifyDataSetChanged();
			// Both groups are expanded again after each refresh so neither is left collapsed.
			listView.expandGroup(0);
			listView.expandGroup(1);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(updateReceiver);
		}
	}

	@Override
	protected final void prepare() {
		setContentView(R.layout.download_manager_activity_layout);
		listView = (EpListView) findViewById(R.id.epListView);
		// One popup view is inflated here and reused for every selected row: the first option
		// deletes, the second opens details.
		popupView = getLayoutInflater().inflate(R.layout.op_window, null);

		LinearLayout firstOpLayout = (LinearLayout) popupView
				.findViewById(R.id.ll_op_first);
		ImageView firstLeftIcon = (ImageView) popupView
				.findViewById(R.id.iv_first);
		firstLeftIcon.setBackgroundResource(R.drawable.icon_delete);
		TextView firstText = (TextView) popupView.findViewById(R.id.tv_first);
		firstText.setText("删除下载");
		secondOpLayout = (LinearLayout) popupView
				.findViewById(R.id.ll_op_second);
		ImageView secondLeftIcon = (ImageView) popupView
				.findViewById(R.id.iv_second);
		secondLeftIcon.setBackgroundResource(R.drawable.icon_pop_detail);
		TextView secondText = (TextView) popupView.findViewById(R.id.tv_second);
		secondText.setText("查看详情");

		firstOpLayout.setOnClickListener(this);
		secondOpLayout.setOnClickListener(this);

		// 弹出窗口
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.t_pic));
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		// Does nothing unless both indices are set; whichever button was hit, the selection is
		// reset and the popup closed below, so a second tap needs a fresh selection.
		if (selectedGroup != -1 && selectedChild != -1) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Bundle data = null;
			switch (v.getId()) {
			// 删除下载
			case R.id.ll_op_first:
				// An in-progress item is deleted by sending operation 104 with its DownloadData to
				// DownloadService.
				if (selectedGroup == 0) {
					DownloadItem item = groups.get(selectedGroup).get(
							selectedChild);
					Intent intent = new Intent(this, DownloadService.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("downloadData", item.getDownloadData());
					bundle.putInt("download_operation", 104);
					intent.putExtras(bundle);
					startService(intent);
				} else if (selectedGroup == 1) {
					// 删除文件和任务信息
					DownloadItem item = groups.get(selectedGroup).get(
							selectedChild);
					// A finished item is removed here: its file, its record in the download
					// manager and the notification whose id equals the download id, then
					// "action_update_all_data" is broadcast, an action updateReceiver is
					// registered for.
					File downloadFile = new File(item.getPath());
					downloadFile.delete();
					DownloadService.getDownloadManager().removeDownload(
							item.getDownloadData().getId());
					manager.cancel(item.getDownloadData().getId());
					sendBroadcast(new Intent("action_update_all_data"));
				}
				break;
			case R.id.ll_op_second:
				// 查看应用信息
				DownloadItem item = groups.get(selectedGroup).get(
						selectedChild);
				data = new Bundle();
				data.putString("Name", item.getDownloadData().getName());
				// The detail screen gets the app name and the download id as a string.
				data.putString("apkId", String.valueOf(item.getDownloadData().getId()));
				AppUtils.openAppDetail(this, data);
				break;
			default:
				break;
			}
		}

		selectedGroup = -1;
		selectedChild = -1;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 在选中项旁显示操作弹窗，下方空间足够时显示在选中项下方，否则显示在上方
	 */
	static void showOperationWindow(DownloadManagerActivity activity,
			View view, int offsetY, int listHeight) {
		// The parent offset is asked for once; if the parent is not a ManageActivity it stays 0
		// but is still marked ready.
		if (!activity.parentOffsetReady) {
			Activity parent = activity.getParent();
			if (parent != null && parent instanceof ManageActivity) {
				activity.parentOffset = ((ManageActivity) parent).getTopOffset();
			}
			activity.parentOffsetReady = true;
		}
		// Walks up the parent chain to the topmost activity and reads the top of its visible
		// frame; the value is recomputed while it is still 0.
		if (activity.windowTopOffset == 0) {
			// 取最顶层Activity窗口的可见区域顶部
			Activity rootActivity;
			for (rootActivity = activity; rootActivity.getParent() != null; rootActivity = rootActivity
					.getParent()) {
			}
			Rect frame = new Rect();
			rootActivity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			activity.windowTopOffset = frame.top;
		}
		if (activity.screenHeight == 0) {
			// 获取屏幕分辨率
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			activity.screenHeight = dm.heightPixels;
		}
		int center = (view.getTop() + view.getBottom()) / 2;
		// The content view has height 0 before the popup is first laid out, so the default of 300
		// is used until a real height is measured.
		int contentHeight = activity.popupWindow.getContentView().getHeight();
		if (contentHeight != 0) {
			activity.popupHeight = contentHeight;
		}
		// Example: listHeight 800, row top 600 and bottom 700 give center 650; 650 + 300 is not
		// below 800, so the popup goes above.
		boolean showBelow = center + activity.popupHeight < listHeight;
		// A popup already on screen is left where it is.
		if (!activity.popupWindow.isShowing()) {
			int halfHeight = view.getHeight() / 2;
			if (showBelow) {
				// Below: y from the screen top is the row's vertical center, parentOffset +
				// offsetY + windowTopOffset + top + halfHeight, e.g. 50 + 100 + 25 + 200 + 40 =
				// 415; a row more than half scrolled off the top pins y to the list's top edge.
				int y = view.getTop() < -halfHeight ? activity.parentOffset
						+ offsetY + activity.windowTopOffset
						: activity.parentOffset + offsetY + view.getTop()
								+ activity.windowTopOffset + halfHeight;
				activity.popupWindow.showAtLocation(activity.popupView,
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
			} else {
				// Above: with BOTTOM gravity y counts up from the screen bottom to the row center,
				// e.g. 1280 - (40 + 600 + 100 + 50 + 25) = 465; when the center lies past the list
				// bottom, the list's bottom edge is used instead.
				int y = view.getTop() + offsetY + halfHeight > listHeight ? activity.screenHeight
						- (activity.windowTopOffset + listHeight + activity.parentOffset)
						: activity.screenHeight
								- (halfHeight + (view.getTop() + offsetY + activity.parentOffset) + activity.windowTopOffset);
				activity.popupWindow.showAtLocation(activity.popupView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
			}
		}
	}

	// 选中项所在的组
	int selectedGroup = -1;
	// 选中项在组内的位置
	int selectedChild = -1;
	// 弹出窗口高度
	int popupHeight = 300;
	// 窗口可见区域的顶部位置
	int windowTopOffset = 0;
	// 屏幕高度
	int screenHeight = 0;
	// 父Activity提供的偏移量
	int parentOffset = 0;
	// 是否得到了父Activity的偏移量
	boolean parentOffsetReady = false;

	/**
	 * service初始化完成监听器
	 */
	BroadcastReceiver dataReceiver = new DataInitReceiver(this);

}
