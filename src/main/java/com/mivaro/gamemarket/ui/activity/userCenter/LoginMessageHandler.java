/*
 * Clears hintState when a message whose what equals 1 arrives; every other code is ignored.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.os.Handler;
import android.os.Message;

final class LoginMessageHandler extends Handler {

    final LoginActivity activity;
    
    LoginMessageHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // Handling runs on the looper this handler was bound to when it was constructed.
        switch (msg.what) {
        case 1:
            activity.hintState.setText("");
            break;
        
        default:
            break;
        }
    }
}
