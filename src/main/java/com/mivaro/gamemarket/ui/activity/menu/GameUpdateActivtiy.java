/*
 * Lists pending game updates read from the local store and offers an update-all action. onCreate
 * loads the non-ignored records into the list the adapter shows, then registers ApkListRefresher
 * and a receiver for download success. onResume and each such broadcast call loadUpdates.
 * loadUpdates reloads the records, deletes those no longer needed, recomputes the total download
 * size and notifies the adapter. The update-all dialog hands pendingUpdateModels to the download
 * framework, and onDestroy unregisters both receivers.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.broadcast.ApkListRefresher;
import com.mivaro.gamemarket.core.broadcast.DownloadActions;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.ui.adapter.UpdateAdapter;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏更新
 */
public class GameUpdateActivtiy extends FinalFragmentActivity {

	@ViewInject(id = R.id.common_list)
	private ListView updateListView; // 更新列表

	@ViewInject(id = R.id.rl_update_all)
	private RelativeLayout updateAllLayout;
	@ViewInject(id = R.id.tv_update_operation)
	private TextView updateOperationText;

	@ViewInject(id = R.id.rl_no_update_record)
	private ViewGroup noUpdateRecordLayout;
	
	/**
	 * This is the same list object given to UpdateAdapter in onCreate; loadUpdates clears and
	 * refills it so the adapter stays attached to it.
	 */
	private List<ApkUpdateModel> updateModels; //更新的软件包列表
	/**
	 * refreshTotalSize adds every listed record here, whether or not it is already at its latest
	 * version, and UpdateAllConfirmListener reads it.
	 */
	List<ApkUpdateModel> pendingUpdateModels; //待更新的软件包列表

	private UpdateAdapter updateAdapter;

	private AlarmStore updateDao;
	private String totalSizeText;

	Context context;
	private ApkListRefresher broadcastHelper;

	private BroadcastReceiver updateReceiver = new GameUpdateReceiver(this);

	/**
	 * Sums the bytes to fetch. For each record not already at its latest version, it uses the
	 * patch size when that is positive and the full APK size otherwise. Example: one record with a
	 * 2 MB patch and a 30 MB full size, plus one with patch 0 and a 10 MB full size, gives 12 MB.
	 * With no records, the update-all bar is hidden and the empty view is shown.
	 */
	private void refreshTotalSize() {
		if (updateModels.size() > 0) {
			pendingUpdateModels.clear();
			long totalSize = 0;
			for (ApkUpdateModel model : updateModels) {
				long fullSize = model.getApkSizeLong();
				long patchSize = model.getPatchSize();
				if (!ApkUtils.isApkLatest(this, model)) {
					if (patchSize > 0) {
						totalSize += patchSize;
					} else {
						totalSize += fullSize;
					}
				}
				pendingUpdateModels.add(model);
			}
			totalSizeText = Formatter.formatFileSize(this, totalSize);
			updateOperationText.setText(context.getString(
					R.string.game_update_all_with_num, totalSizeText));
			updateOperationText.setOnClickListener(new UpdateAllClickListener(
					this));
		} else {
			updateAllLayout.setVisibility(View.GONE);
			noUpdateRecordLayout.setVisibility(View.VISIBLE);
		}
	}

	/***
	 * 加载需要升级的软件包
	 */
	public final void loadUpdates() {
		//查找未被忽略的apk更新
		updateModels.clear();
		// Only rows with ignore = 0 are loaded, largest patch first, matching the onCreate query.
		updateModels.addAll(updateDao.findAllByWhere(ApkUpdateModel.class,
				"ignore = 0 order by patchSize desc"));
		//移除不再需要更新的apk记录
		for (Iterator<ApkUpdateModel> iterator = updateModels.iterator(); iterator
				.hasNext();) {
			ApkUpdateModel model = iterator.next();
			// A record is kept only when its package is installed and the installed version
			// differs from the record's version code. Otherwise the row is deleted from the store
			// and removed from the list through the iterator.
			if (ApkUtils.isPackageInstalled(this, model.getApkPackageName())
					&& !ApkUtils.isVersionInstalled(model.getApkPackageName(),
							model.getApkVersionCode(), this)) {
				continue;
			}
			updateDao.deleteByWhere(ApkUpdateModel.class, "packageName = '"
					+ model.getApkPackageName() + "'");
			iterator.remove();
		}
		refreshTotalSize();
		updateAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_update);
		context = this;
		updateDao = app.getServiceManager();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadActions.actionSuccess);
		updateModels = updateDao.findAllByWhere(ApkUpdateModel.class,
				"ignore = 0 order by patchSize desc");
		updateAdapter = new UpdateAdapter(context, updateModels);
		updateListView.setAdapter(updateAdapter);
		broadcastHelper = new ApkListRefresher(this, updateAdapter,
				updateListView);
		CommonUtils.setViewSize(updateOperationText,
				CommonUtils.scaleForScreen(500, 0),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		broadcastHelper.register();
		registerReceiver(updateReceiver, filter);
		// Created after the receivers are registered; loadUpdates first runs from onResume, which
		// follows onCreate, so the list exists before refreshTotalSize fills it.
		pendingUpdateModels = new ArrayList<ApkUpdateModel>();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
		broadcastHelper.unregister();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadUpdates();
	}

}
