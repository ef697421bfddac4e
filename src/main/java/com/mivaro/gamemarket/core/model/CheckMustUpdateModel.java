/*
 * Holds a single must-update value as a string, with no parsing.
 */
package com.mivaro.gamemarket.core.model;

public class CheckMustUpdateModel {
	String must_update;

	public String getMust_update() {
		return must_update;
	}

	public void setMust_update(String must_update) {
		this.must_update = must_update;
	}
	
}
