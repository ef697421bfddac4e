/*
 * Shared constants: the account type, the package name SNApkTool looks for, the log tag, the key
 * string FileUtils passes to AesEncrypt, and two names for stored account status.
 */
package com.mivaro.accountmanager.model;

/**
 * 部分静态变量
 */
public final class SNAccountConfig {
	/** 账户所需参数*/
	public static final String ACCOUNT_TYPE = "com.mivaro";
	public static final String SN_PACKAGE_NAME = "com.mivaro.account";
	public static final String ACCOUNT_STATUS = "account_status";
	
	/** 调试模式的 TAG*/
	public static final String DEBUG_TAG = "wwwwwwwwwwwwwwwwwwwwwwwwwww";
	
	public static final String AES_KEY = "www.shop.example";
	public static final String FILE_XML_NAME = "account_status_info";
}
