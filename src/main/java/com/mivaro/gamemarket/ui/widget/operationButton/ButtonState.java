package com.mivaro.gamemarket.ui.widget.operationButton;

/**
 * 操作按钮状态
 */
public enum ButtonState {
	DOWNLOAD, // 下载
	INSTALL, // 安装
	PAUSE, // 暂停
	CONTINUE, // 继续
	WAIT, // 等待
	RETRY, // 重试
	INSTALLED, // 已安装
	OPEN,
	ZERO_COST_UPDATE,
	LESS_COST_UPDATE, //差量更新
	NORMAL_UPDATE, //更新
	DELETE, 
	/**
	 * Set during a root install; clicks on an already downloaded file are ignored while it holds.
	 */
	INSTALLING,
	GET_GIFT, // 领取礼包
	GET_GIFT_ARROW, // 领取礼包(箭头)
	FORCE_CLOSE
}
