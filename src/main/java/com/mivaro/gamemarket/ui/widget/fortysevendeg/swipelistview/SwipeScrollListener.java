/*
 * Watches the list's scrolling to fire one-shot top and bottom callbacks and to turn swiping off
 * while the user drags the list. During a touch scroll the controller is disabled and marked as
 * scrolling. Once the list is neither dragging nor flinging, scrolling is cleared and the touch
 * and list scroll states are reset. A ScrollResetTask then enables the controller again 500 ms
 * later.
 */
package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 滚动监听
 */
final class SwipeScrollListener implements OnScrollListener {
    final SwipeController controller;
    /**
     * atTop and atBottom latch, so each edge callback fires once per arrival; each flag clears
     * only when the list moves one row away from its edge.
     */
    private boolean atTop = false;
    private boolean atBottom = false;

    SwipeScrollListener(SwipeController controller) {
        this.controller = controller;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.
     * AbsListView, int, int, int)
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        if (atTop) {
            if (firstVisibleItem == 1) {
                atTop = false;
            }
        } else if (firstVisibleItem == 0) {
            atTop = true;
            controller.swipeListView.onReachTop();
        }
        if (atBottom) {
            // Example: with 20 items and 5 visible, first item 15 gives 20 and sets atBottom; the
            // flag clears only when first plus visible is exactly 19, as with first item 14.
            if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                atBottom = false;
            }
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            atBottom = true;
            controller.swipeListView.onReachBottom();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(
     * android.widget.AbsListView, int)
     */
    @Override
    public final void onScrollStateChanged(AbsListView absListView,
                                           int scrollState) {
        controller.setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        if (controller.enabled
                && scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            controller.closeOpenedItems();
        }

        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {//滚动
            controller.scrolling = true;
            controller.setEnabled(false);
        }

        if (scrollState != OnScrollListener.SCROLL_STATE_FLING
                && scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            controller.scrolling = false;//触动开启侧滑
            controller.resetTouchState();
            controller.swipeListView.resetScrolling();
            Handler mHandler = new Handler();
            // A new Handler is created on each idle change, so each change queues its own delayed
            // enable.
            mHandler.postDelayed(new ScrollResetTask(this), 500);
        }

    }
}
