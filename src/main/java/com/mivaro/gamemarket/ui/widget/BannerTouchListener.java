/*
 * Pauses banner auto-scrolling while a finger is down and restarts it three seconds after release
 * or cancel.
 */
package com.mivaro.gamemarket.ui.widget;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {

    final BannerAdsView view;

    BannerTouchListener(BannerAdsView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: // 触摸按下
            this.view.handler.removeMessages(BannerHandler.WHAT_DID_INCREASE);
            break;

        case MotionEvent.ACTION_CANCEL: // 触摸结束
        case MotionEvent.ACTION_UP:
            this.view.handler.sendEmptyMessageDelayed(
                    BannerHandler.WHAT_DID_INCREASE,
                    3000L);
            break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }

}
