/*
 * Reloads the locally installed game list when an actionInsertGameFinish broadcast arrives,
 * matching the action case-insensitively, and ignores null intents and other actions.
 * PackageReceiver sends this action at the end of every broadcast it handles.
 */
package com.mivaro.gamemarket.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.util.GameAppManager;

/**
 * 游戏插入本地操作结束后，刷新本地游戏列表数据
 */
public class LocalGameUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent==null){
			return;
		}
		String action = intent.getAction();
		
		if(BroadcastActions.actionInsertGameFinish.equalsIgnoreCase(action)){//游戏插入本地操作结束后广播，刷新本地游戏列表数据
			GameAppManager.getInstance();
			GameAppManager.loadInstalledGames();
		}
	}

}
