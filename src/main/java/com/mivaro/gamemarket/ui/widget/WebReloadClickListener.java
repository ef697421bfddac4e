/*
 * Reloads the ProgressWebView when the refresh button is tapped and spins the button as feedback.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mivaro.gamemarket.R;

final class WebReloadClickListener implements View.OnClickListener {

    final ProgressWebView webView;

    WebReloadClickListener(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        // 判断是否已经在转
        if (this.webView.refreshButton.getAnimation() == null) {
            // Taps made while an animation is attached are ignored, so repeated taps do not start
            // extra reloads.
            Context context = this.webView.getContext();
            Animation anim = AnimationUtils.loadAnimation(
                    context, R.anim.cp_loading_rotate);
            this.webView.refreshButton.startAnimation(anim);
            // isLoading is reset to false just before reload() begins the new load.
            this.webView.isLoading = false;
            this.webView.reload();
        }
    }
}
