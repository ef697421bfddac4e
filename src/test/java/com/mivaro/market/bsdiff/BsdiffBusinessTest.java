/*
 * Checks that BsdiffBusiness.applyPatchToOldApk rebuilds a new file from an old one and a patch
 * made by the system's bsdiff command. It writes seeded random bytes as the old apk and a partly
 * changed copy as the new one, then runs bsdiff, loads the native library, applies the patch and
 * compares the MD5 of the output with that of the new apk.
 */
package com.mivaro.market.bsdiff;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

/**
 * Robolectric, like DownloadService's own runs: the library binds to the class loader that loads
 * it first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BsdiffBusinessTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        // Sign 1 reads the digest as unsigned and %032x pads it to 32 hex digits, so digests with
        // leading zero bytes still compare as equal text.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void patchFromBsdiffTurnsTheOldApkIntoTheNewOne() throws Exception {
        byte[] old = new byte[100000];
        // Seed 1 gives the same input on every run.
        new Random(1).nextBytes(old);
        byte[] updated = old.clone();
        for (int i = 5000; i < 6000; i++) {
            // XOR with a nonzero value changes every byte from index 5000 to 5999, so the two
            // files really differ.
            updated[i] ^= 0x5a;
        }
        File oldApk = tmp.newFile("old.apk");
        File newApk = tmp.newFile("new.apk");
        File patch = new File(tmp.getRoot(), "game.apk.patch");
        File merged = new File(tmp.getRoot(), "game.apk");
        Files.write(oldApk.toPath(), old);
        Files.write(newApk.toPath(), updated);
        Process bsdiff = new ProcessBuilder("bsdiff", oldApk.getPath(), newApk.getPath(), patch.getPath())
                .inheritIO().start();
        // bsdiff must be on the PATH and exit with 0, or the test stops here before the native
        // code runs.
        assertEquals(0, bsdiff.waitFor());

        System.loadLibrary("Bsdiff");
        int result = new BsdiffBusiness().applyPatchToOldApk(oldApk.getPath(), merged.getPath(), patch.getPath());

        // 0 is the result the test treats as success.
        assertEquals(0, result);
        assertEquals(md5(newApk), md5(merged));
    }
}
