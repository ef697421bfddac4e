/*
 * Updates the rows of ApkListRefresher's list as download and install broadcasts arrive.
 * Installed-app changes and APK file deletions trigger a full notifyDataSetChanged. An installing
 * broadcast marks the matching model as installing. Any other action copies the installing flag of
 * the broadcast's DownloadTask onto the matching model. Matching is by apk id, and only that row's
 * on-screen child view, if there is one, is rebound through the adapter's bindItem and bindView.
 */
package com.mivaro.gamemarket.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.BaseApkModel;

/**
 * 解析下载状态【列表】刷新界面属性用 -只针对ListView、GridView做解析
 */
final class DownloadStateReceiver extends BroadcastReceiver{
	final ApkListRefresher owner;
	
	DownloadStateReceiver(ApkListRefresher owner){
		this.owner = owner;
	}
	@Override
	public final void onReceive(Context cxt, Intent i) {
		DownloadTask task = (DownloadTask)i.getSerializableExtra("DOWNLOAD_REQUEST");
		boolean isPause = false;
		if(i.getAction().equals(BroadcastActions.actionInstalledAppChange) || i.getAction().equals(BroadcastActions.actionApkFileDelete)){
			owner.adapter.notifyDataSetChanged();
			return;
		}else if(BroadcastActions.actionApkInstalling.equals(i.getAction())){
			if(owner.listView instanceof ListView){
				ListView tempListView = (ListView)owner.listView;
				int index;
				int firstVisibleItemIndex;
				int lastVisibleItemIndex;
				// Header views take list positions before the adapter data, so each position is
				// shifted by the header count; with 2 headers and first visible position 5,
				// position 5 maps to adapter item 3.
				int headerCount = tempListView.getHeaderViewsCount();

				lastVisibleItemIndex = tempListView.getLastVisiblePosition();
				firstVisibleItemIndex = tempListView.getFirstVisiblePosition();

				int dataSize = owner.adapter.getCount();
				BaseApkModel apkModel;

				for (int i2 = firstVisibleItemIndex; i2 <= lastVisibleItemIndex; i2++) {
					index = i2 - headerCount;

					// Skips positions that fall before the data or past its end, such as headers
					// or footers.
					if (index < 0 || index >= dataSize) {
						continue;
					}

					apkModel = owner.adapter.getItem(index);

					if (task.getApkInfo().getApkId().equals(apkModel.getApkId())) {

						apkModel.setInstalling(true);
						// getChildAt counts only the attached children, so the offset comes from
						// the first visible position and not from the header-adjusted index.
						View view = owner.listView.getChildAt(i2 - firstVisibleItemIndex);
						if (null != view) {
							owner.adapter.bindItem(view, apkModel);
							owner.adapter.bindView(view, task);
						}
						break;
					}
				}
			}else if(owner.listView instanceof GridView){
				int index;
				BaseApkModel apkModel;
				// The GridView path scans the whole adapter instead of the visible range and uses
				// the adapter index directly as the grid position.
				for(int i2=0; i2<owner.adapter.getCount(); i2++){
					index = i2;
					apkModel = owner.adapter.getItem(index);
					if(task.getApkInfo().getApkId().equals(apkModel.getApkId())){
						apkModel.setInstalling(true);
						// For an item scrolled out of view the offset is out of range, getChildAt
						// returns null, and only the model's flag changes.
						View view = owner.listView.getChildAt(index - ((GridView)owner.listView).getFirstVisiblePosition());
						if (null != view) {
							owner.adapter.bindItem(view, apkModel);
							owner.adapter.bindView(view, task);
						}
						break;
					}
				}
			}
		}else{
			// Here the flag comes from the broadcast's own task instead of being forced to true;
			// it stays false when the task or its apk info is absent.
			if(task != null && task.getApkInfo()!= null){
				isPause = task.getApkInfo().isInstalling();
			}
			if(owner.listView instanceof ListView){
				ListView tempListView = (ListView)owner.listView;
				int index;
				int firstVisibleItemIndex;
				int lastVisibleItemIndex;
				int headerCount = tempListView.getHeaderViewsCount();

				lastVisibleItemIndex = tempListView.getLastVisiblePosition();
				firstVisibleItemIndex = tempListView.getFirstVisiblePosition();

				int dataSize = owner.adapter.getCount();
				BaseApkModel apkModel;

				for (int i2 = firstVisibleItemIndex; i2 <= lastVisibleItemIndex; i2++) {
					index = i2 - headerCount;

					if (index < 0 || index >= dataSize) {
						continue;
					}

					apkModel = owner.adapter.getItem(index);

					if (task.getApkInfo().getApkId().equals(apkModel.getApkId())) {

						apkModel.setInstalling(isPause);
						View view = owner.listView.getChildAt(i2 - firstVisibleItemIndex);
						if (null != view) {
							owner.adapter.bindItem(view, apkModel);
							owner.adapter.bindView(view, task);
						}
						break;
					}
				}
			}else if(owner.listView instanceof GridView){
				int index;
				BaseApkModel apkModel;
				for(int i2=0; i2<owner.adapter.getCount(); i2++){
					index = i2;
					apkModel = owner.adapter.getItem(index);
					if(task.getApkInfo().getApkId().equals(apkModel.getApkId())){
						apkModel.setInstalling(isPause);
						View view = owner.listView.getChildAt(index - ((GridView)owner.listView).getFirstVisiblePosition());
						if (null != view) {
							owner.adapter.bindItem(view, apkModel);
							owner.adapter.bindView(view, task);
						}
						break;
					}
				}
			}
		}
	}
}
