package com.mivaro.gamemarket.util;

public enum InstallState {

	//安装的游戏版本比服务器上此游戏的版本高
	INSTALL_LAGE,
	
	//与服务器版本一致
	INSTALL_LAYEST,
	
	//已安装此游戏，但是比服务器版本低
	INSTALL_OLD,
	
	//未安装此游戏
	UNINSTALL,
}
