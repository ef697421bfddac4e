/*
 * Holds the full detail record of one app and adapts it to the BaseApkModel contract, so code
 * written against that base class can read its id, name, package, size, version, icon and download
 * path. Most members are plain values; a few getters compute: getDownLoadpath prefers a patch path
 * over the full download, getScore substitutes 3 for a zero score, getApKDate formats a seconds
 * timestamp, and getScreenshotList flattens the screenshot map into a fresh list. The inner
 * ApkAddPath carries its own patch size and path, which none of these computed getters read.
 */
package com.mivaro.gamemarket.core.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApkDetailsModel extends BaseApkModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String categoryid;// 所属分类id
	private String apkId;
	private String packageName;
	private String size;
	/**
	 * Zero stands for not yet rated; getScore turns it into 3 when read.
	 */
	private float score = 0;
	private String description;
	private String apkLogoPath;
	/**
	 * Held in seconds, as getApKDate multiplies it by 1000 before formatting.
	 */
	private long lastModified;
	private String downloadNum;
	private String apkName;
	private String apkDownloadPath;
	private String apkAuthor; // 作者
	private int versionCode;
	private String versionName;
	private String apkMd5;
	private String language; // 语言
	private String sales_des;// 内容描述
	private String updesc;
	private String safetyState;// 安全检测
	private String patchPath;
	private String dataSources; // 加载数据来源
	/**
	 * Many fields above have a getter but no setter in this class, so they can only be filled by
	 * code that writes the fields directly.
	 */
	private String softfromChannel; // 加载数据来源渠道

	private Map<String, String> screenshotArray;
	private boolean favority;
	private List<String> permission;
	private boolean isAutoUpgrade = false;
	private ApkAddPath apkAddPath;
	private Tariff tariff;
	private Safe safe;

	private String people_use; //适用人群
	private String iconName; //图标名字
	private String editor_recommend;
	private Plugin plugin; //插件

	public ApkDetailsModel() {
	}

	/**
	 * Non-static inner class, so each instance holds a reference to its enclosing ApkDetailsModel;
	 * serializing an ApkAddPath therefore serializes that outer object too.
	 */
	public class ApkAddPath implements Serializable {
		private static final long serialVersionUID = -8120814774663000965L;
		private String patchsize;
		private String path;

		public String getPatchsize() {
			return patchsize;
		}

		public String getPath() {
			return path;
		}

		public void setPatchsize(String patchsize) {
			this.patchsize = patchsize;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}

	/**
	 * Converts the seconds in lastModified to milliseconds and formats them as year-month-day in
	 * the device's default time zone; for example a value of 60 becomes 60000 ms before
	 * formatting.
	 */
	public String getApKDate() {
		return DateFormat.format("yyyy-MM-dd", lastModified * 1000).toString();
	}

	public ApkAddPath getApkAddPath() {
		return apkAddPath;
	}

	public String getApkAuthor() {
		return apkAuthor;
	}

	@Override
	public String getApkCompletePath() {
		// Always the full download path, even when a patch path is set; use getDownLoadpath to get
		// the patch when one exists.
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
		return apkMd5;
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
		// Always 0 here; the size is only available as the string from getApkSize.
		return 0;
	}

	@Override
	public int getApkVersionCode() {
		return versionCode;
	}

	@Override
	public String getApkVersionName() {
		return versionName;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public String getDataSources() {
		return dataSources;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String getDownLoadpath() {
		// TextUtils.isEmpty treats null and an empty string alike, so a patch path of null or ""
		// falls back to apkDownloadPath; only a non-empty patch path is returned. The path inside
		// apkAddPath is not consulted.
		return !TextUtils.isEmpty(patchPath) ? patchPath : apkDownloadPath;
	}

	public String getDownloadNum() {
		return downloadNum;
	}

	public String getEditor_recommend() {
		return editor_recommend;
	}

	public String getIconName() {
		return iconName;
	}

	public String getLanguage() {
		return language;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPatchPath() {
		return patchPath;
	}

	public String getPeople_use() {
		return people_use;
	}

	public List<String> getPermission() {
		return permission;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public Safe getSafe() {
		return safe;
	}

	public String getSafetyState() {
		return safetyState;
	}

	public String getSalesDes() {
		return sales_des;
	}

	/**
	 * 未评分时默认返回3分
	 */
	public float getScore() {
		// Any exact 0, including one stored through setScore, reads back as 3; every other value,
		// negative ones included, passes through unchanged.
		return score == 0 ? 3f : score;
	}
	
	public List<String> getScreenshotList() {
		// Builds a new list on each call, so changing the result does not touch screenshotArray;
		// only the map's values are kept, in the map's own iteration order, and a null map yields
		// an empty list.
		List<String> list = new ArrayList<String>();
		if (screenshotArray != null) {
			for(Map.Entry<String, String> entry : screenshotArray.entrySet()){
				list.add(entry.getValue());
			}
		}
		return list;
	}

	public String getSize() {
		return size;
	}

	public String getSoftfromChannel() {
		return softfromChannel;
	}

	public Tariff getTariff() {
		return tariff;
	}

	public String getUpdesc() {
		return updesc;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public boolean isAutoUpgrade() {
		return isAutoUpgrade;
	}

	public boolean isFavority() {
		return favority;
	}

	public void setApkAddPath(ApkAddPath apkAddPath) {
		this.apkAddPath = apkAddPath;
	}

	public void setApkMd5(String apkMd5) {
		this.apkMd5 = apkMd5;
	}

	public void setAutoUpgrade(boolean isAutoUpgrade) {
		this.isAutoUpgrade = isAutoUpgrade;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public void setFavority(boolean favority) {
		this.favority = favority;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPatchPath(String patchPath) {
		this.patchPath = patchPath;
	}

	public void setSalesDes(String salesDes) {
		this.sales_des = salesDes;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setSoftfromChannel(String softfromChannel) {
		this.softfromChannel = softfromChannel;
	}

	@Override
	public String toString() {
		// Lists only a subset of the fields under the label SoftInfoData; the screenshot map and
		// permission list print through their own toString.
		return "SoftInfoData [apkId=" + apkId + ", apkLogoPath=" + apkLogoPath
				+ ", apkName=" + apkName + ", score=" + score
				+ ", lastModified=" + lastModified + ", downloadNum="
				+ downloadNum + ", packageName=" + packageName + ", versionCode="
				+ versionCode + ", versionName=" + versionName + ", size=" + size
				+ ", apkDownloadPath=" + apkDownloadPath + ", apkAuthor="
				+ apkAuthor + ", safetyState=" + safetyState + ", description="
				+ description + ", dataSources=" + dataSources
				+ ", screenshotArray=" + screenshotArray + ", favority="
				+ favority + ", permission=" + permission + "]";
	}
}
