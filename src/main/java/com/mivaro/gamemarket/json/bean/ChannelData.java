/*
 * Plain mutable holder for one channel: its id, name, icon, current version name and software
 * count, plus an APK's name and logo path. Each field has a getter and a setter with no checks.
 */
package com.mivaro.gamemarket.json.bean;

public class ChannelData {

	/** 渠道ID **/
	private String channelId;
	
	/** 渠道名称 **/
	private String channelName;
	
	/** APK名称 **/
	private String apkName;
	
	/** APK图标路径 **/
	private String apkLogoPath;
	
	/** 渠道图标 **/
	private String channelIcon;
	
	/** 渠道当前版本 **/
	private String versionName;
	
	/** 渠道软件数量 **/
	private int soft_count;

	public String getApkLogoPath() {
		return apkLogoPath;
	}

	public String getApkName() {
		return apkName;
	}

	public String getChannelIcon() {
		return channelIcon;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	/**
	 * soft_count is an int and reads 0 until set; the String fields read null.
	 */
	public int getSoft_count() {
		return soft_count;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setApkLogoPath(String apkLogoPath) {
		this.apkLogoPath = apkLogoPath;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setChannelIcon(String channelIcon) {
		this.channelIcon = channelIcon;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setSoft_count(int soft_count) {
		this.soft_count = soft_count;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String toString() {
		// Lists every field except soft_count, so two objects that differ only in count print the
		// same.
		return "ChannelData [channelId=" + channelId + ", channelName=" + channelName + ", apkName=" + apkName + ", apkLogoPath=" + apkLogoPath + ", channelIcon=" + channelIcon + ", versionName=" + versionName + "]";
	}
	
}
