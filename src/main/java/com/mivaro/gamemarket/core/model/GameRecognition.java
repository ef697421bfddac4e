/*
 * Mutable holder pairing a string gid, a long id and a package string; toString renders all three
 * as one JSON object through a fresh Gson instance.
 */
package com.mivaro.gamemarket.core.model;

import com.google.gson.Gson;

public class GameRecognition {
	private String gid;
	private long id;
	private String pack;

	public String getGid() {
		return gid;
	}

	public long getId() {
		return id;
	}

	public String getPack() {
		return pack;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
