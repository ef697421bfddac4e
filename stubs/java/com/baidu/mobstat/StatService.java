package com.baidu.mobstat;

/**
 * Stand-in for the Baidu Mobile Statistics SDK's StatService (a vendor analytics service that can't be
 * had here). It records nothing; it only lets the app's screens call it.
 */
public final class StatService {

    public static void onResume(Object page) {
    }

    public static void onPause(Object page) {
    }
}
