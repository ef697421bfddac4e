/*
 * Keeps a RegisterActivity reference and ignores both focus gain and loss, since onFocusChange has
 * no statements.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.view.View;

final class RegisterPasswordFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterPasswordFocusListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }
}
