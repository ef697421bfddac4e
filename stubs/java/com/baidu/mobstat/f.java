package com.baidu.mobstat;

/**
 * Stand-in for the Baidu Mobile Statistics SDK's page entry under its obfuscated name: a(page) is
 * the page's resume, b(page) its pause. It records nothing.
 */
public final class f {

    public static void a(Object page) {
    }

    public static void b(Object page) {
    }
}
