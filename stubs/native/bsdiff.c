/*
 * Stand-in for the native library "Bsdiff" (libBsdiff.so) that core/service/DownloadService loads
 * and com.mivaro.market.bsdiff.BsdiffBusiness declares, which can't be had. It hands the patch to
 * Debian's bspatch (package bsdiff), which writes the new apk. Built by build/native.sh.
 */
#include <jni.h>
#include <spawn.h>
#include <sys/types.h>
#include <sys/wait.h>

extern char **environ;

/* applyPatchToOldApk(oldApkPath, newApkPath, patchPath): bspatch's exit code, 0 on success; -1
 * when it could not be run. */
JNIEXPORT jint JNICALL Java_com_mivaro_market_bsdiff_BsdiffBusiness_applyPatchToOldApk(
        JNIEnv *env, jobject self, jstring oldApk, jstring newApk, jstring patch)
{
    const char *oldPath = (*env)->GetStringUTFChars(env, oldApk, NULL);
    const char *newPath = (*env)->GetStringUTFChars(env, newApk, NULL);
    const char *patchPath = (*env)->GetStringUTFChars(env, patch, NULL);
    char *argv[] = { "bspatch", (char *) oldPath, (char *) newPath, (char *) patchPath, NULL };
    pid_t pid;
    int status;
    jint result = -1;

    if (posix_spawnp(&pid, "bspatch", NULL, NULL, argv, environ) == 0
            && waitpid(pid, &status, 0) == pid && WIFEXITED(status)) {
        result = WEXITSTATUS(status);
    }
    (*env)->ReleaseStringUTFChars(env, oldApk, oldPath);
    (*env)->ReleaseStringUTFChars(env, newApk, newPath);
    (*env)->ReleaseStringUTFChars(env, patch, patchPath);
    return result;
}
