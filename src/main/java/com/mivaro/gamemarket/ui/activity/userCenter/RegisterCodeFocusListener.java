/*
 * Focus listener for RegisterActivity with an empty onFocusChange, so focus changes on its view do
 * nothing here.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.View;

final class RegisterCodeFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterCodeFocusListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }
}
