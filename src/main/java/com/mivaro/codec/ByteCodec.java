/*
 * Gives Base64Utils' encoding as ASCII bytes instead of a String; decoding passes straight
 * through.
 */
package com.mivaro.codec;

import com.mivaro.gamemarket.util.Base64Utils;

import java.nio.charset.Charset;

/**
 * Base64编解码，以字节形式给出编码结果（与 Base64Utils 同一编码）
 */
public final class ByteCodec {

    public static byte[] encode(byte[] data) {
        // US-ASCII maps each Base64 character to exactly one byte.
        return Base64Utils.encode(data).getBytes(Charset.forName("US-ASCII"));
    }

    public static byte[] decode(String text) {
        return Base64Utils.decode(text);
    }
}
