/*
 * Reads a file as UTF-8 text with an optional byte cap. Any I/O failure, including a file that
 * can't be opened, gives an empty string.
 */
package com.quatadex.android.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    /**
     * The file's text, at most maxBytes of it when maxBytes is positive. A missing or unreadable
     * file gives "".
     */
    public static String readFile(File file, long maxBytes) {
        try (InputStream in = new FileInputStream(file)) {
            long length = file.length();
            // A cap of zero or less means no cap. For example, a 500-byte file read with maxBytes
            // 100 gives its first 100 bytes.
            if (maxBytes > 0 && maxBytes < length) {
                length = maxBytes;
            }
            byte[] data = new byte[(int) length];
            int read = 0;
            // One read may return fewer bytes than asked for, so this loops until the buffer is
            // full or the stream ends. The string then uses only the bytes actually read.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
