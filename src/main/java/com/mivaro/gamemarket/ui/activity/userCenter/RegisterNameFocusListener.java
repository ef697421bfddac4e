/*
 * Holds RegisterActivity, but its onFocusChange body is empty, so gaining or losing focus triggers
 * nothing.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.View;

final class RegisterNameFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterNameFocusListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }
}
