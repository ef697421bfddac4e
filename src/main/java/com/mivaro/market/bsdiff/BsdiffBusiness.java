/*
 * JNI entry applying a patch to an old APK to write a new one; its native library must be loaded
 * before calling.
 */
package com.mivaro.market.bsdiff;

public class BsdiffBusiness {
    public native int applyPatchToOldApk(String oldApkPath, String newApkPath, String patchPath);
}
