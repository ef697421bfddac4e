/*
 * Drives banner auto-scrolling: each WHAT_DID_INCREASE message scrolls the gallery one position
 * forward and posts itself again three seconds later, so one message keeps the carousel moving
 * until it is removed.
 */
package com.mivaro.gamemarket.ui.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class BannerHandler extends Handler {

    /**
     * 设定轮播的控制消息
     */
    static final int           WHAT_DID_INCREASE = 257;
    WeakReference<BannerAdsView> viewRef;

    public BannerHandler(WeakReference<BannerAdsView> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A cleared reference drops the message without posting it again, which stops the cycle.
        BannerAdsView view = this.viewRef.get();
        if (view != null) {
            switch (msg.what) {
            case WHAT_DID_INCREASE:
                int next = view.currentIndex + 1;
                // When loop is false the index wraps, e.g. currentIndex 4 with indexCount 5 gives
                // 0; when true it keeps growing.
                if (!view.loop) {
                    next = next % view.indexCount;
                }
                view.gallery.scrollToPosition(next);
                this.sendEmptyMessageDelayed(WHAT_DID_INCREASE,
                        3000L);
                break;
            }
        }
       
    }

}
