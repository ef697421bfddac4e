/*
 * Lightweight app entry that keeps every value, including score, version code and last-modified
 * time, as a string, and adapts it to the BaseApkModel contract so shared code can read id, name,
 * package, size, version and paths. Only getApkVersionCode converts anything: it parses the
 * version string to an int and falls back to 0. getApkMD5 and getApkSizelong return fixed values,
 * and both path getters return the same download path with no patch alternative. toString renders
 * the whole object as JSON through Gson.
 */
package com.mivaro.gamemarket.core.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class ApkModel extends BaseApkModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String gid;
	private String apkId;
	private String apkName;
	private String score;
	private String author;
	private String username;
	private String size;
	private String apkDownloadPath;
	private String apkLogoPath;
	private String catename;
	private String desc;
	private String isHD;
	private String packageName;
	private String versionName;
	private String versionCode;
	private String downloadNum;
	private String client;
	private String editor_recommend;
	private String time;
	private String lastModified;
	private String iconName;
	/**
	 * The only numeric field; it is reached through getSalesID and setSalesID rather than a name
	 * matching the field.
	 */
	private int sales_id;	
	
	public ApkModel() {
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
		return apkLogoPath;
	}


	@Override
	public String getApkId() {
		return apkId;
	}


	public String getApkLogoPath() {
		return apkLogoPath;
	}


	@Override
	public String getApkMD5() {
		// Always null; this model carries no checksum.
		return null;
	}


	@Override
	public String getApkName() {
		return apkName;
	}


	@Override
	public String getApkPackageName() {
		return packageName;
	}


	@Override
	public String getApkSize() {
		return size;
	}


	@Override
	public long getApkSizelong() {
		// Always 0; the size is only available as the string from getApkSize.
		return 0;
	}


	@Override
	public int getApkVersionCode() {
		// Starts at 0 so any parse failure leaves 0 as the result.
		int result =0;
		try {
			// Integer.valueOf does not trim or accept decimals: "12" gives 12, while " 12", "1.2",
			// a value past the int range such as "99999999999", and a null string each throw
			// NumberFormatException and end at 0.
			result = Integer.valueOf(versionCode);
		} catch (NumberFormatException e) {
			// The message is fetched and discarded, so the failure is swallowed without logging.
			e.getMessage();
		}
		return result;
	}


	@Override
	public String getApkVersionName() {
		return versionName;
	}

	public String getAuthor() {
		return author;
	}
	
	public  String getCateName(){
		return catename;
	}
	
	
	public String getClient() {
		return client;
	}


	public String getDesc() {
		return desc;
	}


	@Override
	public String getDownLoadpath() {
		// Same value as getApkCompletePath; this model has no patch path to prefer.
		return apkDownloadPath;
	}


	public String getDownloadNum() {
		return downloadNum;
	}
	
	
	
	public String getEditor_recommend() {
		return editor_recommend;
	}


	public String getGid() {
		return gid;
	}


	public String getIconName() {
		return iconName;
	}


	public String getIsHD() {
		return isHD;
	}


	public String getLastModified() {
		return lastModified;
	}
	
	public String getPackageName() {
		return packageName;
	}
	public int getSalesID() {
		return sales_id;
	}

	public String getScore() {
		return score;
	}

	public String getSize() {
		return size;
	}

	public String getTime() {
		return time;
	}
	
	public String getUsername() {
		return username;
	}
	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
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

	public void setAuthor(String author) {
		this.author = author;
	}


	public void setClient(String client) {
		this.client = client;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}


	public void setDownloadNum(String downloadNum) {
		this.downloadNum = downloadNum;
	}
	
	
	public void setEditor_recommend(String editor_recommend) {
		this.editor_recommend = editor_recommend;
	}




	public void setGid(String gid) {
		this.gid = gid;
	}


	public void setIconName(String iconName) {
		this.iconName = iconName;
	}


	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}


	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public void setSalesID(int salesID) {
		this.sales_id = salesID;
	}



	public void setScore(String score) {
		this.score = score;
	}


	public void setSize(String size) {
		this.size = size;
	}


	public void setTime(String time) {
		this.time = time;
	}


	public void setUsername(String username) {
		this.username = username;
	}


	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}


	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}


	@Override
	public String toString() {
		// Gson serializes every non-static field, including the inherited isInstalling flag, and
		// leaves out fields that are null.
		return new Gson().toJson(this);
	}
}
