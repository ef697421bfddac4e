/*
 * Flat record for one item of the list carried by GiftAvilableWrapModel, holding app download
 * details next to prop, count and time fields, and adapting them to the BaseApkModel accessors.
 * Several base getters read the same field: getApkCompletePath and getDownLoadpath both return
 * apkDownloadPath, getApkIconPath returns icon and getApkPackageName returns pack. Identity in
 * equals rests on prop_id alone, and toString dumps every field as JSON.
 */
package com.mivaro.gamemarket.core.model;

import com.google.gson.Gson;

public class GiftAvilableModel extends BaseApkModel {
	private String actintro;
	private String apkDownloadPath;
	private String apkId;
	private String apkName;
	private String apkSize;
	private String apkVerName;
	private int apkVerNum;
	private String brilliant;
	private String effective_number;
	/**
	 * Held independently of endtime; no method here derives one from the other, and the same holds
	 * for starttime and starttime1.
	 */
	private long endtime;
	private long endtime1;
	private int exchange_flag;
	private String icon;
	private int id;
	private String intro;
	/**
	 * Its name matches GiftAvilableWrapModel.COLUMN_NAME_IS_READ, and its accessors are isRead and
	 * setRead rather than getIsRead and setIsRead.
	 */
	private boolean isRead;
	private String pack;
	private int prop_id;
	private String prop_name;
	private long starttime;
	private long starttime1;
	private int status;
	private String total_number;

	@Override
	public boolean equals(Object o) {
		// Two instances are equal when their prop_id values match even if every other field
		// differs, so two records with prop_id 7 and different apkName compare equal; any other
		// argument, null included, is passed to the superclass equals.
		return (o instanceof GiftAvilableModel) ? this.prop_id == ((GiftAvilableModel) o).prop_id : super.equals(o);
	}

	public String getActintro() {
		return actintro;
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
		return icon;
	}

	@Override
	public String getApkId() {
		return apkId;
	}

	/**
	 * No checksum is carried by this record, so the base MD5 accessor returns null here.
	 */
	@Override
	public String getApkMD5() {
		return null;
	}

	@Override
	public String getApkName() {
		return apkName;
	}

	@Override
	public String getApkPackageName() {
		return pack;
	}

	@Override
	public String getApkSize() {
		return apkSize;
	}

	/**
	 * Returns 0 rather than parsing apkSize; the size exists only as the text from getApkSize.
	 */
	@Override
	public long getApkSizelong() {
		return 0;
	}

	public String getApkVerName() {
		return apkVerName;
	}

	public int getApkVerNum() {
		return apkVerNum;
	}

	/**
	 * Version code and name for the base class come straight from apkVerNum and apkVerName, so
	 * getApkVersionCode and getApkVerNum always agree.
	 */
	@Override
	public int getApkVersionCode() {
		return this.apkVerNum;
	}

	@Override
	public String getApkVersionName() {
		return this.apkVerName;
	}

	public String getBrilliant() {
		return brilliant;
	}

	@Override
	public String getDownLoadpath() {
		return apkDownloadPath;
	}

	public String getEffective_number() {
		return effective_number;
	}

	public long getEndtime() {
		return endtime;
	}

	public long getEndtime1() {
		return endtime1;
	}

	public int getExchange_flag() {
		return exchange_flag;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getIntro() {
		return intro;
	}

	public String getPack() {
		return pack;
	}

	public int getProp_id() {
		return prop_id;
	}

	public String getProp_name() {
		return prop_name;
	}

	public long getStarttime() {
		return starttime;
	}

	public long getStarttime1() {
		return starttime1;
	}

	public int getStatus() {
		return status;
	}

	public String getTotal_number() {
		return total_number;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setActintro(String actintro) {
		this.actintro = actintro;
	}

	public void setApkDownloadPath(String downloadPath) {
		this.apkDownloadPath = downloadPath;
	}

	public void setApkId(String apkId) {
		this.apkId = apkId;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public void setApkVerName(String apkVerName) {
		this.apkVerName = apkVerName;
	}

	public void setApkVerNum(int apkVerNum) {
		this.apkVerNum = apkVerNum;
	}

	public void setBrilliant(String brilliant) {
		this.brilliant = brilliant;
	}

	public void setEffective_number(String effective_number) {
		this.effective_number = effective_number;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public void setEndtime1(long endtime1) {
		this.endtime1 = endtime1;
	}

	public void setExchange_flag(int exchange_flag) {
		this.exchange_flag = exchange_flag;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public void setProp_id(int prop_id) {
		this.prop_id = prop_id;
	}

	public void setProp_name(String prop_name) {
		this.prop_name = prop_name;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public void setStarttime1(long starttime1) {
		this.starttime1 = starttime1;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotal_number(String total_number) {
		this.total_number = total_number;
	}

	/**
	 * Builds a new Gson on each call and returns every field of this object as one JSON string,
	 * making this a full dump rather than a short label.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
