package com.mivaro.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mivaro.crypto.RsaEncryptor;
import com.mivaro.gamemarket.util.Base64Utils;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

public class ByteEncoderTest {

    /**
     * Registration: the password is encrypted with the Base64 public key, then sent as the hex of
     * its Base64 text.
     */
    @Test
    public void registrationPasswordIsEncryptedWithTheBase64KeyAndSentAsHexOfBase64() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64Utils.encode(keys.getPublic().getEncoded());

        byte[] encrypted = RsaEncryptor.encryptWithPublicKey("s3cret".getBytes("UTF-8"), publicKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        assertArrayEquals("s3cret".getBytes("UTF-8"), cipher.doFinal(encrypted));

        // the bytes fb ff are "+/8=" in Base64, sent as the hex of those four characters
        assertEquals("2b2f383d", ByteEncoder.encode(new byte[] {(byte) 0xfb, (byte) 0xff}));
    }
}
