/*
 * Selects which page a detail button renderer lays out for.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

public enum PageType {
	/** APP/游戏详情 */
	GAME_DETAIL,
	/** 礼包详情 */
	GIFT_DETAIL;
}
