package com.mintegral.msdk.base.utils;

/**
 * Short names for {@link LogUtil}.
 */
public final class i {
    private i() {
    }

    public static void a(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.w(tag, msg);
    }

    public static void c(String tag, String msg, Throwable t) {
        LogUtil.e(tag, msg, t);
    }
}
