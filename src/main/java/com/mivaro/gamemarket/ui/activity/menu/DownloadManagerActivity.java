/*
 * Shows two swipe lists of download tasks, unfinished and completed, both filled from the app-wide
 * download manager. refreshData reloads both backing lists in place and notifies their adapters;
 * it runs once in onCreate and again from DownloadReceiver on download and install broadcasts.
 * refreshListItemView rebinds a single visible row instead of the whole list. The receiver is
 * registered at the end of onCreate through BroadcastRegistrar and unregistered in onDestroy, and
 * the clear button uses ClearDownloadedClickListener, which reads the completed list.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.BaseItemAdapter;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.download.DownloadManager;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.ui.adapter.DownloadingAdapter2;
import com.mivaro.gamemarket.ui.adapter.DownloadingSpeedAdapter;
import com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview.SwipeListView;
import com.mivaro.gamemarket.util.BroadcastRegistrar;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerActivity extends FinalFragmentActivity {
	private DownloadManager downloadManager;

	/**
	 * Backing list of the downloading adapter; refreshData clears and refills it rather than
	 * replacing it, so the adapter keeps reading the same list object.
	 */
	private List<DownloadTask> downloadingItems = new ArrayList<DownloadTask>();
	SwipeListView downloadingList;
	DownloadingSpeedAdapter downloadingAdapter;
	/**
	 * Package-private so DownloadReceiver and the clear listeners can read it; like the unfinished
	 * list, it is refilled in place and handed to the adapter once.
	 */
	List<DownloadTask> downloadedItems = new ArrayList<DownloadTask>();
	private SwipeListView downloadedList;
	private DownloadingAdapter2 downloadedAdapter;
	private View clearButton;
	private BroadcastRegistrar networkMonitor;
	Context context;

	final void refreshData() {

		downloadingItems.clear();
		downloadingItems.addAll(downloadManager.listUnfinished());
		// The null checks let refreshData run before the adapters exist; in onCreate both adapters
		// are set before the first call, so both lists are notified.
		if (downloadingAdapter != null) {
			downloadingAdapter.notifyDataSetChanged();
			downloadingList.h();
		}

		downloadedItems.clear();
		downloadedItems.addAll(downloadManager.listCompleted());

		if (downloadedAdapter != null) {
			downloadedAdapter.notifyDataSetChanged();
			downloadedList.h();
		}
	}

	/**
	 * Rebinds only the on-screen row whose task id matches model, without notifying the whole
	 * adapter. Adapter indexes are list positions minus the header count, while child views are
	 * indexed from the first visible position: with one header, first visible 3 and a match at
	 * position 5, the item is adapter index 4 and the view is child 2. Header rows and positions
	 * past the adapter count are skipped, and if the task is off screen nothing changes.
	 */
	public static void refreshListItemView(ListView listView,
			BaseItemAdapter<DownloadTask> listAdapter, DownloadTask model) {
		if (listView != null) {
			final int headCount = listView.getHeaderViewsCount();
			int lastVisible = listView.getLastVisiblePosition();
			int firstVisible = listView.getFirstVisiblePosition();
			int count = listAdapter.getCount();
			for (int position = firstVisible; position <= lastVisible; position++) {
				int realIndex = position - headCount;
				if (realIndex < 0 || realIndex >= count) {
					continue;
				}
				DownloadTask current = listAdapter.getItem(realIndex);
				if (model.getId() != current.getId()) {
					continue;
				}
				View itemView = listView.getChildAt(position - firstVisible);
				listAdapter.bindItem(itemView, model);

				break;
			}
		}
	}

	/**
	 * Both are built during field initialization, before onCreate, and only store this activity
	 * for later callbacks.
	 */
	private View.OnClickListener clickListener = new ClearDownloadedClickListener(
			this);
	private BroadcastReceiver receiver = new DownloadReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manager);
		context = this;
		downloadManager = App.getFramework();
		downloadingList = (SwipeListView) findViewById(R.id.listview_downloading);
		downloadedList = (SwipeListView) findViewById(R.id.listview_downloaded);
		clearButton = findViewById(R.id.clear_downloaded);
		clearButton.setOnClickListener(clickListener);

		int px = context.getResources().getDimensionPixelSize(
				R.dimen.delete_panel_width);
		downloadingList.a(App.getScreenWidth() - px);
		downloadedList.a(App.getScreenWidth() - px);

		downloadingAdapter = new DownloadingSpeedAdapter(context,
				downloadingItems);
		downloadingList.setAdapter(downloadingAdapter);

		downloadedAdapter = new DownloadingAdapter2(context, downloadedItems);
		downloadedList.setAdapter(downloadedAdapter);

		refreshData();
		networkMonitor = new BroadcastRegistrar(context, receiver);
		networkMonitor.register();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		networkMonitor.unregister();
	}

}
