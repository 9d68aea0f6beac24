package com.pili.pldroid.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Writes small media files for the player tests and waits on the engine. */
public class PlayerMedia {

    /** A 4:2:0 YUV4MPEG2 video at 10 fps; every byte of frame i is i. */
    public static File y4m(File dir, int width, int height, int frames) throws IOException {
        File file = new File(dir, "clip.y4m");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("YUV4MPEG2 W" + width + " H" + height + " F10:1 Ip A1:1 C420jpeg\n").getBytes());
            byte[] picture = new byte[width * height * 3 / 2];
            for (int i = 0; i < frames; i++) {
                Arrays.fill(picture, (byte) i);
                out.write("FRAME\n".getBytes());
                out.write(picture);
            }
        }
        return file;
    }

    /** A 16-bit mono PCM WAVE of the given samples at 8000 Hz. */
    public static File wav(File dir, byte[] samples) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples.length).put(samples);
        File file = new File(dir, "tone.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(5);
        }
    }
}
