/*
 * Reports whether the package named by SNAccountConfig.SN_PACKAGE_NAME is installed. It scans the
 * installed packages (flags 0) and returns true at the first matching package name.
 */
package com.mivaro.accountmanager.tools;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.mivaro.accountmanager.model.SNAccountConfig;

import java.util.List;

public class SNApkTool {

	/**
	 * 判断是否安装了账户应用
	 * @param context
	 * @return
	 */
	public static boolean hasInatallApk(Context context) {
		List<PackageInfo> pkgList = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (SNAccountConfig.SN_PACKAGE_NAME.equals(pI.applicationInfo.packageName)) {
				return true;
			}
		}
		return false;
	}

}
