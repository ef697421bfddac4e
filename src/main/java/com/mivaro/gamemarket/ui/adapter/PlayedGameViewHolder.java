/*
 * Caches the icon, name, play time and operation button views of one played-game row;
 * PlayedGameAdapter.getView fills them once and reads them back from the view tag when the row is
 * recycled.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

/**
 * 已玩游戏列表VieHolder类
 */
final class PlayedGameViewHolder {
	/** 游戏图标 */
	ImageView gameIcon;
	/** 游戏名称 */
	TextView gameName;
	/** 游戏玩游戏的时长 */
	TextView gameTime;
	/** 操作按钮 */
	OperationButton operationButton;
	final PlayedGameAdapter adapter;

	/**
	 * 已玩游戏列表VieHolder类
	 * @param playedGameAdapter 外部类对象
	 */
	PlayedGameViewHolder(PlayedGameAdapter playedGameAdapter) {
		this.adapter = playedGameAdapter;
	}
}
