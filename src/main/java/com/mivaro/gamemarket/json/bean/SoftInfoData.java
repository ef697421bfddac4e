/*
 * Serializable details of one app: identity, package and version, size, download path, author,
 * safety state, description, data source, screenshots, permissions, score, download count, update
 * time and a favority flag, each with a plain getter and setter.
 */
package com.mivaro.gamemarket.json.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SoftInfoData implements Serializable {

	/**
	 * A fixed version id; instances serialized earlier stay loadable only while field changes
	 * remain compatible under Java serialization rules.
	 */
	private static final long serialVersionUID = 1L;

	/** 应用ID **/
	private String apkId;

	/** 软件Logo地址 **/
	private String apkLogoPath;

	/** 软件名称 **/
	private String apkName;
	
	/** 评分 **/
	private float score;

	/** 上次更新时间 **/
	private long lastModified;
	
	/** 下载数量 **/
	private long downloadNum;
	
	/** 包名 **/
	private String packageName;

	/** 版本标识 **/
	private int versionCode;
	
	/** 版本名称 **/
	private String versionName;
	
	/** 大小 **/
	private String size;
	
	/** 软件下载地址 **/
	private String apkDownloadPath;

	/** 开发者信息 **/
	private String apkAuthor;
	
	/** 安全信息 **/
	private String safetyState;
	
	/** 软件描述 **/
	private String description;
	
	/** 数据来源 **/
	private String dataSources;
	
	/** 截屏数组 **/
	private Map<String, String> screenshotArray;
	
	/** 软件是否收藏 **/
	private boolean favority;

	/** 应用权限 **/
	private List<String> permission;
	
	public String getApkAuthor() {
		return apkAuthor;
	}

	public String getApkDownloadPath() {
		return apkDownloadPath;
	}

	public String getApkId() {
		return apkId;
	}

	public String getApkLogoPath() {
		return apkLogoPath;
	}

	public String getApkName() {
		return apkName;
	}

	public String getDataSources() {
		return dataSources;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * downloadNum and lastModified are longs and read 0 until set; the unit of lastModified is
	 * whatever the caller stores.
	 */
	public long getDownloadNum() {
		return downloadNum;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Returns the stored list itself, so callers share it with this object.
	 */
	public List<String> getPermission() {
		return permission;
	}

	public String getSafetyState() {
		return safetyState;
	}

	/**
	 * score is a float and reads 0.0 until set.
	 */
	public float getScore() {
		return score;
	}

	/**
	 * Returns the stored map itself, with both keys and values as Strings.
	 */
	public Map<String, String> getScreenshotArray() {
		return screenshotArray;
	}

	/**
	 * size is kept as a String, so any units or formatting come from whoever sets it.
	 */
	public String getSize() {
		return size;
	}

	/**
	 * versionCode is an int that reads 0 until set, while versionName is free text.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * Boolean getter with the is prefix; favority reads false until set.
	 */
	public boolean isFavority() {
		return favority;
	}

	public void setApkAuthor(String apkAuthor) {
		this.apkAuthor = apkAuthor;
	}

	public void setApkDownloadPath(String apkDownloadPath) {
		this.apkDownloadPath = apkDownloadPath;
	}

	public void setApkId(String apkId) {
		this.apkId = apkId;
	}

	public void setApkLogoPath(String apkLogoPath) {
		this.apkLogoPath = apkLogoPath;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setDataSources(String dataSources) {
		this.dataSources = dataSources;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadNum(long downloadNum) {
		this.downloadNum = downloadNum;
	}

	public void setFavority(boolean favority) {
		this.favority = favority;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * For this object to serialize, the list passed here must itself be serializable, such as an
	 * ArrayList; otherwise writing throws NotSerializableException.
	 */
	public void setPermission(List<String> permission) {
		this.permission = permission;
	}

	public void setSafetyState(String safetyState) {
		this.safetyState = safetyState;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * The same rule as for permission applies: the map must be serializable, such as a HashMap,
	 * for the object to be written.
	 */
	public void setScreenshotArray(Map<String, String> screenshotArray) {
		this.screenshotArray = screenshotArray;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String toString() {
		// Prints all eighteen fields, including the screenshot map and the permission list through
		// their own toString.
		return "SoftInfoData [apkId=" + apkId + ", apkLogoPath=" + apkLogoPath + ", apkName=" + apkName + ", score=" + score + ", lastModified=" + lastModified + ", downloadNum=" + downloadNum + ", packageName=" + packageName + ", versionCode=" + versionCode + ", versionName=" + versionName + ", size=" + size + ", apkDownloadPath=" + apkDownloadPath + ", apkAuthor=" + apkAuthor + ", safetyState=" + safetyState + ", description=" + description + ", dataSources=" + dataSources + ", screenshotArray=" + screenshotArray + ", favority=" + favority + ", permission=" + permission + "]";
	}

}
