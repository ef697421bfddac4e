/*
 * Runnable that turns swiping back on by enabling the controller reached through the given scroll
 * listener.
 */
package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

/**
 * 延时重新启用滑动
 */
final class ScrollResetTask implements Runnable {
    final SwipeScrollListener listener;

    ScrollResetTask(SwipeScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.controller.setEnabled(true);
    }
}
