/*
 * Request payload of an imei string, a count and a list of string lists; unlike some sibling beans
 * it is not Serializable.
 */
package com.mivaro.gamemarket.json.bean;

import java.util.List;

public class SoftUpdatePostData {
	private String imei;
	/**
	 * Not derived from apkInfo, so nothing keeps it equal to the list's size; callers set both.
	 */
	private int apkSum;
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
	@Override
	public String toString() {
		return "SoftUpdatePostData [imei=" + imei + ", apkSum=" + apkSum
				+ ", apkInfo=" + apkInfo + "]";
	}
	
}
