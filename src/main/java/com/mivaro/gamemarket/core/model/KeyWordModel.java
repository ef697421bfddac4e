/*
 * Holds a content string with a last-modified long; toString prints them as KeyWordData
 * [lastModified=..., content=...], with null content printed as null.
 */
package com.mivaro.gamemarket.core.model;

public class KeyWordModel {

	private String content;
	private long lastModified;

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
		return "KeyWordData [lastModified=" + lastModified + ", content="
				+ content + "]";
	}

}
