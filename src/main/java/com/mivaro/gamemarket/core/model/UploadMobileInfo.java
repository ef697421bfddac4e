package com.mivaro.gamemarket.core.model;

/**
 * The server's reply to the device registration: msg is "ok" once the device is stored.
 */
public class UploadMobileInfo {
	private String msg;

	public String getMsg() {
		return msg;
	}
}
