/*
 * Serializable record of one promotion: title, description, time-range text, picture path and web
 * page path, each stored as a String.
 */
package com.mivaro.gamemarket.json.bean;

import java.io.Serializable;

public class PromotionData implements Serializable {

	/**
	 * A fixed serialVersionUID, so serialized instances stay readable only while the fields stay
	 * compatible under Java serialization rules.
	 */
	private static final long serialVersionUID = 1L;

	/** 标题 **/
	private String title;

	/** 活动详细描述 **/
	private String intro;

	/** 活动时间 **/
	private String timeRange;
	
	/** 图片下载路径 **/
	private String picPath;
	
	/** 活动Web具体信息 **/
	private String WebPath;
	
	public String getIntro() {
		return intro;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getTimeRange() {
		return timeRange;
	}

	public String getTitle() {
		return title;
	}

	public String getWebPath() {
		return WebPath;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The field is named WebPath, so the assignment needs no this qualifier; toString prints it
	 * under that name.
	 */
	public void setWebPath(String webPath) {
		WebPath = webPath;
	}

	@Override
	public String toString() {
		return "PromotionData [title=" + title + ", intro=" + intro + ", timeRange=" + timeRange + ", picPath=" + picPath + ", WebPath=" + WebPath + "]";
	}

}
