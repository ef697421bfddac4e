/*
 * Selects the TipDialog layout: ONE_EYED hides the cancel panel, and LOADING shows the loading
 * panel.
 */
package com.mivaro.gamemarket.ui.dialog;

public enum DialogType {
	ONE_EYED, LOADING, TIP;
}
