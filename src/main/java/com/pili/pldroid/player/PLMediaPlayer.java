package com.pili.pldroid.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.util.Logger;
import com.qiniu.qplayer.mediaEngine.MediaPlayer;

import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Forwards each call to the engine MediaPlayer. Many setters share one engine method name, so the
 * argument's static type picks the engine overload; changing a parameter type can silently route a
 * call elsewhere.
 */
public class PLMediaPlayer {
    private AVOptions controller = null;
    private MediaPlayer mediaPlayer;
    private Map<String, String> headers = null;
    /**
     * Changed only by pause() and resume(); start() and stop() leave it as is, and it begins true.
     */
    private boolean running = true;

    public PLMediaPlayer(Context context) {
        this(context, null);
    }

    public PLMediaPlayer(Context context, AVOptions options) {
        // Only the application context reaches the engine; the passed context is not stored.
        this.mediaPlayer = new MediaPlayer(context.getApplicationContext(), options);
    }

    public void release() {
        // A paused player is resumed first, so running is true again when the engine is released.
        if (!this.running) {
            this.resume();
        }

        this.mediaPlayer.f52kFM();
        // From here on every method, a second release() included, throws NullPointerException.
        this.mediaPlayer = null;
    }

    public PlayerState getState() {
        return this.mediaPlayer.uuUM1n5RK();
    }

    public HashMap<String, String> getMetadata() {
        return this.mediaPlayer.k8YAtk3IyQH7o();
    }

    public long getBufferedBytes() {
        return this.mediaPlayer.R2_E1();
    }

    public long getCacheDuration() {
        return this.mediaPlayer.fqOMOQrkAPbR();
    }

    public void setDisplay(SurfaceHolder holder) {
        this.mediaPlayer.f52kFM(holder);
    }

    public void setSurface(Surface surface) {
        this.mediaPlayer.f52kFM(surface);
    }

    public void setWakeMode(Context context, int mode) {
        this.mediaPlayer.f52kFM(context, mode);
    }

    public void setScreenRect(int x, int y, int width, int height) {
        this.mediaPlayer.f52kFM(x, y, width, height);
    }

    public void setHardwareDecode(boolean enabled) {
        Logger.log("PLMediaPlayer", "not implemented !");
    }

    public void setDataSource(String path) throws IOException {
        this.setDataSource(path, null);
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        this.mediaPlayer.f52kFM(path, headers);
    }

    public String getDataSource() {
        return this.mediaPlayer.RCsww2RSNd6mAH0Hf();
    }

    public void pause() throws IllegalStateException {
        this.mediaPlayer.d1_vF();
        // Set only after the engine call returns, so a pause that throws leaves the flag
        // unchanged.
        this.running = false;
    }

    public boolean setCacheSize(int size) {
        return this.mediaPlayer.d1_vF(size);
    }

    public boolean setSpeed(float speed) {
        boolean result = false;
        // Out-of-range or NaN speeds return false without reaching the engine.
        if (speed >= 0.1F && speed <= 32.0F) {
            // Speed as a hex ratio: (speed * 100) padded to four digits, over 100 (0x0064)
            StringBuilder builder = new StringBuilder();
            for (builder.append(Integer.toHexString((int) (speed * 100.0F))); builder.length() < 4; builder.insert(0, "0".charAt(0))) {
            }
            // High 16 bits hold speed*100 and low 16 bits hold 100. Example: 1.5 gives 150 = "96",
            // padded to "0096", then "00960064" = 0x00960064. At 32 the high part is "0c80", so
            // the parsed value stays a positive int.
            result = this.mediaPlayer.d1_vF(Integer.valueOf(builder.toString().concat("0064"), 16));
        }
        return result;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.mediaPlayer.f52kFM(leftVolume);
    }

    public void start() throws IllegalStateException {
        this.mediaPlayer.yrnBoyv3b5SVLwBFCz();
    }

    public void stop() throws IllegalStateException {
        this.mediaPlayer.tZ7ZxRX8eu();
    }

    public void resume() throws IllegalStateException {
        this.mediaPlayer.mU21Vgv2ZO62BSQ();
        // Set only after the engine call returns, so a resume that throws leaves the flag
        // unchanged.
        this.running = true;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void setOnVideoDataListener(OnVideoDataListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void setOnAudioDataListener(OnAudioDataListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void setOnPcmDataListener(OnPcmDataListener listener) {
        this.mediaPlayer.f52kFM(listener);
    }

    public void seekTo(long position) throws IllegalStateException {
        // The int cast picks the engine overload; without it the call resolves as in
        // setStartPosition. Positions beyond Integer.MAX_VALUE lose their high bits.
        this.mediaPlayer.f52kFM((int) position);
    }

    public int getVideoWidth() {
        return this.mediaPlayer.AgH1o467RkX2();
    }

    public int getVideoHeight() {
        return this.mediaPlayer.m9();
    }

    public long getDownloadSpeed() {
        return this.mediaPlayer.QtqqX();
    }

    public int getSarNum() {
        return this.mediaPlayer.cmvy5V0BSL5CtiyseMm();
    }

    public int getFrameHeight() {
        return this.mediaPlayer.Cb8ZPxBGBC();
    }

    public int getRotation() {
        return this.mediaPlayer.VWLo7zl();
    }

    public int getAudioBitrate() {
        return this.mediaPlayer.w5RKs237dGe54YUcgeN();
    }

    public int getVideoBitrate() {
        return this.mediaPlayer.XcGmpU();
    }

    public boolean isLiveStream() {
        return this.mediaPlayer.oIqvghxEkBV7CyRIG();
    }

    public long getCurrentPosition() {
        return this.mediaPlayer.R3PdaAYhUWpYoXBlUGD();
    }

    public long getDuration() {
        return this.mediaPlayer.BByh7OxNOOI();
    }

    public void setLooping(boolean looping) {
        this.mediaPlayer.f52kFM(looping);
    }

    public boolean isPlaying() {
        return this.mediaPlayer.mf8mjcQ2nPRsX();
    }

    public void setAudioMuted(boolean muted) {
        this.mediaPlayer.d1_vF(muted);
    }

    public void setAccurateSeek(boolean accurate) {
        this.mediaPlayer.yrnBoyv3b5SVLwBFCz(accurate);
    }

    public BigInteger getSessionId() {
        return this.mediaPlayer.GRE1qhTPXg();
    }

    public void setStartPosition(long position) {
        this.mediaPlayer.f52kFM(position);
    }
    
    public static void saveDeviceId(Context context, String deviceId) {
        SharedPreferences prf = context.getApplicationContext().getSharedPreferences("qos", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putString("deviceId", deviceId);
        // apply() updates memory at once and writes to disk in the background, reporting no
        // failure to the caller.
        editor.apply();
    }
}
