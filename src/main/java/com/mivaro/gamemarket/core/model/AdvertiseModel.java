/*
 * Plain serializable holder for one advertisement entry: apk and special ids, a special name, a
 * link, a description, two picture paths and two int times, each read and written through a
 * matching getter and setter with no checks or conversion.
 */
package com.mivaro.gamemarket.core.model;

import java.io.Serializable;

public class AdvertiseModel implements Serializable {
	/**
	 * Fields have package-level access, so classes in this package can read or write them directly
	 * without going through the setters.
	 */
	String apkId;
	String specialId;
	/**
	 * Both times are plain ints; nothing here converts, compares or orders them, so their unit and
	 * range are set by whoever fills them.
	 */
	int online_time;
	int offline_time;
	String url;
	String specialName;
	String description;
	String picPath;
	String bigPicPath;

	public String getApkId() {
		return apkId;
	}

	public String getBigPicPath() {
		return bigPicPath;
	}

	public String getDescription() {
		return description;
	}

	public int getOffline_time() {
		return offline_time;
	}

	public int getOnline_time() {
		return online_time;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getSpecialId() {
		return specialId;
	}

	public String getSpecialName() {
		return specialName;
	}

	public String getUrl() {
		return url;
	}

	public void setApkId(String apkId) {
		this.apkId = apkId;
	}

	public void setBigPicPath(String bigPicPath) {
		this.bigPicPath = bigPicPath;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOffline_time(int offline_time) {
		this.offline_time = offline_time;
	}

	public void setOnline_time(int online_time) {
		this.online_time = online_time;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
