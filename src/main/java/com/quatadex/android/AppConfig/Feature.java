/*
 * Named feature switches, each pairing a label identical to its constant name with a boxed
 * default: CHECK_EMULATOR defaults to true, the other three to false.
 */
package com.quatadex.android.AppConfig;

public enum Feature {
    CLIENT_LOGGING("CLIENT_LOGGING", false),
    CHECK_EMULATOR("CHECK_EMULATOR", true),
    ANONYMOUS_MODE("ANONYMOUS_MODE", false),
    WITH_UTEST("WITH_UTEST", false);

    private final Boolean defaultValue;
    private final String label;
    private Feature(String label, Boolean defaultValue) {
        this.label = label;
        this.defaultValue = defaultValue;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getDefaultValue() {
        return defaultValue;
    }
}
