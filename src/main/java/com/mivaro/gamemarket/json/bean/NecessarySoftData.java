/*
 * Groups a channel name with its list of ApkModel entries and a separately stored list size.
 */
package com.mivaro.gamemarket.json.bean;

import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

public class NecessarySoftData {

	/** 渠道 **/
	private String channelName;
	
	/** 软件列表 **/
	private List<ApkModel> softlistDatas;

	/** 下载列表长度 **/
	private int softListSize;
	
	public String getChannelName() {
		return channelName;
	}

	public int getSoftListSize() {
		return softListSize;
	}

	public List<ApkModel> getSoftlistDatas() {
		return softlistDatas;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * softListSize is set on its own and is not derived from softlistDatas; nothing here keeps it
	 * equal to the list's size.
	 */
	public void setSoftListSize(int softListSize) {
		this.softListSize = softListSize;
	}

	/**
	 * Keeps the caller's list reference.
	 */
	public void setSoftlistDatas(List<ApkModel> softlistDatas) {
		this.softlistDatas = softlistDatas;
	}

	@Override
	public String toString() {
		return "NecessarySoftData [channelName=" + channelName + ", softListSize=" + softListSize + ", softlistDatas=" + softlistDatas + "]";
	}

}
