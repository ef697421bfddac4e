/*
 * Plain holder for one banner advertisement: special name and id, apk id and name, an activity
 * number, online and offline times kept as strings, an HTML5 link and two picture paths, with one
 * getter and setter per field and a Gson JSON toString. Unlike the other ad model it is not
 * Serializable and stores its times as text.
 */
package com.mivaro.gamemarket.core.model;

import com.google.gson.Gson;

public class BannerAdsModel {
	private String specialName;
	private String specialId;
	private String apkId;
	private String apkName;
	
	/**
	 * Plain int with no constant or range defined here.
	 */
	private int activities;
	/**
	 * Kept as raw strings; nothing here parses or compares them, so any time format is whatever
	 * the setter was given.
	 */
	private String online_time;
	private String offline_time;
	/**
	 * 作用在传统活动上.
	 */
	private String html5_url;
	
	/** 广告图路径 */
	private String picPath;
	/** 大图路径，广告详情页使用 */
	private String bigPicPath;
	public int getActivities() {
		return activities;
	}
	public String getApkId() {
		return apkId;
	}
	public String getApkName() {
		return apkName;
	}
	public String getBigPicPath() {
		return bigPicPath;
	}
	public String getHtml5_url() {
		return html5_url;
	}
	public String getOffline_time() {
		return offline_time;
	}
	public String getOnline_time() {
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
	public void setActivities(int activities) {
		this.activities = activities;
	}
	public void setApkId(String apkId) {
		this.apkId = apkId;
	}
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	public void setBigPicPath(String bigPicPath) {
		this.bigPicPath = bigPicPath;
	}
	public void setHtml5_url(String html5_url) {
		this.html5_url = html5_url;
	}
	public void setOffline_time(String offline_time) {
		this.offline_time = offline_time;
	}
	public void setOnline_time(String online_time) {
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
	
	@Override
	public String toString() {
		// Gson writes every field as JSON and omits fields that are null, so unset paths or links
		// do not appear in the output.
		return new Gson().toJson(this);
	}
}
