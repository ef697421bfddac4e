package com.mivaro.encoding;

import com.mivaro.codec.ByteCodec;
import com.mivaro.codec.HexCodec;

/**
 * 字节数组的编码
 */
public final class ByteEncoder {

    /**
     * 将字节数组编码成字符串
     *
     * @param source 字节数组
     * @return 编码后的字符串
     */
    public static String encode(byte[] source) {
        // ByteCodec encoding is applied first, then HexCodec encodes its result.
        return HexCodec.encode(ByteCodec.encode(source));
    }
}
