/*
 * Tests PLMediaPlayer under Robolectric with small files from PlayerMedia: raw YUV4MPEG2 video at
 * 10 fps, whose frame i is filled with byte i, and 8 kHz 16-bit mono WAVE audio. The engine works
 * on its own threads. The listeners player() installs log string events through record(), which
 * also notes whether any callback ran off the main looper. waitFor idles the main looper until the
 * expected event shows up. On a fresh player, pause() starts preparation, and calls made before it
 * completes are expected to run afterwards.
 */
package com.pili.pldroid.player;

import static com.pili.pldroid.player.PlayerMedia.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.PowerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PLMediaPlayerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Copy-on-write so callbacks can append while the test thread reads or streams the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Only ever turned on, because of the |= below, so a single off-main callback fails the
     * lifecycle test.
     */
    private boolean offMainThread;

    private void record(String event) {
        offMainThread |= Looper.myLooper() != Looper.getMainLooper();
        events.add(event);
    }

    /** Each listener is named after the engine event PLMediaPlayer routes to it. */
    private PLMediaPlayer player(AVOptions options, File file) throws Exception {
        PLMediaPlayer mp = new PLMediaPlayer(RuntimeEnvironment.getApplication(), options);
        mp.setOnBufferingUpdateListener(ms -> record("prepared"));
        mp.setOnPreparedListener(() -> record("completed"));
        mp.setOnCompletionListener(() -> record("seeked"));
        mp.setOnSeekCompleteListener(percent -> record("buffered " + percent));
        mp.setOnVideoSizeChangedListener((w, h) -> record("size " + w + "x" + h));
        mp.setOnInfoListener((what, extra) -> record("info " + what));
        mp.setOnErrorListener(code -> {
            record("error " + code);
            return true;
        });
        mp.setDataSource(file.getPath());
        return mp;
    }

    @Test
    public void playsAFileThroughItsLifecycle() throws Exception {
        // 100 frames at 10 fps gives the 10000 ms duration asserted below.
        File file = PlayerMedia.y4m(dir.getRoot(), 32, 16, 100);
        PLMediaPlayer mp = player(null, file);
        mp.setVolume(0.5f, 0.5f);
        // pause() on an unprepared player starts preparation, as the PREPARING state right after
        // shows.
        mp.pause();
        assertEquals(PlayerState.PREPARING, mp.getState());
        waitFor(() -> events.contains("prepared"));
        assertEquals(PlayerState.PREPARED, mp.getState());
        assertTrue(events.containsAll(Arrays.asList("size 32x16", "buffered 100", "info 340")));
        assertEquals(file.getPath(), mp.getDataSource());
        assertEquals(32, mp.getVideoWidth());
        assertEquals(16, mp.getVideoHeight());
        assertEquals(10000, mp.getDuration());
        assertEquals("32", mp.getMetadata().get("width"));

        // The wake mode is set before start, so the lock is taken while playing and let go on stop
        // and on release.
        mp.setWakeMode(RuntimeEnvironment.getApplication(), PowerManager.PARTIAL_WAKE_LOCK);
        mp.start();
        assertTrue(mp.isPlaying());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        waitFor(() -> mp.getCurrentPosition() > 100 && events.contains("info 3"));
        // stop() here only pauses: the state becomes PAUSED and the source is kept, so seekTo and
        // start still work afterwards.
        mp.stop();
        assertEquals(PlayerState.PAUSED, mp.getState());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // With frames 100 ms apart, 9800 leaves two frames before the 10000 ms end.
        mp.seekTo(9800);
        waitFor(() -> events.contains("seeked"));
        assertEquals(9800, mp.getCurrentPosition());
        mp.start();
        waitFor(() -> events.contains("completed"));
        assertEquals(PlayerState.COMPLETED, mp.getState());
        // The position settles exactly on the duration once playback completes.
        assertEquals(10000, mp.getCurrentPosition());

        mp.setLooping(true);
        mp.seekTo(9800);
        mp.start();
        // With looping on, the clip wraps past its end; "completed" must still have been logged
        // only once, by the earlier non-looping run.
        waitFor(() -> events.contains("info 1345"));
        assertTrue(mp.isPlaying());
        assertEquals(1, Collections.frequency(events, "completed"));
        mp.release();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The events are passed as the failure message so an unexpected error code is visible.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
        assertFalse(offMainThread);
    }

    @Test
    public void handsUpRawDataWhenAsked() throws Exception {
        AVOptions options = new AVOptions();
        // Turns on the raw video frame callback; without it, setOnVideoDataListener would not be
        // fed.
        options.setInteger("video-data-callback", 1);
        // 16x8 in 4:2:0 is 16*8*3/2 = 192 bytes per frame, and 60 frames make a 6 s clip.
        PLMediaPlayer video = player(options, PlayerMedia.y4m(dir.getRoot(), 16, 8, 60));
        List<String> frames = new CopyOnWriteArrayList<>();
        AtomicReference<byte[]> captured = new AtomicReference<>();
        // Frame i is shown at i*100 ms and filled with byte i, so the first byte equals ts/100;
        // for example, frame 3 at ts 300 starts with byte 3.
        video.setOnVideoDataListener((data, size, w, h, format, ts) ->
                frames.add(size + " " + w + "x" + h + " " + format + " " + (data[0] == ts / 100)));
        video.setOnPcmDataListener(captured::set);
        video.pause();
        waitFor(() -> video.getState() == PlayerState.PREPARED);
        // A start position of 250 ms falls within frame 2 (200 to 299 ms), so the picture captured
        // next is 192 bytes of value 2.
        video.setStartPosition(250);
        waitFor(() -> captured.get() != null);
        byte[] frame2 = new byte[192];
        Arrays.fill(frame2, (byte) 2);
        assertArrayEquals(frame2, captured.get());
        video.start();
        waitFor(() -> frames.size() >= 3);
        // Only the first three frames are compared, since more may arrive before this check runs.
        assertEquals(Collections.nCopies(3, "192 16x8 0 true"), frames.subList(0, 3));
        video.release();

        options = new AVOptions();
        options.setInteger("audio-data-callback", 1);
        byte[] samples = new byte[4000];
        // A fixed seed keeps the samples the same on every run.
        new java.util.Random(7).nextBytes(samples);
        PLMediaPlayer audio = player(options, PlayerMedia.wav(dir.getRoot(), samples));
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        audio.setOnAudioDataListener((data, size, rate, channels, bits, ts) -> {
            // Only blocks in the WAVE file's own format are kept, so the bytes collected can be
            // compared one-to-one with the samples.
            if (rate == 8000 && channels == 1 && bits == 16) {
                pcm.write(data, 0, size);
            }
        });
        audio.pause();
        audio.start();
        waitFor(() -> audio.getState() == PlayerState.COMPLETED);
        // Every sample byte must arrive exactly once, unchanged and in order.
        assertArrayEquals(samples, pcm.toByteArray());
        audio.release();
    }

    @Test
    public void playsAudioToTheTrackAtTheSetVolume() throws Exception {
        byte[] samples = new byte[12000];
        new java.util.Random(3).nextBytes(samples);
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        // A static shadow hook that sees every byte written to any AudioTrack; it is removed in
        // finally so other tests are not affected.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (t, data, format) -> track.write(data, 0, data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            for (int volume : new int[] {100, 25}) {
                track.reset();
                PLMediaPlayer mp = player(null, PlayerMedia.wav(dir.getRoot(), samples));
                // Volume 100 leaves the default untouched, which checks that the default is full
                // volume.
                if (volume != 100) {
                    mp.setVolume(volume / 100f, volume / 100f);
                }
                mp.pause();
                mp.start();
                waitFor(() -> mp.getState() == PlayerState.COMPLETED);
                mp.release();
                // The expected output scales each little-endian 16-bit sample in int arithmetic
                // and truncates toward zero: 1001 at 25 gives 25025/100 = 250, and -3 gives
                // -75/100 = 0.
                ByteBuffer expected = ByteBuffer.allocate(samples.length).order(ByteOrder.LITTLE_ENDIAN);
                ByteBuffer in = ByteBuffer.wrap(samples).order(ByteOrder.LITTLE_ENDIAN);
                while (in.hasRemaining()) {
                    expected.putShort((short) (in.getShort() * volume / 100));
                }
                assertArrayEquals("volume " + volume, expected.array(), track.toByteArray());
            }
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void callsMadeWhilePreparingRunOncePrepared() throws Exception {
        PLMediaPlayer mp = player(null, PlayerMedia.y4m(dir.getRoot(), 16, 16, 60));
        mp.pause();
        // Both seekTo and start are issued while still preparing; the test then expects the seek
        // to complete and playback to run from at least 300 ms.
        mp.seekTo(300);
        mp.start();
        assertEquals(PlayerState.PREPARING, mp.getState());
        waitFor(() -> events.contains("seeked"));
        assertTrue(mp.isPlaying());
        assertTrue(mp.getCurrentPosition() >= 300);
        mp.release();
    }

    @Test
    public void openFailureIsRetriedOnlyForAFileNotThere() throws Exception {
        AVOptions options = new AVOptions();
        // Allows two retries, so the missing file is reported three times: once for the first
        // attempt and once for each retry.
        options.setInteger("open-retry-times", 2);
        PLMediaPlayer missing = player(options, new File(dir.getRoot(), "none.y4m"));
        missing.pause();
        waitFor(() -> Collections.frequency(events, "error -2") == 3);
        assertEquals(PlayerState.ERROR, missing.getState());
        missing.release();

        events.clear();
        // The file exists but is not a video; it must fail once and not be retried.
        File text = dir.newFile("text.y4m");
        Files.write(text.toPath(), "not a video".getBytes());
        PLMediaPlayer unreadable = player(options, text);
        unreadable.pause();
        waitFor(() -> unreadable.getState() == PlayerState.ERROR && events.contains("error -2"));
        // Gives a late retry time to post an event, and the idle pass below delivers it before the
        // single-event check.
        Thread.sleep(50);
        PlayerMedia.waitFor(() -> true);
        assertEquals(Collections.singletonList("error -2"), events);
        unreadable.release();
    }

    @Test
    public void speedIsHandedToThePlayClock() throws Exception {
        PLMediaPlayer mp = player(null, PlayerMedia.y4m(dir.getRoot(), 8, 8, 300));
        mp.pause();
        waitFor(() -> mp.getState() == PlayerState.PREPARED);
        // Speeds of 0.05 and 40 are refused, while 2 is accepted.
        assertFalse(mp.setSpeed(0.05f));
        assertFalse(mp.setSpeed(40f));
        assertTrue(mp.setSpeed(2f));
        mp.start();
        // Each position read is bracketed by nanoTime calls, so the real gap between the two reads
        // lies between before1-after0 and after1-before0.
        long before0 = System.nanoTime();
        long p0 = mp.getCurrentPosition();
        long after0 = System.nanoTime();
        Thread.sleep(500);
        long before1 = System.nanoTime();
        long p1 = mp.getCurrentPosition();
        long after1 = System.nanoTime();
        // At speed 2 the position moves twice the time between the two reads, to the engine's ms.
        double played = (p1 - p0) / 2.0;
        // The 1 ms margin allows for the millisecond positions; with the 500 ms sleep, the
        // positions differ by about 1000 and played is about 500.
        assertTrue(played + " ms", played > (before1 - after0) / 1e6 - 1 && played < (after1 - before0) / 1e6 + 1);
        mp.release();
    }
}
