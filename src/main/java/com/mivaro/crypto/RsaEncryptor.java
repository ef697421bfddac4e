/*
 * Encrypts bytes with an RSA public key given as text. ByteCodec.decode turns the key string into
 * X.509 key bytes, KeyFactory builds the key, and a PKCS#1 v1.5 cipher encrypts the content.
 */
package com.mivaro.crypto;

import com.mivaro.codec.ByteCodec;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA公钥加密
 */
public final class RsaEncryptor {

    public static byte[] encryptWithPublicKey(byte[] content, String key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] fullData = ByteCodec.decode(key);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(fullData);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // A single doFinal handles one RSA block, so the content may be at most the modulus size
        // minus 11 bytes, which is 245 bytes for a 2048-bit key. The random padding gives a
        // different result on each call.
        return cipher.doFinal(content);
    }
}
