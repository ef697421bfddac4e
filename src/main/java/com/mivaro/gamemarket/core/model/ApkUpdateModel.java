/*
 * Describes one pending app update and adapts it to the BaseApkModel contract, adding a patch
 * path, patch size, local version name, and several UI and workflow flags such as checked, ignore
 * and front-page ignore. The apkId field carries the framework's PrimaryKey annotation, and
 * equality is decided by package name alone, so two records for the same package compare equal
 * whatever their ids or versions. The download path prefers the patch over the full package, and
 * toString emits the object as JSON through Gson.
 */
package com.mivaro.gamemarket.core.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.framework.a.a.PrimaryKey;

import java.io.Serializable;

public class ApkUpdateModel extends BaseApkModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	private String apkId;
	
	private String versionName;
	private int versionCode;
	private String packageName;
	/**
	 * The string size and apkSizeLong are set separately; no setter keeps them in step, and
	 * patchSize is likewise independent of both.
	 */
	private String apkSize;
	private long apkSizeLong;
	private String apkDownloadPath;
	private String apkPatchPath;
	private String apkName;
	private String updescText;
	/**
	 * Plain int with no constant or range defined in this class.
	 */
	private int flag;
	private long lastModified;
	private long patchSize;
	private String currentVersionName; // 本地当前版本的名字
	private boolean allUpdate;

	private String apkMd5;

	private boolean checked = false; // 用于一键更新时，保存界面所有item的选中状态

	private boolean ignore;  //是否为忽略app

	private boolean isFromWifiAutoDownload = false; //是否来自WifiAutoDownload业务逻辑

	private boolean isIgnoredAtFrontPage; //是否在首页忽略该app
	
	
	@Override
	public boolean equals(Object o) {
		// Any other ApkUpdateModel with the same package name is equal, regardless of id or
		// version; a null packageName on this instance throws NullPointerException here.
		if (o != null && o instanceof ApkUpdateModel) {
			ApkUpdateModel um = (ApkUpdateModel) o;
			return packageName.equals(um.getPackageName());
		}
		// For objects of other types this falls back to Object identity, which is false for
		// anything but this instance.
		return super.equals(o);
	}
	
   	@Override
    public String getApkCompletePath() {
		return apkDownloadPath;
	}


	public String getApkDownloadPath() {
		return apkDownloadPath;
	}


	@Override
	public String getApkIconPath() {
		// Always null; this model carries no icon path.
		return null;
	}


	@Override
	public String getApkId() {
		return apkId;
	}


	@Override
	public String getApkMD5() {
		return apkMd5;
	}


	/**
	 * Returns the same field as getApkMD5, kept under a second name.
	 */
	public String getApkMd5() {
		return apkMd5;
	}


	@Override
	public String getApkName() {
		return apkName;
	}


	@Override
	public String getApkPackageName() {
		return packageName;
	}


	public String getApkPatchPath() {
		return apkPatchPath;
	}


	@Override
	public String getApkSize() {
		return apkSize;
	}


	public long getApkSizeLong() {
		return apkSizeLong;
	}


	@Override
	public long getApkSizelong() {
		// Same field as getApkSizeLong; the two names return identical values.
		return apkSizeLong;
	}
	
	@Override
	public int getApkVersionCode() {
		return versionCode;
	}


	/**
	 * 获取versionName
	 */
	@Override
	public String getApkVersionName() {
		return versionName;
	}


	public String getCurrentVersionName() {
		return currentVersionName;
	}


	/**
	 * 获取下载路径，有增量包时优先返回增量包路径
	 */
	@Override
	public String getDownLoadpath() {
		// TextUtils.isEmpty treats null and "" alike, so for example a patch path of "" returns
		// apkDownloadPath, while any non-empty patch path is returned instead of the full package.
		return TextUtils.isEmpty(apkPatchPath) ? apkDownloadPath : apkPatchPath;
	}
	public int getFlag() {
		return flag;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getPatchSize() {
		return patchSize;
	}

	public String getUpdescText() {
		return updescText;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public boolean isAllUpdate() {
		return allUpdate;
	}

	public boolean isChecked() {
		return checked;
	}


	public boolean isFromWifiAutoDownload() {
		return isFromWifiAutoDownload;
	}


	public boolean isIgnore() {
		return ignore;
	}


	public boolean isIgnoredAtFrontPage() {
		return isIgnoredAtFrontPage;
	}

	
	public void setAllUpdate(boolean allUpdate) {
		this.allUpdate = allUpdate;
	}

	public void setApkDownloadPath(String apkDownloadPath) {
		this.apkDownloadPath = apkDownloadPath;
	}

	public void setApkId(String apkId) {
		this.apkId = apkId;
	}

	public void setApkMd5(String apkMd5) {
		this.apkMd5 = apkMd5;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setApkPatchPath(String apkPatchPath) {
		this.apkPatchPath = apkPatchPath;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public void setApkSizeLong(long apkSizeLong) {
		this.apkSizeLong = apkSizeLong;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}


	public void setCurrentVersionName(String currentVersionName) {
		this.currentVersionName = currentVersionName;
	}


	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setFromWifiAutoDownload(boolean isFromWifiAutoDownload) {
		this.isFromWifiAutoDownload = isFromWifiAutoDownload;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public void setIgnoredAtFrontPage(boolean isIgnoredAtFrontPage) {
		this.isIgnoredAtFrontPage = isIgnoredAtFrontPage;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public void setPatchSize(long patchSize) {
		this.patchSize = patchSize;
	}


	public void setUpdescText(String updesc) {
		this.updescText = updesc;
	}


	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}


	@Override
	public String toString() {
		// Gson writes every non-static field, including checked, ignore and the inherited
		// isInstalling, and omits fields that are null.
		return new Gson().toJson(this);
	}
}
