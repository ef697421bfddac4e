/*
 * Pairs keyword content with the time it was last updated; lastModified is a long that reads 0
 * until set.
 */
package com.mivaro.gamemarket.json.bean;

public class KeyWordData {

	/** 关键字更新的最后时间 **/
	private long lastModified;
	
	/** 关键字内容 **/
	private String content;
	
	public String getContent() {
		return content;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	@Override
	public String toString() {
		return "KeyWordData [lastModified=" + lastModified + ", content=" + content + "]";
	}
	
}
