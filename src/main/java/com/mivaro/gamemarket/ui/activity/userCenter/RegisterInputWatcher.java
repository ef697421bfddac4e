/*
 * TextWatcher for RegisterActivity that acts only in beforeTextChanged, where promptText is
 * emptied. Any message the register or auth-code tasks wrote there disappears as soon as a watched
 * field is edited.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterInputWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterInputWatcher(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 文本变动之前就将之前的错误值给全部清空
        activity.promptText.setText("");
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
