/*
 * Encrypts and decrypts strings with AES, turning a text key into raw key bytes through getRawKey
 * and carrying the ciphertext as uppercase hex. encryptByAES goes from string to default-charset
 * bytes, then encrypt, then toHex; decryptByAES reverses this with toByte, decrypt and new String.
 * Both directions derive the key from the key string through the same method, and a round trip
 * depends on that derivation giving the same bytes for the same string.
 */
package com.mivaro.accountmanager.tools;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypt {
	private static final String AES = "AES";
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Writes one byte as two uppercase hex digits. Masking with 0x0f after the shift drops sign
	 * extension, so -1 (0xFF) gives "FF" and 0x3C gives "3C".
	 */
	private static void appendHex(StringBuffer sb, byte b) {
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	private static byte[] decrypt(byte[] raw, byte[] encry)
			throws java.security.InvalidKeyException,
			java.security.NoSuchAlgorithmException,
			javax.crypto.BadPaddingException,
			javax.crypto.IllegalBlockSizeException,
			javax.crypto.NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, AES);
		Cipher cipher = Cipher.getInstance(AES);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encry);
		return decrypted;
	}

	/**
	 * decrypt the content use your key
	 * 
	 * @param key
	 *            (your key)
	 * @param toDecryContent
	 *            (the hex content you want to decrypt)
	 * @return the decrypted text
	 */
	public static String decryptByAES(String key, String toDecryContent) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The key is derived again on every call, and the content must be hex as produced by
		// encryptByAES.
		byte[] rawKey = getRawKey(key.getBytes());
		byte[] decry = decrypt(rawKey, toByte(toDecryContent));
		return new String(decry);
	}

	private static byte[] encrypt(byte[] raw, byte[] encry)
			throws java.security.InvalidKeyException,
			java.security.NoSuchAlgorithmException,
			javax.crypto.BadPaddingException,
			javax.crypto.IllegalBlockSizeException,
			javax.crypto.NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, AES);
		Cipher cipher = Cipher.getInstance(AES);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(encry);
		return encrypted;
	}

	/**
	 * AES the content use your key
	 * 
	 * @param key
	 *            (your key)
	 * @param encrypContent
	 *            (you want to AES the content)
	 * @return the encrypted content as hex
	 */
	public static String encryptByAES(String key, String encrypContent)  throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] rawKey = getRawKey(key.getBytes());
		byte[] encry = encrypt(rawKey, encrypContent.getBytes());
		return toHex(encry);
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	/**
	 * Seeds a SHA1PRNG from the "Crypto" provider with the given bytes and draws a 128-bit AES key
	 * from it. getInstance throws NoSuchProviderException where that provider is not installed.
	 */
	public static byte[] getRawKey(byte[] seed)
			throws java.security.NoSuchAlgorithmException,
			NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance(AES);
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	/**
	 * Parses two hex characters per byte, and an odd trailing character is ignored, so "0A1"
	 * yields the single byte 0x0A. "FF" parses to 255, which byteValue wraps to -1, and a non-hex
	 * pair throws NumberFormatException.
	 */
	public static byte[] toByte(String hexString) {
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		return result;
	}

	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public static String toHex(byte[] buf) {
		// A null array gives an empty string rather than an exception.
		if (buf != null) {
			StringBuffer result = new StringBuffer(2 * buf.length);
			for (int i = 0; i < buf.length; i++) {
				appendHex(result, buf[i]);
			}
			return result.toString();
		} else {
			return "";
		}
	}
}
