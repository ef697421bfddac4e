/*
 * Abstract fragment base that requires subclasses to handle a search keyword and provides an empty
 * initView.
 */
package com.mivaro.gamemarket.ui.activity.search;

import com.mivaro.gamemarket.ui.BaseFragment;

/**
 * 搜索界面基类
 */
public abstract class SearchBaseActivity extends BaseFragment {
    protected abstract void onSearch(String keyword);

    @Override
    protected void initView() {
    }
}
