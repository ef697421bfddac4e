package com.mivaro.gamemarket.core.model;

/**
 * What ApkUtils.parseApkInfo reads from an apk file on disk: its label, version, package and
 * where the file is.
 */
public class ApkInfo {
	private String apkName;
	private String versionName;
	private int versionCode;
	private String fileName;
	private String filePath;
	private String packageName;

	public String getApkName() {
		return apkName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * The file name without its last extension.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
