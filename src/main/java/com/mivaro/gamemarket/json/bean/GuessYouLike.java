/*
 * Carries one recommended app's id, logo path and name as plain strings.
 */
package com.mivaro.gamemarket.json.bean;

public class GuessYouLike {

	/** 软件ID **/
	private String apkId;
	
	/** 软件图标 **/
	private String apkLogoPath;
	
	/** 软件名称 **/
	private String apkName;
	
	public String getApkId() {
		return apkId;
	}

	public String getApkLogoPath() {
		return apkLogoPath;
	}

	public String getApkName() {
		return apkName;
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
	
	@Override
	public String toString() {
		// All three fields appear in the text, printed as null when unset.
		return "GuessYouLike [apkId=" + apkId + ", apkLogoPath=" + apkLogoPath + ", apkName=" + apkName + "]";
	}

}
