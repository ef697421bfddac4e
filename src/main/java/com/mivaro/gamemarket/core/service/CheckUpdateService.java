/*
 * Started service that decides whether an update check is due and hands the network part to
 * background threads. onCreate sets up the shared store, request client and check-time record.
 * CheckUpdateTask later reads these through this service's fields, so onCreate must run before any
 * start command. Only the first start command does any work; later starts go straight to the
 * superclass.
 */
package com.mivaro.gamemarket.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.UpdateChecker;

import java.util.Map;

/**
 * 更新_检查 服务
 * */
public class CheckUpdateService extends Service {
	
	static final String TAG = CheckUpdateService.class.getSimpleName();
	/**
	 * Cleared on the first start command, so later starts of the running service launch no further
	 * checks.
	 */
	private boolean firstStart = true;
	public boolean isDailyCheck = false;
	
	UpdateChecker updateRecord;
	AlarmStore database;
	RequestClient requestClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		// These three fields are package-visible because CheckUpdateTask reads them from its own
		// thread.
		database = App.getInstance().getServiceManager();
		requestClient = App.getInstance().getSessionManager();
		updateRecord = new UpdateChecker();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(firstStart){
			firstStart = false;
			if (intent!=null) {
				isDailyCheck = intent.getBooleanExtra("is_daily_check_update", false);
			}
			updateRecord.setRecordCheckTime(isDailyCheck);
			boolean needSelfCheck = true;
			boolean needOtherCheck = true;
			if(isDailyCheck){
				long now = System.currentTimeMillis();
				// On a daily check, a part is skipped when its last recorded check fell on the
				// same calendar day as now. For example, a self check recorded at 07:00 makes
				// needSelfCheck false at 08:30.
				needSelfCheck  = !CommonUtils.isSameDay(now, updateRecord.getSelfLastCheckTime());
				needOtherCheck  = !CommonUtils.isSameDay(now, updateRecord.getOtherLastCheckTime());
			}
			//添加设备信息
			Map<String,String> deviceInfo = CommonUtils.getDeviceInfo(this);
			// Each device-info entry goes to the request client through addCommonParam before any
			// check is started.
			for (String key : deviceInfo.keySet()) {
				requestClient.addCommonParam(key, deviceInfo.get(key));
			}
			if (needSelfCheck) {
				updateRecord.initWithDismissListener(this);
			}
			if (needOtherCheck){
				new Thread(new CheckUpdateStarter(this)).start();
			}
			// The service stops itself here only when no background check was launched; this
			// method never stops it in the other case.
			if (!needOtherCheck){
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
