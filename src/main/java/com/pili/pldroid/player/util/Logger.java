package com.pili.pldroid.player.util;

import com.pili.pldroid.player.f52kFM.d1_vF;

public class Logger {
    public static void log(String tag, String message) {
        d1_vF.f52kFM(tag, message);
    }
}
