/*
 * Opens the detail screen for a tapped search result. The click position indexes the fragment's
 * current list items, and that item goes to DetailLauncherBuilder marked as coming from search.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.util.DetailLauncherBuilder;

import java.util.List;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final AppSearchFragment fragment;

    ResultItemClickListener(AppSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Read at click time, so it follows the list most recently built by loadSearchResults.
        List dataList = fragment.listView.getItems();
        DetailLauncherBuilder builder = new DetailLauncherBuilder(fragment.context);
        builder.setApk((BaseApkModel) dataList.get(position));
        builder.setFromSearch();
        builder.build().startDetailActivity();
    }
}
