/*
 * Opens the detail screen for one hot game when its row is tapped, passing the adapter's context,
 * the game's id and package name, and a fixed "0" to NavigationUtils.startDetailFromSearch.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;

import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.util.NavigationUtils;

/**
 * 列表视图 条目视图Item点击事件监听
 */
final class HotGameClickListener implements View.OnClickListener {
    /**
     * HotGameAdapter
     */
    final HotGameAdapter adapter;

    private ApkModel apk;
    
    /**
     * 构造函数
     * @param adapter HotGameAdapter
     * @param apk apk
     */
    public HotGameClickListener(HotGameAdapter adapter, ApkModel apk) {
        this.adapter = adapter;
        this.apk = apk;
    }

    @Override
    public void onClick(View v) {
        NavigationUtils.startDetailFromSearch(adapter.context, apk.getApkId(), apk.getPackageName(), "0");
    }
}
