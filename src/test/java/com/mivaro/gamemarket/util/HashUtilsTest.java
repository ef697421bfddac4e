package com.mivaro.gamemarket.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HashUtilsTest {

    /** RequestSigner asks for "MD5" and "SHA1" and expects lower-case hex with leading zeros. */
    @Test
    public void digestGivesLowerCaseHexForTheAlgorithmNamesTheSignerUses() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtils.digest("MD5", ""));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtils.digest("SHA1", "abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", HashUtils.digest("MD5", "a"));
    }
}
