/*
 * Scrolls loginScroll by 20 pixels the first time the watched field gains focus. The scrolled flag
 * then stops any later focus gain from scrolling again, and focus losses never scroll.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.View;

final class LoginCodeFocusListener implements View.OnFocusChangeListener {
    
    final LoginActivity activity;
    boolean scrolled;
    
    LoginCodeFocusListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
        this.scrolled = false;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !scrolled) {
            scrolled = true;
            activity.loginScroll.scrollBy(0, 20);
        }
    }
}
