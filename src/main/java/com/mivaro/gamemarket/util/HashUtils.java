package com.mivaro.gamemarket.util;

import com.mivaro.codec.HexCodec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要计算
 */
public final class HashUtils {

	/**
	 * Hashes the UTF-8 bytes of text with the named algorithm ("MD5", "SHA1" ...) and returns the
	 * digest in lower-case hex, e.g. digest("MD5", "") gives "d41d8cd98f00b204e9800998ecf8427e".
	 */
	public static String digest(String algorithm, String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			return HexCodec.encode(digest.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
