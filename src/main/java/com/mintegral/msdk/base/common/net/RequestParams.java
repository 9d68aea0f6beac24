/*
 * Collects key/value pairs in insertion order and turns them into a URL query string for
 * CommonRequest.
 */
package com.mintegral.msdk.base.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were added.
 */
public class RequestParams {
    /**
     * A LinkedHashMap keeps insertion order; adding an existing key replaces its value but keeps
     * its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void add(String key, String value) {
        // A null value is stored as "", so it still appears as "key=".
        params.put(key, value == null ? "" : value);
    }

    /** The parameters as a URL query, "a=1&b=2", each value URL-encoded. */
    public String toParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder writes a space as "+": adding ("a","x y") then ("b",null) gives
                // "a=x+y&b=".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
