/*
 * Serializable request or result holder for an update check: a count of apps, an IMEI string and a
 * list of per-app string lists.
 */
package com.mivaro.gamemarket.core.model;

import java.io.Serializable;
import java.util.List;

public class CheckUpdateModel implements Serializable{

	/**
	 * Set independently of apkInfo; nothing checks that it matches the list's size.
	 */
	private int apkSum;
	private String imei;
	private List<List<String>> apkInfo;
	
	public List<List<String>> getApkInfo() {
		return apkInfo;
	}
	public int getApkSum() {
		return apkSum;
	}
	public String getImei() {
		return imei;
	}
	public void setApkInfo(List<List<String>> apkInfo) {
		this.apkInfo = apkInfo;
	}
	public void setApkSum(int apkSum) {
		this.apkSum = apkSum;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	

}
