/*
 * Loads the installed game apps for MyGameActivity. The start hook shows the loading view and the
 * background hook reads the apps. The result hook hides the loading view, replaces the list
 * contents and refreshes the adapter.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.content.Context;

import com.mivaro.gamemarket.core.framework.task.BaseAsyncTask;
import com.mivaro.gamemarket.util.ApkUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * 加载已安装游戏列表
 */
final class MyGameLoadTask extends BaseAsyncTask {

    private WeakReference<Context> contextRef;
    final MyGameActivity activity;

    public MyGameLoadTask(MyGameActivity myGameActivity, WeakReference contextRef) {
        this.activity = myGameActivity;
        this.contextRef = contextRef;
    }

    /**
     * A null reference or a cleared one both count as dead. Each hook checks this first and skips
     * its activity work once the context is gone.
     */
    private boolean isContextAlive() {
        return (contextRef != null && contextRef.get() != null);
    }

    @Override
    protected final void onTaskStart() {
        if (isContextAlive()) {
            activity.loadingHelper.showLoadingView();
        }
        super.onTaskStart();
    }

    @Override
    protected final Object doTaskInBackground(Object[] params) {
        if (isContextAlive()) {
            // The apps are read on the background thread. The list is refilled and the adapter
            // notified later, in onTaskResult.
            return ApkUtils.getInstalledGameApps();
        }
        return null;
    }

    @Override
    protected final void onTaskResult(Object result) {
        if (isContextAlive()) {
            activity.loadingHelper.hideLoadingView();
            // A null result keeps the old list, but the adapter is still notified.
            if (result != null) {
                activity.installedApps.clear();
                activity.installedApps.addAll((Collection) result);
            }
            activity.adapter.notifyDataSetChanged();
        }
        super.onTaskResult(result);
    }
}
