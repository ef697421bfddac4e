/*
 * Implemented by host activities to receive the top bar once its views are set up.
 */
package com.mivaro.gamemarket.ui.activity;

public interface TopBarCallback {

	public void attachTopBar(TopBarFragment titleBarFragment);
	
}
