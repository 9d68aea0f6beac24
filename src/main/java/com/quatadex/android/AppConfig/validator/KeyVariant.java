/*
 * Numeric variant codes read from the fourth key field: parse maps text such as "2" to BETA, and
 * non-numeric text or unmatched codes to UNKNOWN.
 */
package com.quatadex.android.AppConfig.validator;

public enum KeyVariant {
    DEFAULT(0),
    SDK(1),
    BETA(2),
    UNKNOWN(-1);

    int code;

    KeyVariant(int code) {
        this.code = code;
    }

    public static KeyVariant parse(String s) {
        try {
            int i = Integer.parseInt(s);
            for(KeyVariant t : values())
                if (t.code == i)
                    return t;

            return UNKNOWN;
        } catch (NumberFormatException nfe) {
            return UNKNOWN;
        }
    }
}
