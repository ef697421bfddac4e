/*
 * Drives download tasks from start intents: onStart reads a DownloadData, a package name and an
 * operation code from the extras. It then starts, pauses, toggles, cancels or resumes tasks in a
 * static map keyed by download id. The first onCreate fills that map, the DownloadManager store
 * and the notification manager from saved history, skipping entries in state 5, the state
 * onDownloadFinished sets. Task listeners and DownloadHandler call back into the instance methods
 * to refresh a shared progress notification and, on completion, to broadcast, notify and install
 * the APK.
 */
package com.mivaro.gamemarket.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activitygroup.MainActivity;
import com.mivaro.gamemarket.entity.DownloadData;
import com.mivaro.gamemarket.json.helper.PathUtil;
import com.mivaro.gamemarket.util.ApkInstaller;
import com.mivaro.gamemarket.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
	private final int sessionId = 1; 
	
	private DownloadTask currentTask;
	
	private DownloadData downloadData;
	
	/**
	 * Static so that the store, context, maps and notification manager outlive one service
	 * instance and can be reached from receivers; needsInitialization checks them for null.
	 */
	static DownloadManager downloadStore;
	
	static Context context;
	
	static Map<Integer, DownloadTask> downloadTasks;
	
	static Map<Integer, Notification> notifications;
	
	static NotificationManager notificationManager;
	
	Notification notification;
	
	boolean running = false;
	
	int state = 0;
	
	boolean initialized = false;
	
	/**
	 * Fixed id for the progress notification, so repeated notify calls replace one entry and
	 * cancelProgressNotification removes it.
	 */
	int notificationId = 0x12345689;	// 通知ID
	
	private static Map<Integer, String> installPaths;
	
	
	private String installPackage = "";
	
	/**
	 * Returns the live map, so callers see and change the service's tasks; it is null before the
	 * first onCreate.
	 */
	public static Map<Integer, DownloadTask> getDownloadTasks() {
		return downloadTasks;
	}
	
	/**
	 * 隐藏安装通知
	 * @param notificationID
	 */
	public static void cancelNotification(int notificationID){
		// Does nothing before onCreate sets notificationManager; operation 104 passes a download
		// id, which is also the id of that download's finish notification.
		if(notificationManager != null){
			notificationManager.cancel(notificationID);
		} 
	}
	
	public static void showInstallNotification(int notificationID,String apkName){
		if(notificationManager != null){
			Notification installNotification = new Notification(R.drawable.notification_logo,"正在安装\""+apkName+"\"",0);
			installNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent();
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
			installNotification.setLatestEventInfo(context, apkName, "正在安装应用程序", pIntent);
			notificationManager.notify(notificationID, installNotification);
		}
	}
	
	private static void stopTask(DownloadTask task) {
		if(task != null) {
			// Calls start on a non-null task; operations 100, 102, 103 and 105 use it to begin or
			// resume downloads.
			task.start();
		}
	}
	
	public static void removeTask(Integer taskId) {
		downloadTasks.remove(taskId);
	}
	
	public static void stopTaskByPackage(String packageName) {
		if(downloadStore != null) {
			// Pauses the store's task for this package; does nothing without a store or a matching
			// task.
			DownloadTask task = downloadStore.getTaskByPackage(packageName);
			if(task != null) {
				task.pause();
			}
		}
	}
	
	public static DownloadManager getDownloadStore() {
		return downloadStore;
	}

	/**
	 * 下载完成：更新状态、发送广播、显示完成通知并安装
	 * @param id 下载ID
	 */
	void onDownloadFinished(int id) {
		DownloadData data = downloadStore.getDownloadData(id);
		DownloadTask task = downloadTasks.get(id);
		// Marks the task with state 5, the value onCreate uses to skip restoring finished
		// downloads.
		if(task != null) {
			task.setState(5);
		}
		sendBroadcast(new Intent("action_update_all_data"));
		Intent finishIntent = new Intent("action_download_finish");
		finishIntent.putExtra("swid", id);
		context.sendBroadcast(finishIntent);
		DownloadData finishedData = downloadStore.getDownloadData(id);
		if(finishedData != null) {
			Notification finishNotification = new Notification(R.drawable.notification_logo,
					"\"" + finishedData.getName() + "\"" + context.getString(R.string.download_download_finished), 0);
			finishNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The finish notification uses the download id as its own id; tapping it sends
			// ACTION_VIEW with the APK's package-archive type so the system can install it.
			File apkFile = new File(downloadStore.getSavePath(finishedData.getId().intValue()), downloadStore.getFileName(finishedData.getId().intValue()));
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			finishNotification.setLatestEventInfo(context, finishedData.getName(), context.getString(R.string.download_finish_to_install),
					PendingIntent.getActivity(context, 0, installIntent, 0));
			notificationManager.notify(finishedData.getId().intValue(), finishNotification);
		}
		File file = new File(downloadStore.getSavePath(id), downloadStore.getFileName(id));
		// With silent install enabled, InstallThread receives the data, file and id. Otherwise the
		// APK goes to ApkInstaller only if the file exists, and AppUtils.onSelfUpdate follows when
		// the package is this app's own and selfUpdateEnabled is set.
		if(AppUtils.isSilentInstallEnabled(context)) {
			new InstallThread(this, data, file, id).start();
		} else if(file.exists()) {
			ApkInstaller.install(context, file);
			if(data.getPackageName().equals(getPackageName()) && AppUtils.selfUpdateEnabled) {
				AppUtils.onSelfUpdate();
			}
		}
	}

	public static Map<Integer, String> getInstallPaths() {
		return installPaths;
	}

	/**
	 * 更新下载进度通知
	 */
	void updateProgressNotification() {
		if(notification == null) {
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download);
			notification.flags = Notification.FLAG_ONGOING_EVENT;
		}
		// Only tasks in state 2 or 3 add their names and sizes to the notification.
		StringBuffer titles = new StringBuffer();
		int totalSize = 0;
		int downloadedSize = 0;
		for(Integer taskId : downloadTasks.keySet()) {
			DownloadTask task = downloadTasks.get(taskId);
			if(task.getState() != 2 && task.getState() != 3) {
				continue;
			}
			if(titles.length() != 0) {
				titles.append("\uff0c");
			}
			titles.append(task.getDownloadData().getName());
			downloadedSize += task.getDownloadedSize();
			totalSize += task.getTotalSize();
		}
		notification.contentView.setTextViewText(R.id.title, titles.toString());
		// The percentage is truncated: tasks at 300 of 1000 and 200 of 1000 give 500 / 2000 * 100
		// = 25%. With no counted task, 0/0 is NaN and casts to 0, but titles is then empty and
		// nothing is posted.
		notification.contentView.setTextViewText(R.id.tv_info, (int) (downloadedSize * 1.0F / totalSize * 100.0F) + "%");
		Intent mainIntent = new Intent(context, MainActivity.class);
		Bundle extras = new Bundle();
		mainIntent.putExtra(MainActivity.PAGE_KEY, MainActivity.PAGE_DOWNLOAD);
		mainIntent.putExtras(extras);
		notification.contentIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
		if(titles.length() != 0) {
			notificationManager.notify(notificationId, notification);
		}
	}

	public static boolean isNetworkConnected() {
		return AppUtils.isNetworkAvailable(context);
	}

	/**
	 * 隐藏下载进度通知
	 */
	void cancelProgressNotification() {
		notificationManager.cancel(notificationId);
	}
	
	/** 下载消息处理 */
    Handler handler = new DownloadHandler(this);

	/**
	 * True while any shared static is still null, that is, before onCreate's setup has run.
	 */
	public static boolean needsInitialization() {
		if (notifications == null || downloadStore == null
				|| downloadTasks == null || context == null
				|| installPaths == null) {
			return true;
		}

		return false;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Later onCreate calls skip setup and reuse the static map and store, so saved tasks are
		// not restored twice.
		if (needsInitialization()) {
			context = this;
			// 初始化下载任务列表
			downloadTasks = new HashMap<Integer, DownloadTask>();
			// 初始化通知列表
			notifications = new HashMap<Integer, Notification>();
			// 初始化安装路径列表
			installPaths = new HashMap<Integer, String>();
			// 通知
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// 新建下载任务历史
			downloadStore = new DownloadManager(context);
			downloadStore.load();
			for (int sessionId : downloadStore.getIds()) {
				DownloadData data = downloadStore.getDownloadData(sessionId);
				// Entries in state 5 get no task; each other entry gets one built from its saved
				// path and state, with a RestoredTaskListener.
				int status = downloadStore.getState(sessionId);
				if (status != 5) {
					String path = downloadStore.getSavePath(sessionId);
					RestoredTaskListener listener = new RestoredTaskListener(this);
					DownloadTask task = new DownloadTask(
							getApplicationContext(), data, new File(path),
							listener);
					task.setState(status);
					downloadTasks.put(data.getId(), task);
				}
			}
			// 发送广播
			Intent initFinishIntent = new Intent("action_data_init_finish");
			context.sendBroadcast(initFinishIntent);
		}
		// Message 200 goes to the handler on every onCreate, whether or not setup ran.
		handler.sendEmptyMessage(200);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Android may restart the service with a null intent; that intent and intents without
		// extras are ignored.
		if(intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if(bundle == null) {
			return;
		}
		// downloadData is null without that extra, as in NetWorkReceiver's intents; operations 105
		// and 106 do not dereference it. A missing operation extra reads as 0 and hits default.
		downloadData = (DownloadData)bundle.get("downloadData");
		installPackage = bundle.getString("installApp");
		int downloadOperation = bundle.getInt("download_operation");
		state = 0;
		switch(downloadOperation) {
			case 100:	// 开始下载
				if(downloadTasks.containsKey(downloadData.getId())) {
					currentTask = downloadTasks.get(downloadData.getId());
					stopTask(currentTask);
					break;
				}
				File path = new File(PathUtil.getDownloadDir(context));
				NewTaskListener progressUpdator = new NewTaskListener(this);
				currentTask = new DownloadTask(getApplicationContext(), downloadData, path, progressUpdator);
				if(currentTask.getState() != 5) {
					downloadTasks.put(downloadData.getId(), currentTask);
					stopTask(currentTask);
				}
				break;
			case 101:	// 暂停下载
				currentTask = downloadTasks.get(downloadData.getId());
				if(currentTask != null) {
					currentTask.pause();
				}
				break;
			case 102:	// 继续下载
				currentTask = downloadTasks.get(downloadData.getId());
				if(currentTask != null) {
					stopTask(currentTask);
				}
				break;
			case 103:	// 切换下载状态
				currentTask = downloadTasks.get(downloadData.getId());
				if(currentTask != null) {
					// States 1, 2 and 3 are paused; any other state is started.
					int taskState = currentTask.getState();
					switch(taskState) {
							case 3:
							case 2:
							case 1:
								currentTask.pause();
								break;
							default:
								stopTask(currentTask);
								break;
					}
					
				}
				break;
			case 104:	// 取消下载
				currentTask = downloadTasks.get(downloadData.getId());
				if(currentTask != null) {
					// cancel leaves the entry in downloadTasks; the notification with the
					// download's id is cancelled even when there is no task.
					currentTask.cancel();
				}
				cancelNotification(downloadData.getId());	// 取消通知显示
				break;
			case 105:	// 网络变化
				if(isNetworkConnected()){ // 有网络
					List<DownloadTask> tasks = new ArrayList<DownloadTask>();
					for (Integer taskId : downloadTasks.keySet()) {
						tasks.add(downloadTasks.get(taskId));
					}
					// After sorting by TaskComparator, tasks in state 6 restart in that order.
					Collections.sort(tasks, new TaskComparator(this));
					for (DownloadTask task : tasks) {
						if(task.getState() == 6) {
							stopTask(task);
						}
					}
					break;
				}
				// 无网络
				for (Integer taskId : downloadTasks.keySet()) {
					DownloadTask task = downloadTasks.get(taskId);
					int taskState = task.getState();
					// Offline, tasks in states 1, 2 or 3 move to state 6, the state the connected
					// branch restarts.
					if((taskState == 2) || (taskState == 3) || (taskState == 1)) {
						task.setState(6);
					}
				}
				break;
			case 106:	// 安装APK命令
				// The store entry for the package is removed before its id is looked up for
				// cancelling the notification.
				downloadStore.removeByPackage(installPackage);
				int notificationID = downloadStore.getIdByPackage(installPackage);
				notificationManager.cancel(notificationID);
				break;
			default:
				break;
		}
	}
	
}
