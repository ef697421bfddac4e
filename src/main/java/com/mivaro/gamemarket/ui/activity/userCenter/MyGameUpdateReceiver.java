/*
 * On any broadcast it receives, rebuilds MyGameActivity's installed-game list, resets the
 * adapter's selection and refreshes it. Unlike MyGameLoadTask, the app scan runs inside onReceive
 * on the receiving thread.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.util.ApkUtils;

final class MyGameUpdateReceiver extends BroadcastReceiver {

    final MyGameActivity activity;
    
    MyGameUpdateReceiver(MyGameActivity myGameActivity) {
        activity = myGameActivity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.installedApps.clear();
        activity.installedApps.addAll(ApkUtils.getInstalledGameApps());
        activity.adapter.resetSelection();
        activity.adapter.notifyDataSetChanged();
    }
}
