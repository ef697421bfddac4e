/*
 * Hands request start and failure straight to the RequestCallback base behaviour and keeps the
 * SettingActivity it was built with; no success handling is overridden.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;

/**
 * Request callback used by SettingActivity.
 */
final class SettingCallback extends RequestCallback<String> {

    private final SettingActivity activity;

    SettingCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onFailure(Throwable throwable, int statusCode, String message) {
        super.onFailure(throwable, statusCode, message);
    }
}
