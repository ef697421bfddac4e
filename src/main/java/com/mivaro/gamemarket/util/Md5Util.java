/*
 * Computes the MD5 of a whole input stream as 32 lowercase hex characters, using one MessageDigest
 * created when the class loads.
 */
package com.mivaro.gamemarket.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	private static String digestAlgorithm = "MD5";

	private static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance(digestAlgorithm);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算输入流字节数组的md5
	 */
	public static String computeMd5(InputStream baseDataStream)
			throws IOException {

		// Reads 128 KiB chunks until read returns -1. The caller keeps ownership of the stream,
		// which is not closed here.
		byte[] buffer = new byte[131072];
		int n = 0;
		n = baseDataStream.read(buffer, 0, buffer.length);
		while (n >= 0) {
			digest.update(buffer, 0, n);
			n = baseDataStream.read(buffer, 0, buffer.length);
		}
		byte[] md5Bytes = digest.digest();
		// digest() also resets the digest for the next call. BigInteger drops leading zero bytes
		// and %032x pads them back, so the result always has 32 digits.
		return String.format("%032x", new BigInteger(1, md5Bytes));
	}

	private final static byte[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

}
