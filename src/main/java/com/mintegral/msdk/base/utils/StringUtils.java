package com.mintegral.msdk.base.utils;

/**
 * Same check as {@link StringUtil}.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return StringUtil.isEmpty(s);
    }
}
