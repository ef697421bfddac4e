/*
 * Runs off the main thread. It joins every installed package name into one comma-separated string
 * and issues a GET to the gift list URL built from that string, with GiftListCallback handling the
 * response.
 */
package com.mivaro.gamemarket.util;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.RequestClient;

import java.util.List;

final class InstalledPackagesUploadTask extends AsyncTask<Object, Object, Object> {

	@Override
	protected Object doInBackground(Object... params) {
		RequestClient requestClient = App.getInstance().getSessionManager();
		StringBuffer packageNames = new StringBuffer();
		List<PackageInfo> packageInfos = App.getInstance()
				.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packagei = packageInfos.get(i);
			// A comma goes before every name except the first, so "a.b" and "c.d" give "a.b,c.d"
			// with no leading or trailing comma.
			if (i != 0) {
				packageNames.append(",");
			}
			packageNames.append(packagei.packageName);
		}
		requestClient.get(
				ApiUrls.propListByPacksUrl(packageNames.toString()),
				new GiftListCallback());
		return null;
	}

}
