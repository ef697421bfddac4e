/*
 * Long-running service that polls a message endpoint about once an hour and turns a new message
 * into a system notification. onStart registers MessageReceiver for the Message_get action,
 * schedules a repeating Message_get broadcast and sends one at once. The static helpers receive
 * the service explicitly and read its context and notificationManager, which only onStart sets, so
 * they depend on onStart having run. Device details are uploaded until a stored upload result
 * reads ok. The last shown message id is kept in the setting preferences, so each message is
 * notified once. onDestroy cancels notifications, unregisters the receiver and starts the service
 * again.
 */
package com.mivaro.gamemarket.core.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.model.MessageInfo;
import com.mivaro.gamemarket.core.model.UploadMobileInfo;
import com.mivaro.gamemarket.ui.activity.details.DetailActivity;
import com.mivaro.gamemarket.ui.activity.gift.GiftDetailActivity;
import com.mivaro.gamemarket.ui.activity.launcher.StartActivity;
import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialDetailActivity;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.SettingPrefs;

/**
 * 自定义消息接受功能 Service
 * */
@SuppressLint("NewApi")
public class MessageGetService extends Service {
	
	String tag = "MessageGetService";
	Context context;
	private AlarmManager alarmManager;
	NotificationManager notificationManager;
	private final IBinder binder = new MessageGetBinder(this);
	private BroadcastReceiver messageReceiver = new MessageReceiver(this);

	/**
	 * 未上传过设备信息时先上传，然后请求消息
	 */
	static void requestMessage(MessageGetService service) {
		// Any upload_result other than ok, including a missing one, triggers the device upload.
		// The message request below is sent either way, without waiting for the upload reply.
		if (!"ok".equals(service.context.getSharedPreferences("setting", 0).getString("upload_result", ""))) {
			RequestClient client = App.getInstance().getSessionManager();
			String deviceId = AppUtils.getImei(service.context);
			String clientVersion = App.getInstance().getVersionName();
			String packageName = service.context.getPackageName();
			// Spaces are stripped from the model name before it is sent.
			String model = Build.MODEL.replace(" ", "");
			String release = Build.VERSION.RELEASE;
			String subscriberId = ((TelephonyManager) service.context.getSystemService(Context.TELEPHONY_SERVICE))
					.getSubscriberId();
			// 根据IMSI前缀判断运营商
			String operator;
			// A blank IMSI sends an empty operator. Prefixes 46000 or 46002 send 2, 46001 sends 1,
			// 46003 sends 3, and any other prefix sends null.
			if (CommonUtils.isNullOrBlank(subscriberId)) {
				operator = "";
			} else if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
				operator = "2";
			} else if (subscriberId.startsWith("46001")) {
				operator = "1";
			} else if (subscriberId.startsWith("46003")) {
				operator = "3";
			} else {
				operator = null;
			}
			// Screen size is sent as width x height, for example 1080x1920, read through two
			// separate getScreenInfo calls.
			client.requestAsync(ApiUrls.deviceInfoUrl(deviceId, packageName, clientVersion, model, release, "",
					operator, AppUtils.getScreenInfo(service.context).get("width") + "x"
					+ AppUtils.getScreenInfo(service.context).get("height")), new MessageGetFallbackCallback(service));
		}
		// The last stored message id goes with the status request, and MessageGetCallback receives
		// the reply.
		App.getInstance().getSessionManager()
				.requestAsync(ApiUrls.msgStatusUrl(AppUtils.getImei(service.context),
						service.context.getPackageName(), String.valueOf(SettingPrefs.getMessageId(service.context))),
						new MessageGetCallback(service));
	}

	/**
	 * 解析消息结果并发出通知
	 */
	static void handleMessageResult(MessageGetService service, String result) {
		try {
			if (result != null) {
				// Any exception here, such as a non-numeric type or id, is caught at the end and
				// only logged.
				MessageInfo info = (MessageInfo) new Gson().fromJson(result, new MessageInfoToken(service).getType());
				if (info != null && "ok".equalsIgnoreCase(info.getMsg()) && info.getData() != null
						&& info.getData().getList() != null) {
					MessageInfo.Data.MsgInfoModel msgInfo = info.getData().getList();
					// A message is handled only when its id differs from the stored one. The new
					// id is committed before the notification is built, so the same message is not
					// handled again even if a later step throws.
					if (msgInfo != null && !SettingPrefs.getMessageId(service.context).equals(msgInfo.getMsg_id())) {
						Context context = service.context;
						String msgId = msgInfo.getMsg_id();
						SharedPreferences.Editor editor = context.getSharedPreferences("setting", 0).edit();
						editor.putString("message_id", msgId);
						editor.commit();
						// 类型1为应用详情，已安装则不通知
						if (Integer.valueOf(msgInfo.getType()).intValue() != 1
								|| !AppUtils.isAppInstalled(msgInfo.getType_remark(), service.context)) {
							String title = msgInfo.getTitle();
							int type = Integer.valueOf(msgInfo.getType());
							Intent intent = null;
							// type_remark carries the payload for each type: a package name for 1,
							// a special id for 2, a URL for 3 and a gift id for 6. Type 4 opens
							// the launcher activity and ignores it. Any other type leaves intent
							// null, so no notification is posted.
							switch (type) {
								case 1:
									intent = new Intent(service.context, DetailActivity.class);
									intent.putExtra("apkid", "");
									intent.putExtra("packageName", msgInfo.getType_remark());
									intent.putExtra("isfromsearch", "0");
									intent.putExtra("isFromNotify", true);
									break;
								case 2:
									intent = new Intent(service.context, SpecialDetailActivity.class);
									intent.putExtra("special_id_extra", msgInfo.getType_remark());
									intent.putExtra("isFromNotify", true);
									break;
								case 3:
									String url = msgInfo.getType_remark();
									intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									break;
								case 4:
									intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_LAUNCHER);
									intent.setClass(service.context, StartActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
									break;
								case 6:
									intent = new Intent(service.context, GiftDetailActivity.class);
									intent.putExtra("gift_id", msgInfo.getType_remark());
									intent.putExtra("isFromNotify", true);
									break;
								default:
									break;
							}
							if (intent != null) {
								String content = msgInfo.getContent();
								PendingIntent contentIntent = PendingIntent.getActivity(service,
										Integer.valueOf(msgInfo.getMsg_id()).intValue(), intent, 0);
								Notification.Builder builder = new Notification.Builder(service.context);
								builder.setContentIntent(contentIntent);
								builder.setSmallIcon(R.drawable.logo_game_market);
								builder.setContentTitle(title);
								builder.setTicker(title);
								builder.setContentTitle(title);
								builder.setContentText(content);
								builder.setAutoCancel(true);
								Notification notification = builder.getNotification();
								notification.defaults = Notification.DEFAULT_SOUND;
								// The numeric message id serves as both the PendingIntent request
								// code and the notification id, so distinct messages get separate
								// notifications and intents. For example, message 42 uses 42 for
								// both.
								service.notificationManager.notify(Integer.valueOf(msgInfo.getMsg_id()).intValue(),
										notification);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d(service.tag, "dealWithJsonResult: json\u89e3\u6790\u5f02\u5e38");
		}
	}

	/**
	 * 解析设备信息上传结果
	 */
	static void handleUploadResult(MessageGetService service, String result) {
		// Only a reply whose msg is ok is stored through saveUploadResult. Otherwise nothing is
		// saved, and requestMessage uploads again next time.
		if (result != null) {
			try {
				UploadMobileInfo info = (UploadMobileInfo) new Gson().fromJson(result,
						new UploadMobileInfoToken(service).getType());
				if (info != null && "ok".equalsIgnoreCase(info.getMsg())) {
					String msg = info.getMsg();
					SettingPrefs.saveUploadResult(service.context, msg);
				}
			} catch (Exception e) {
				Log.d(service.tag, "dealWithJsonResult: json\u89e3\u6790\u5f02\u5e38");
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		notificationManager.cancelAll();
		unregisterReceiver(messageReceiver);
		Intent restartIntent = new Intent();
		restartIntent.setClass(this, MessageGetService.class);
		// Starting the service again from its own onDestroy brings it back after it is stopped.
		startService(restartIntent);
	}
	
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// onStart runs for every start command, so each start registers the receiver again and
		// reschedules the alarm.
		context = this;
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		IntentFilter intentFilter = new IntentFilter("Message_get");
		registerReceiver(messageReceiver, intentFilter); 
		Intent intent2send = new Intent("Message_get");
		PendingIntent intentbroadcast = PendingIntent.getBroadcast(this, 0, intent2send, 0);
		// Repeats every 1000*60*60 ms, one hour, starting now. The next line also sends one
		// Message_get immediately.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,  System.currentTimeMillis(), 1000 * 60 * 60, intentbroadcast);  
		sendBroadcast(intent2send);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns the superclass's default start mode, with the incoming flags replaced by 1.
		return super.onStartCommand(intent, 1, startId);
	}
	
}
