/*
 * Numeric key-type codes read from the third key field: parse maps text such as "1" to ON_PREMISE,
 * and non-numbers or unmatched codes to UNKNOWN.
 */
package com.quatadex.android.AppConfig.validator;

public enum KeyType {
    SAAS(0),
    ON_PREMISE(1),
    UNKNOWN(-1);

    int code;

    KeyType(int code) {
        this.code = code;
    }

    public static KeyType parse(String s) {
        try {
            int i = Integer.parseInt(s);
            for(KeyType t : values())
                if (t.code == i)
                    return t;

            return UNKNOWN;
        } catch (NumberFormatException nfe) {
            return UNKNOWN;
        }
    }
}
