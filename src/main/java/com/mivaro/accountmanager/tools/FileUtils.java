/*
 * Encrypts and decrypts strings through AesEncrypt with the fixed SNAccountConfig.AES_KEY. Any
 * exception is printed and the method returns null, so callers must check for null.
 */
package com.mivaro.accountmanager.tools;

import com.mivaro.accountmanager.model.SNAccountConfig;

public class FileUtils {

	public static String aesEncode(String data) {
		String returnStr =null;
		try {
			returnStr = AesEncrypt.encryptByAES(SNAccountConfig.AES_KEY, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnStr;
	}

	public static String aesDecode(String data) {
		String returnStr = null;
		try {
			returnStr = AesEncrypt.decryptByAES(SNAccountConfig.AES_KEY, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnStr;
	}

}
