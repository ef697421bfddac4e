/*
 * Locks RegisterActivity's verify button for 60 seconds once SendAuthCodeTask starts the timer,
 * ticking once a second.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.os.CountDownTimer;

final class AuthCodeCountDownTimer extends CountDownTimer {

    final RegisterActivity activity;
    
    public AuthCodeCountDownTimer(RegisterActivity registerActivity) {
        // 使用相对应发送短信验证码的时间
        super(60000, 1000);
        this.activity = registerActivity;
    }
    
    @Override
    public final void onFinish() {
        // Only onFinish makes the button clickable again.
        activity.verifyButton.setClickable(true);
        activity.verifyButton.setText("重新获取");
    }
    
    @Override
    public final void onTick(long millisUntilFinished) {
        activity.verifyButton.setClickable(false);
        // Whole seconds left, rounded down: 45300 ms shows as 45秒.
        activity.verifyButton.setText((millisUntilFinished / 1000) + "秒");
    }
    
}
