/*
 * Refreshes the owner's gift list on every broadcast it receives; MyGiftFragment registers it for
 * the login-success and new-gift actions.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器，刷新列表内容
 * 
 */
final class MyGiftReceiver extends BroadcastReceiver {

    final MyGiftFragment owner;

    MyGiftReceiver(MyGiftFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        owner.listView.refresh();
    }

}
