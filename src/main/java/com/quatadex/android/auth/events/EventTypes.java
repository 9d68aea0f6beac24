package com.quatadex.android.auth.events;

/**
 * Names of the condition events the Manager reports.
 */
public final class EventTypes {

    public static final class PowerEvents {
        public static final String POWER = "POWER";
    }
}
