/*
 * Shows one ranking tab: a pageable list of apps loaded from softListCid4Ord3AltUrl and parsed as
 * List<ApkModel>. The adapter and the download refresher both work on the list view's own item
 * list, so loaded pages and download updates land in the same rows. Tapping a row opens that app's
 * detail screen.
 */
package com.mivaro.gamemarket.ui.activity.rank;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.broadcast.ApkListRefresher;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.BaseFragment;
import com.mivaro.gamemarket.ui.adapter.DownloadingAdapter;
import com.mivaro.gamemarket.ui.widget.PageableListView;

import java.lang.reflect.Type;

public final class AllRankFragment extends BaseFragment {
	@ViewInject(id = R.id.pageable_listview)
    PageableListView<ApkModel> listView;
	Context context;

	private DownloadingAdapter adapter;
	private ApkListRefresher receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutId = R.layout.activity_pageable_list_only;
	}

	@Override
	protected void initView() {
		context = getActivity();

		adapter = new DownloadingAdapter(context, listView.getItems());

		// Registered here and unregistered in onDestroy; the null check there covers a fragment
		// destroyed before initView ran.
		receiver = new ApkListRefresher(context, adapter, listView.getListView());
        receiver.register();

        Type type = new AllRankTypeToken(this).getType();
		listView.load(ApiUrls.softListCid4Ord3AltUrl, type, adapter);
		listView.setItemClickListener(new AllRankItemClickListener(this));
	}

	@Override
	public void onDestroy() {
        if (receiver != null) {
            receiver.unregister();
        }
        
    	super.onDestroy();
	}

}
