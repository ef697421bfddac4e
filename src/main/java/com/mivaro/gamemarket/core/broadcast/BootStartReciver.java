package com.mivaro.gamemarket.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.service.CheckUpdateService;
import com.mivaro.gamemarket.core.service.ServiceHelper;
import com.mivaro.gamemarket.core.service.SnAppService;

/**
 * <p>文件描述：开机激活服务类 </p>
 */
public class BootStartReciver extends BroadcastReceiver {

	/**
	 * Runs on the boot broadcast. ServiceHelper starts its services before SnAppService and
	 * CheckUpdateService are started.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		//初始化服务
		ServiceHelper.start(context);
		
		//启动服务
		Intent in = new Intent(context, SnAppService.class);
		context.startService(in);
		Intent in2 =new Intent(context,CheckUpdateService.class);
		context.startService(in2);
	}

}
