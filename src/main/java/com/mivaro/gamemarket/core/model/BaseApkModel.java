/*
 * Common base for the app models: it fixes the read-only contract of id, name, package, size,
 * version, MD5, icon and two download paths that each subclass fills in its own way. The only
 * state it keeps is the installing flag, shared by all subclasses.
 */
package com.mivaro.gamemarket.core.model;

public abstract class BaseApkModel {
	
	/**
	 * Starts false and is changed only through setInstalling.
	 */
	protected boolean isInstalling = false;
	public abstract String getApkCompletePath();
	public abstract String getApkIconPath();
	public abstract String getApkId();
	public abstract String getApkMD5();
	public abstract String getApkName();
	public abstract String getApkPackageName();
	public abstract String getApkSize();
	public abstract long getApkSizelong();
	public abstract int getApkVersionCode();
	public abstract String getApkVersionName();
	/**
	 * Subclasses decide how this differs from getApkCompletePath; some return a patch path here
	 * when one is set.
	 */
	public abstract String getDownLoadpath();
	public boolean isInstalling() {
		return isInstalling;
	}
	public void setInstalling(boolean isInstalling) {
		this.isInstalling = isInstalling;
	}
}
