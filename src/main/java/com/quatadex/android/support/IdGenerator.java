package com.quatadex.android.support;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class IdGenerator {

    /**
     * A new random id, unique for each call.
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }

    /**
     * Bytes the text takes in the log (UTF-8); null counts 0.
     */
    public static int sizeOf(String text) {
        return text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length;
    }
}
