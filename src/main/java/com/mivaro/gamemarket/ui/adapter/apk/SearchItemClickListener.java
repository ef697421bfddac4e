/*
 * Opens the detail screen for one search result when its row is tapped. It hands
 * NavigationUtils.startDetailFromSearch the owning adapter's context, the game's id and package
 * name, and a fixed "0".
 */
package com.mivaro.gamemarket.ui.adapter.apk;

import android.view.View;

import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.util.NavigationUtils;

/**
 * 搜索列表 条目视图Item点击事件监听
 * 
 */
final class SearchItemClickListener implements View.OnClickListener {
    ApkModel apk;
    
    /**
     * 构造函数
     * @param owner
     *            SearchResultAdapter
     * @param apk
     *            apk模型
     */
    public SearchItemClickListener(SearchResultAdapter owner, ApkModel apk) {
        this.owner = owner;
        this.apk = apk;
    }

    @Override
    public void onClick(View v) {
        NavigationUtils.startDetailFromSearch(owner.context, apk.getApkId(),
                apk.getPackageName(), "0");
    }

    /**
     * SearchResultAdapter
     */
    final SearchResultAdapter owner;
}
