package com.mivaro.gamemarket.util;

public enum ApkFileState {
	
	//最新版本的apk包已支持则安装
	EXISTFILE_LATEST,
	
	//版本不是最新
	EXISTFILE_OLD,
	
	//文件不存在
	NOT_EXISTFILE

}
