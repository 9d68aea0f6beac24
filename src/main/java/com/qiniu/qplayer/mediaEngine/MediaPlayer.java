/*
 * Wraps a native media player behind an Android-style player API, holding the native handle
 * created at construction and forwarding control calls to native methods. Calls that arrive while
 * a prepare is in flight (state PREPARING) or while queued calls are being replayed go into a FIFO
 * queue as named tasks. onPrepared replays that queue in order, pausing after a replayed
 * prepareAsync; a failed open with retries left re-runs prepareAsync instead. Native code reports
 * back through three static callbacks that update the shared `state` and statistics fields and
 * post listener notifications onto the main looper. After release, control calls such as start,
 * pause, stop and seekTo report error -2008 and return.
 */
package com.qiniu.qplayer.mediaEngine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.EngineAudioDataCallback;
import com.pili.pldroid.player.EngineBufferingListener;
import com.pili.pldroid.player.EngineCaptureListener;
import com.pili.pldroid.player.EngineCompletionListener;
import com.pili.pldroid.player.EngineErrorListener;
import com.pili.pldroid.player.EngineInfoListener;
import com.pili.pldroid.player.EnginePreparedListener;
import com.pili.pldroid.player.EngineSeekCompleteListener;
import com.pili.pldroid.player.EngineVideoDataCallback;
import com.pili.pldroid.player.EngineVideoSizeListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.WakeLockTag;
import com.pili.pldroid.player.util.DeviceInfo;
import com.pili.pldroid.player.util.Logger;

public class MediaPlayer {

    /**
     * Handle returned by nativeInit and passed to every native call; release sets it back to 0,
     * and setPlaySpeed treats 0 as no player.
     */
    private long  nativePlayer             = 0L;
    /**
     * Set by the mere presence of "fast-open" in the options, whatever its value; prepareAsync
     * then passes flag 0x02000000 to nativeOpen.
     */
    private boolean fastOpen               = false;
    /**
     * Must be decided before initPlayer runs, because nativeInit receives it as flag 0x01000000.
     */
    private boolean hardwareDecode         = false;
    private boolean looping                = false;
    /**
     * Time base for the prepare duration and for the first video and audio frame times; seekTo
     * also resets it.
     */
    private long prepareStartTime          = -1L;
    /**
     * Starts as DESTROYED and becomes IDLE in initPlayer; written both by the public calls and by
     * postEventFromNative.
     */
    private PlayerState state              = PlayerState.DESTROYED;
    /**
     * Set when native code reports buffering start; the buffering-end event reports the elapsed
     * milliseconds since then.
     */
    private long bufferingStartTime        = -1L;
    private boolean liveStreaming          = false;
    /**
     * Set by pause on a live stream so that the next start sends param 285212709 = 0 once and
     * clears it.
     */
    private boolean pendingLiveResume      = false;
    /**
     * Volume in percent, -1 while unset; onPrepared re-sends it once the stream is open.
     */
    private int volume                     = -1;
    /**
     * Value of the "accurate-seek" option, -1 while unset; onPrepared sends it only when set.
     */
    private int seekMode                   = -1;
    /**
     * Configured retry count; onPrepared copies it back into openRetryRemaining so each new open
     * gets the full budget.
     */
    private int openRetryTimes             = 0;
    /**
     * Counted down by runPendingTasks, once for each retried open.
     */
    private int openRetryRemaining         = 0;
    private AudioOutput audioOutput;
    private int displayWidth               = 0;
    private int displayHeight              = 0;
    private int pcmSampleRate              = 0;
    private int pcmChannels                = 0;
    private int videoBitrate               = 0;
    private int audioBitrate               = 0;
    private int videoFps                   = 0;
    private int audioSampleRate            = 0;
    /**
     * Filled only by native event 285212771; stays zero until that event arrives.
     */
    private BigInteger stateBits           = new BigInteger("0");
    private boolean videoDataCallbackEnabled = false;
    private boolean audioDataCallbackEnabled = false;
    private boolean videoRenderExternal      = false;
    private boolean audioRenderExternal      = false;
    /**
     * Cleared by prepareAsync so that info 3 (first video frame) fires once for each open.
     */
    private boolean firstVideoFrameReported  = false;
    private boolean firstAudioFrameReported  = false;
    /**
     * False between a seekTo and its seek-complete event, error -4 or stop; while false, seekTo
     * refuses a new seek and posts info 565.
     */
    private boolean seekDone                 = true;
    /**
     * True while a failed open is eligible for retry; runPendingTasks reads it to choose between
     * retrying and replaying the queue.
     */
    private boolean openRetrying             = false;
    private String dataSource;
    /**
     * Deferred calls in arrival order, filled while shouldQueue returns true and drained by
     * runPendingTasks.
     */
    private Queue<PendingTask> taskQueue;
    /**
     * Task most recently polled from the queue; shouldQueue lets one matching call through while
     * this task runs.
     */
    private PendingTask currentTask;
    private JSONObject metadata;
    private Context appContext;
    /**
     * Resolved once in initPlayer from the network state at that moment.
     */
    String networkAddress                 = null;
    private PowerManager.WakeLock wakeLock        = null;
    /**
     * True while runPendingTasks is draining the queue, so that calls made during the replay are
     * queued behind the remaining tasks.
     */
    private boolean taskRunning                   = false;
    /**
     * Created with this player and registered in the constructor for connectivity changes; release
     * unregisters it and sets it to null, so it is unregistered at most once.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    EnginePreparedListener onPreparedListener;
    EngineInfoListener onInfoListener;
    EngineCompletionListener onCompletionListener;
    EngineVideoSizeListener onVideoSizeChangedListener;
    EngineBufferingListener onBufferingUpdateListener;
    EngineSeekCompleteListener onSeekCompleteListener;
    EngineErrorListener onErrorListener;
    private EngineVideoDataCallback dataCallback;
    private EngineAudioDataCallback renderCallback;
    private EngineCaptureListener captureListener;

    /**
     * Receives a weak reference to this player, so that native callbacks can find it without
     * keeping it alive.
     */
    private native long nativeInit(Object obj, String path, int flags);
    private native int nativeUninit(long nativePlayer);
    private native int nativeOpen(long nativePlayer, String url, int flags);
    private native int nativeSetView(long nativePlayer, Object surface);
    private native int nativePlay(long nativePlayer);
    private native int nativePause(long nativePlayer);
    private native int nativeStop(long nativePlayer);
    private native long nativeGetPos(long nativePlayer);
    private native long nativeGetDuration(long nativePlayer);
    private native int nativeSetPos(long nativePlayer, long msec);
    private native int nativeSetParam(long nativePlayer, int param, int intParam, Object objParam);
    private native int nativeGetParam(long nativePlayer, int param, int intParam, Object objParam);

    static {
        System.loadLibrary("QPlayer");
    }

    /**
     * hardwareDecode is set from "mediacodec" before initPlayer because nativeInit needs it;
     * setAVOptions runs after initPlayer because it writes into the native handle. Values 1 and 2
     * enable hardware decoding, and any other value leaves software decoding on.
     */
    public MediaPlayer(Context appContext, AVOptions options) {
        if (options != null && options.containsKey("mediacodec")) {
            int flag = options.getInteger("mediacodec");
            if (flag == 2 || flag == 1) {
                hardwareDecode = true;
            }
            Logger.i("QPlayer", "setAVOptions Hardware Decode: " + hardwareDecode);
        }
        initPlayer(appContext);
        setAVOptions(options);
        if (connectivityReceiver != null) {
            appContext.registerReceiver(connectivityReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        taskQueue = new ArrayDeque<>();
    }

    /**
     * After the first release the state is DESTROYED, so a second call only reports -2008. The
     * block is synchronized on this player while it tears down the receiver, the native player,
     * the wake lock and the audio track, then empties the queue.
     */
    public void release() {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return;
        }
        Logger.i("QPlayer", "release + State: " + state);
        synchronized (this) {
            if (appContext != null && connectivityReceiver != null) {
                appContext.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
                appContext = null;
            }
            // The handle is zeroed right after uninit, so later native calls receive 0 instead of
            // the freed handle.
            nativeUninit(nativePlayer);
            nativePlayer = 0L;
            if (wakeLock != null) wakeLock.release();
            if (audioOutput != null) {
                audioOutput.close();
                audioOutput = null;
            }
            // Queued calls are dropped unrun, and the replay markers are reset so that no task
            // counts as in progress.
            taskQueue.clear();
            currentTask = null;
            taskRunning = false;
            state = PlayerState.DESTROYED;
        }
        Logger.i("QPlayer", "release -");
    }

    /**
     * The URL is only stored here; it reaches native code when prepareAsync calls nativeOpen.
     */
    public void setDataSource(String url, Map<String, String> headers) {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return;
        }
        if (shouldQueue("setDataSource")) {
            Runnable task = new SetDataSourceTask(this, url, headers);
            taskQueue.add(new PendingTask(task, "setDataSource"));
            Logger.i("QPlayer", "setDataSource *");
        } else {
            // Each header becomes one "Key: Value\r\n" line, so {"Referer": "a"} is sent as
            // "Referer: a\r\n"; an empty map sends an empty string.
            if (headers != null) {
                StringBuilder headerStr = new StringBuilder();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    headerStr.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
                }
                setStringParam(285213189, headerStr.toString());
            }
            dataSource = url;
            Logger.i("QPlayer", "setDataSource: " + dataSource + " State: " + state);
        }
    }

    /**
     * Passes the surface straight to nativeSetView, including null, which setDisplay uses for a
     * null holder.
     */
    public void setSurface(Surface surface) {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return;
        }
        if (shouldQueue("setSurface")) {
            Runnable task = new SetSurfaceTask(this, surface);
            taskQueue.add(new PendingTask(task, "setSurface"));
            Logger.i("QPlayer", "setSurface *");
        } else {
            Logger.i("QPlayer", "setSurface + State: " + state);
            nativeSetView(nativePlayer, surface);
            Logger.i("QPlayer", "setSurface -");
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        if (holder == null) {
            setSurface(null);
        } else {
            setSurface(holder.getSurface());
        }
    }

    /**
     * Only swaps the lock object and keeps its held state; start acquires the lock, while pause,
     * stop and playback completion release it.
     */
    public void setWakeMode(Context context, int mode) {
        boolean wasHeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wasHeld = true;
                wakeLock.release();
            }
            wakeLock = null;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is not reference counted, so one release frees it however often it was acquired.
        // A lock that was held is released and the new one is acquired in its place.
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, WakeLockTag.class.getName());
        wakeLock.setReferenceCounted(false);
        if (wasHeld) wakeLock.acquire();
    }

    /**
     * Stored and sent at once, without queueing and without a DESTROYED check.
     */
    public void setLooping(boolean looping) {
        Logger.i("QPlayer", "setLooping " + looping);
        this.looping = looping;
        setParam(285213504, looping ? 1 : 0);
    }

    /**
     * The null data source check comes before the DESTROYED check, so an unset source throws even
     * after release.
     */
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("must call setDataSource first !");
        }
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return;
        }
        if (shouldQueue("prepareAsync")) {
            Runnable task = new PrepareTask(this);
            taskQueue.add(new PendingTask(task, "prepareAsync"));
            Logger.i("QPlayer", "prepareAsync *");
        } else {
            Logger.i("QPlayer", "prepareAsync State: " + state);
            firstVideoFrameReported = false;
            firstAudioFrameReported = false;
            // State becomes PREPARING before nativeOpen, so every queueable call made from here on
            // waits until onPrepared or a failed open.
            prepareStartTime = System.currentTimeMillis();
            state = PlayerState.PREPARING;
            // A nonzero result sets ERROR, as a failed open does, and reports -1.
            int ret = nativeOpen(nativePlayer, dataSource, fastOpen ? 0x02000000 : 0);
            if (ret != 0) {
                Logger.e("QPlayer", "Invalid surfaceHolder");
                state = PlayerState.ERROR;
                onError(-1);
            } else {
                Logger.i("QPlayer", "nativeOpen: " + ret);
                // The external render flags are sent only after a successful open, and only when a
                // data callback or external rendering was requested in the options.
                if (videoDataCallbackEnabled || videoRenderExternal) {
                    setParam(285213488, videoRenderExternal ? 1 : 0);
                }
                if (audioDataCallbackEnabled || audioRenderExternal) {
                    setParam(285213489, audioRenderExternal ? 1 : 0);
                }
            }
        }
    }

    public void start() {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return;
        }
        if (shouldQueue("start")) {
            Runnable task = new StartTask(this);
            taskQueue.add(new PendingTask(task, "start"));
            Logger.i("QPlayer", "start *");
        } else {
            Logger.i("QPlayer", "start + State: " + state);
            // The wake lock is acquired only if setWakeMode created one.
            state = PlayerState.PLAYING;
            if (wakeLock != null) wakeLock.acquire();
            if (liveStreaming && pendingLiveResume) {
                setParam(285212709, 0);
                pendingLiveResume = false;
            }
            nativePlay(nativePlayer);
            Logger.i("QPlayer", "start -");
        }
    }

    public void pause() {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return;
        }
        if (shouldQueue("pause")) {
            Runnable task = new PauseTask(this);
            taskQueue.add(new PendingTask(task, "pause"));
            Logger.i("QPlayer", "pause *");
        } else {
            Logger.i("QPlayer", "pause + State: " + state);
            // State changes before nativePause, so isPlaying is already false when the native
            // pause runs.
            state = PlayerState.PAUSED;
            if (wakeLock != null) wakeLock.release();
            nativePause(nativePlayer);
            if (liveStreaming) {
                pendingLiveResume = true;
            }
            Logger.i("QPlayer", "pause -");
        }
    }

    public void stop() {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return;
        }
        if (shouldQueue("stop")) {
            Runnable task = new StopTask(this);
            taskQueue.add(new PendingTask(task, "stop"));
            Logger.i("QPlayer", "stop *");
        } else {
            Logger.i("QPlayer", "stop + State: " + state);
            // Stop maps to COMPLETED, and seekDone is reset so that a seek cut off by the stop
            // does not block later seeks.
            state = PlayerState.COMPLETED;
            if (wakeLock != null) wakeLock.release();
            seekDone = true;
            nativeStop(nativePlayer);
            Logger.i("QPlayer", "stop -");
        }
    }

    /**
     * PLAYING_CACHE counts as playing; it is the state a reconnecting stream enters once data
     * arrives again.
     */
    public boolean isPlaying() {
        return state == PlayerState.PLAYING || state == PlayerState.PLAYING_CACHE;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Unlike the other calls, this queues only in PREPARING and not during a replay. A second seek
     * before the first completes is dropped with info 565: seekTo(1000) then seekTo(2000) right
     * away only reaches position 1000.
     */
    public void seekTo(int position) {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
        } else if (!seekDone) {
            postInfo(this, 565, 0);
        } else if (state == PlayerState.PREPARING) {
            Runnable task = new SeekTask(this, position);
            taskQueue.add(new PendingTask(task, "seekTo"));
            Logger.i("QPlayer", "seekTo *");
        } else {
            Logger.i("QPlayer", "seekTo " + position);
            prepareStartTime = System.currentTimeMillis();
            seekDone = false;
            nativeSetPos(nativePlayer, position);
            Logger.i("QPlayer", "seekTo -");
        }
    }

    public long getCurrentPosition() { return nativeGetPos(nativePlayer); }
    public long getDuration() { return nativeGetDuration(nativePlayer); }
    public int getDisplayWidth() { return displayWidth; }
    public int getDisplayHeight() { return displayHeight; }
    public int getPcmSampleRate() { return pcmSampleRate; }
    public int getPcmChannels() { return pcmChannels; }
    public int getVideoBitrate() { return videoBitrate; }
    public int getAudioBitrate() { return audioBitrate; }
    public int getVideoFps() { return videoFps; }
    public int getAudioSampleRate() { return audioSampleRate; }
    public String getDataSource() { return dataSource; }
    public boolean isLooping() { return looping; }

    /**
     * When the call is deferred the caller gets -1, and the value read later by the queued task is
     * not returned to anyone.
     */
    public long getRtmpAudioTimestamp() {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return -1L;
        }
        if (shouldQueue("getRtmpAudioTimestamp")) {
            Runnable task = new GetRtmpAudioTimestampTask(this);
            taskQueue.add(new PendingTask(task, "getRtmpAudioTimestamp"));
            Logger.i("QPlayer", "getRtmpAudioTimestamp *");
            return -1L;
        }
        return getParam(285212787, 0);
    }

    public long getRtmpVideoTimestamp() {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return -1L;
        }
        if (shouldQueue("getRtmpVideoTimestamp")) {
            Runnable task = new GetRtmpVideoTimestampTask(this);
            taskQueue.add(new PendingTask(task, "getRtmpVideoTimestamp"));
            Logger.i("QPlayer", "getRtmpVideoTimestamp *");
            return -1L;
        }
        return getParam(285212788, 0);
    }

    /**
     * Returns false for no native handle or a live stream. It also returns false when the call is
     * queued, although the queued task still runs later.
     */
    public boolean setPlaySpeed(int speed) {
        if (nativePlayer == 0L || liveStreaming) return false;
        if (shouldQueue("setPlaySpeed")) {
            Runnable task = new SetPlaySpeedTask(this, speed);
            taskQueue.add(new PendingTask(task, "setPlaySpeed"));
            Logger.i("QPlayer", "setPlaySpeed *");
            return false;
        }
        setParam(285212674, speed);
        Logger.i("QPlayer", "setPlaySpeed: " + Integer.toHexString(speed));
        return true;
    }

    /**
     * The factor is scaled to whole percent by truncation: 0.5 becomes 50 and 0.333 becomes 33.
     * Negative values and NaN fail the >= 0 test and are only logged.
     */
    public void setVolume(float volume) {
        if (state == PlayerState.DESTROYED) {
            onError(-2008);
            return;
        }
        if (shouldQueue("setVolume")) {
            Runnable task = new SetVolumeTask(this, volume);
            taskQueue.add(new PendingTask(task, "setVolume"));
            Logger.i("QPlayer", "setVolume *");
        } else if (volume >= 0) {
            this.volume = (int) (volume * 100.0f);
            setParam(257, this.volume);
        } else {
            Logger.e("QPlayer", "Invalid volume value");
        }
    }

    /**
     * The native flag is inverted: enabling video sends 0, disabling it sends 1.
     */
    public void setVideoEnabled(boolean enabled) {
        if (shouldQueue("setVideoEnabled")) {
            Runnable task = new SetVideoEnabledTask(this, enabled);
            taskQueue.add(new PendingTask(task, "setVideoEnabled"));
            Logger.i("QPlayer", "setVideoEnabled *");
        } else {
            setParam(285212675, enabled ? 0 : 1);
        }
    }

    /**
     * Returns a fresh map on each call, or null until native code has delivered metadata; a key
     * whose getString fails is logged and left out.
     */
    public HashMap<String, String> getMetadata() {
        if (metadata == null) {
            Logger.e("QPlayer", "Null metadata");
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        Iterator<String> keys = metadata.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                String value = metadata.getString(key);
                result.put(key, value);
            } catch (JSONException e) {
                Logger.e("QPlayer", "Error when parsing metadata");
            }
        }
        return result;
    }

    /**
     * The captured image comes back through onNativeData with format 16 and goes to the capture
     * listener.
     */
    public void captureImage(long position) {
        Logger.i("QPlayer", "captureImage +");
        setLongParam(285213456, position);
    }

    public void setVideoArea(int offsetX, int offsetY, int left, int right) {
        Logger.i("QPlayer", "setVideoArea +");
        int[] rect = new int[]{offsetX, offsetY, left, right};
        // The four values are passed as one int array in the object argument, in the order given.
        nativeSetParam(nativePlayer, 285212689, 0, rect);
        Logger.i("QPlayer", "setVideoArea -");
    }

    public void setBufferingEnabled(boolean enabled) {
        Logger.i("QPlayer", "setBufferingEnabled +");
        // Inverted like setVideoEnabled: enabling buffering sends 0.
        setParam(285212721, enabled ? 0 : 1);
        Logger.i("QPlayer", "setBufferingEnabled -");
    }

    public BigInteger getStateBits() {
        return stateBits;
    }

    /**
     * Keys absent from the options leave their earlier settings unchanged, except the four
     * callback flags at the end, which are always re-read and default to off.
     */
    public void setAVOptions(AVOptions options) {
        if (options == null) {
            Logger.i("QPlayer", "Null AVOptions param");
            return;
        }
        if (options.containsKey("log-level")) {
            int logLevel = options.getInteger("log-level", 2);
            Logger.setLevel(logLevel);
            // Native code gets the level counted down from Logger.MAX_LEVEL, the reverse of the
            // Java-side scale.
            setParam(285213472, Logger.MAX_LEVEL - logLevel);
        }
        if (options.containsKey("dns-server")) {
            setStringParam(285213192, options.getString("dns-server"));
        }
        if (options.containsKey("domain-list")) {
            String[] domains = options.getStringArray("domain-list");
            if (domains != null && domains.length > 0) {
                // Each domain is sent on its own under the same key, in array order.
                for (String domain : domains) {
                    setStringParam(285213193, domain);
                }
            }
        }
        if (options.containsKey("open-retry-times")) {
            // Both counters are set, so a new setting also refills any retries already used.
            openRetryTimes = options.getInteger("open-retry-times");
            openRetryRemaining = options.getInteger("open-retry-times");
            Logger.i("QPlayer", "setAVOptions open retry times: " + openRetryRemaining);
        }
        if (options.containsKey("accurate-seek")) {
            seekMode = options.getInteger("accurate-seek");
            Logger.i("QPlayer", "setAVOptions seek mode " + seekMode);
        }
        if (options.containsKey("live-streaming")) {
            liveStreaming = options.getInteger("live-streaming", 0) == 1;
        }
        if (options.containsKey("timeout")) {
            int timeout = options.getInteger("timeout");
            setParam(285213184, timeout);
            Logger.i("QPlayer", "setAVOptions KEY_PREPARE_TIMEOUT: " + timeout);
        }
        if (options.containsKey("cache-buffer-duration")) {
            int dur = options.getInteger("cache-buffer-duration", 500);
            setParam(285213202, dur);
            Logger.i("QPlayer", "setAVOptions KEY_CACHE_BUFFER_DURATION: " + dur);
        }
        if (options.containsKey("max-cache-buffer-duration")) {
            int maxDur = options.getInteger("max-cache-buffer-duration", 2000);
            setParam(285213201, maxDur);
            Logger.i("QPlayer", "setAVOptions KEY_MAX_CACHE_BUFFER_DURATION: " + maxDur);
        }
        if (options.containsKey("drm-key")) {
            byte[] drmKey = options.getByteArray("drm-key");
            nativeSetParam(nativePlayer, 285213441, 0, drmKey);
            Logger.i("QPlayer", "setAVOptions KEY_DRM_KEY");
        }
        // "cache-ext" is read only when "cache-dir" is present; the extension goes first, then
        // param 285212768 = 6, then the directory.
        if (options.containsKey("cache-dir")) {
            String cacheDir = options.getString("cache-dir");
            if (options.containsKey("cache-ext")) {
                String cacheExt = options.getString("cache-ext");
                setStringParam(285212770, cacheExt);
                Logger.i("QPlayer", "setAVOptions cache ext: " + cacheExt);
            }
            setParam(285212768, 6);
            setStringParam(285212769, cacheDir);
            Logger.i("QPlayer", "setAVOptions cache dir: " + cacheDir);
        }
        if (options.containsKey("prefer-format")) {
            int format = options.getInteger("prefer-format");
            setParam(285212752, format);
            Logger.i("QPlayer", "setAVOptions prefer format: " + format);
        }
        if (options.containsKey("fast-open")) {
            fastOpen = true;
        }
        // These flags reach native code only in the next successful prepareAsync.
        videoDataCallbackEnabled = options.getInteger("video-data-callback", 0) == 1;
        audioDataCallbackEnabled = options.getInteger("audio-data-callback", 0) == 1;
        videoRenderExternal = options.getInteger("video-render-external", 0) == 1;
        audioRenderExternal = options.getInteger("audio-render-external", 0) == 1;
        Logger.i("QPlayer", "setAVOptions [v_callback, a_callback, v_render, a_render]: "
                + videoDataCallbackEnabled + ", " + audioDataCallbackEnabled + ", "
                + videoRenderExternal + ", " + audioRenderExternal);
    }

    public void setOnPreparedListener(EnginePreparedListener listener) { onPreparedListener = listener; }
    public void setOnInfoListener(EngineInfoListener listener) { onInfoListener = listener; }
    public void setOnCompletionListener(EngineCompletionListener listener) { onCompletionListener = listener; }
    public void setOnErrorListener(EngineErrorListener listener) { onErrorListener = listener; }
    public void setOnBufferingUpdateListener(EngineBufferingListener listener) { onBufferingUpdateListener = listener; }
    public void setOnVideoSizeChangedListener(EngineVideoSizeListener listener) { onVideoSizeChangedListener = listener; }
    public void setOnSeekCompleteListener(EngineSeekCompleteListener listener) { onSeekCompleteListener = listener; }
    public void setDataCallback(EngineVideoDataCallback listener) { dataCallback = listener; }
    public void setRenderCallback(EngineAudioDataCallback listener) { renderCallback = listener; }
    public void setOnCaptureListener(EngineCaptureListener listener) { captureListener = listener; }

    /**
     * Owns the AudioTrack used to play PCM that native code delivers; postEventFromNative opens it
     * when the audio format is reported, and release closes it.
     */
    private class AudioOutput {
        private MediaPlayer player;
        private AudioTrack audioTrack;
        private int latencyMs = 0;

        AudioOutput(Context context, MediaPlayer player) {
            this.player = player;
            this.audioTrack = null;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.isBluetoothA2dpOn()) {
                latencyMs = 250;
            }
        }

        /**
         * Replaces any open track. One channel selects mono and any other count selects stereo.
         * The buffer is twice the platform minimum but at least 8192 bytes. Returns -1 only when
         * the minimum size query fails.
         */
        int open(int sampleRate, int channels) {
            if (audioTrack != null) close();
            int channelConfig = (channels == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            if (minSize == AudioTrack.ERROR_BAD_VALUE || minSize == AudioTrack.ERROR) return -1;
            int size = minSize * 2;
            if (size < 8192) size = 8192;
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            // Buffer length in milliseconds of 16-bit PCM with the top bit set. For example, 44100
            // Hz stereo with size 28352 gives 28352000 / 176400 = 160.
            int buf = (size * 1000 / (sampleRate * channels * 2)) | 0x80000000;
            player.setParam(285212704, buf);
            // Playback starts now, so frames written later are heard as they arrive.
            audioTrack.play();
            return 0;
        }

        void write(byte[] data, long size) {
            // Non-positive sizes are skipped, and the long size is cast to int for
            // AudioTrack.write.
            if (audioTrack != null && size > 0L) {
                audioTrack.write(data, 0, (int) size);
            }
        }

        /**
         * Stops before releasing, and nulls the track so that a second close does nothing.
         */
        void close() {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }

        AudioTrack getAudioTrack() { return audioTrack; }
    }

    /**
     * A deferred call: the Runnable to replay and the method name that shouldQueue compares
     * against. handled ensures that only one call gets the direct pass.
     */
    private class PendingTask {
        private boolean handled = false;
        private Runnable action;
        private String taskName;

        PendingTask(Runnable action, String name) {
            this.action = action;
            this.taskName = name;
        }
    }

    /**
     * Runs before the task queue exists, so nothing here may queue; the state becomes IDLE before
     * the check on param 272.
     */
    private void initPlayer(Context context) {
        Logger.i("QPlayer", "init: 2.1.3, QPlayer-v1.1.0.65, 16842817");
        appContext = context.getApplicationContext();
        // The library directory is a sibling of the files directory: "/data/data/pkg/files" gives
        // "/data/data/pkg/lib/".
        String libPath = context.getFilesDir().getParent() + "/lib/";
        nativePlayer = nativeInit(new WeakReference<>(this), libPath, hardwareDecode ? 0x01000000 : 0);
        audioOutput = new AudioOutput(appContext, this);
        networkAddress = getNetworkAddress();
        reportDeviceInfo();
        state = PlayerState.IDLE;
        // A mismatch is only reported as error -9527; the player stays IDLE and keeps its native
        // handle.
        if (android.R.attr.textAppearanceMedium != getParam(272, 0)) {
            onError(-9527);
        } else {
            Logger.i("QPlayer", "init done: " + nativePlayer);
        }
    }

    /**
     * The second argument is passed to native code as intParam, and native code produces the
     * returned value.
     */
    private int getParam(int key, int defaultVal) {
        return nativeGetParam(nativePlayer, key, defaultVal, null);
    }

    final void setParam(int key, int value) {
        nativeSetParam(nativePlayer, key, value, null);
    }

    /**
     * The long value travels in the object argument, with intParam set to 0.
     */
    private void setLongParam(int key, long value) {
        nativeSetParam(nativePlayer, key, 0, value);
    }

    private void setStringParam(int key, String value) {
        nativeSetParam(nativePlayer, key, 0, value);
    }

    // Called from native code with a video frame, or a captured image when format is 16.
    private static void onNativeData(Object player, byte[] data, int size, long timestamp, int format) {
        // The weak reference resolves to null once the player has been collected, and the frame is
        // then ignored.
        MediaPlayer mp = (MediaPlayer) ((WeakReference) player).get();
        if (mp != null) {
            if (format == 16) {
                mp.onCapturedImage(data);
                Logger.i("QPlayer", "captureImage -");
            } else {
                // Frames are given the last size reported by the video size event, which is 0x0
                // before any such event.
                mp.notifyDataCallback(data, size, mp.getDisplayWidth(), mp.getDisplayHeight(), format, timestamp);
            }
        }
    }

    // Called from native code with decoded PCM audio.
    private static void onNativeAudioFrame(Object player, byte[] data, int size, long timestamp) {
        MediaPlayer mp = (MediaPlayer) ((WeakReference) player).get();
        if (mp != null) {
            // The audio is written to the track only once one has been opened; the render callback
            // gets every frame either way, labeled as 16 bits per sample.
            if (mp.audioOutput.getAudioTrack() != null) {
                mp.audioOutput.write(data, size);
            }
            mp.notifyRenderCallback(data, size, mp.getPcmSampleRate(), mp.getPcmChannels(), 16, timestamp);
        }
    }

    // Called from native code with player events.
    private static void postEventFromNative(Object player, int what, int arg1, int arg2, Object obj) {
        MediaPlayer mp = (MediaPlayer) ((WeakReference) player).get();
        Logger.i("QPlayer", "postEventFromNative: " + Integer.toHexString(what) + ", " + arg1 + ", " + arg2);
        if (mp == null) return;

        // Each case maps a native event code to a state change, a stored statistic or a listener
        // notification; unknown codes are logged and ignored.
        switch (what) {
            // Fatal native error: the state becomes ERROR and error -2003 is reported.
            case 335544321:
                mp.state = PlayerState.ERROR;
                mp.onError(-2003);
                break;
            // First video frame: info 3 carries the milliseconds since prepareStartTime, so an
            // open at t=1000 with a frame at t=1350 reports 350. Info 702 follows on every such
            // event.
            case 354418689:
                if (!mp.firstVideoFrameReported) {
                    mp.firstVideoFrameReported = true;
                    int firstFrameMs = (int) (System.currentTimeMillis() - mp.prepareStartTime);
                    mp.postInfo(mp, 3, firstFrameMs);
                }
                mp.postInfo(mp, 702, 0);
                break;
            // Same as the video case, with info 10002 for the first audio frame.
            case 353370113:
                if (!mp.firstAudioFrameReported) {
                    mp.firstAudioFrameReported = true;
                    int firstFrameMs = (int) (System.currentTimeMillis() - mp.prepareStartTime);
                    mp.postInfo(mp, 10002, firstFrameMs);
                }
                mp.postInfo(mp, 702, 0);
                break;
            case 369098753:
                mp.onPrepared();
                break;
            // Open failure. With arg1 == -2147483632 and retries left, the state stays as it is
            // and openRetrying is set, so onError(-2) re-opens through runPendingTasks. Otherwise
            // the state becomes ERROR and the same call replays the queue instead.
            case 369098754:
                if (mp.openRetryRemaining <= 0 || arg1 != -2147483632) {
                    mp.openRetrying = false;
                    mp.state = PlayerState.ERROR;
                }
                if (arg1 == -2147483632) {
                    mp.openRetrying = true;
                }
                mp.onError(-2);
                break;
            // Error -4 also clears a pending seek through onError.
            case 369098758:
                mp.state = PlayerState.ERROR;
                mp.onError(-4);
                break;
            case 369098759:
                // arg1 0 ends playback, releases the wake lock and notifies completion; arg1 1
                // only posts info 1345; other values are ignored.
                switch (arg1) {
                    case 0:
                        mp.state = PlayerState.COMPLETED;
                        if (mp.wakeLock != null) mp.wakeLock.release();
                        mp.onCompletion(mp);
                        break;
                    case 1:
                        mp.postInfo(mp, 1345, 0);
                        break;
                }
                break;
            case 369098757:
                mp.onSeekComplete();
                break;
            // A reconnecting stream counts as PLAYING_CACHE again once this event or the next one
            // arrives.
            case 353370116:
                mp.postInfo(mp, 10005, arg1);
                if (mp.state == PlayerState.RECONNECTING) {
                    mp.state = PlayerState.PLAYING_CACHE;
                }
                break;
            case 354418692:
                mp.postInfo(mp, 10004, arg1);
                if (mp.state == PlayerState.RECONNECTING) {
                    mp.state = PlayerState.PLAYING_CACHE;
                }
                break;
            case 354418693:
                mp.postInfo(mp, 10001, arg1);
                break;
            case 353370115:
                // The format is stored before the track opens, so the render callback gets the new
                // rate and channel count. A failed open, or a track left uninitialized, reports
                // -4410; non-positive values are ignored.
                if (arg1 > 0 && arg2 > 0) {
                    mp.pcmSampleRate = arg1;
                    mp.pcmChannels = arg2;
                    if (mp.audioOutput.open(arg1, arg2) != 0 || mp.audioOutput.getAudioTrack().getState() == AudioTrack.STATE_UNINITIALIZED) {
                        mp.onError(-4410);
                    }
                }
                break;
            case 354418691:
                // Stores the size for getDisplayWidth and getDisplayHeight and for frame
                // callbacks; non-positive sizes are ignored.
                if (arg1 > 0 && arg2 > 0) {
                    mp.displayWidth = arg1;
                    mp.displayHeight = arg2;
                    mp.onVideoSizeChanged(arg1, arg2);
                }
                break;
            case 402653207:
                mp.state = PlayerState.PLAYING;
                // Buffering ended: info 702 carries the milliseconds since the buffering-start
                // event.
                int bufferTime = (int) (System.currentTimeMillis() - mp.bufferingStartTime);
                mp.postInfo(mp, 702, bufferTime);
                break;
            case 402653206:
                mp.state = PlayerState.BUFFERING;
                mp.bufferingStartTime = System.currentTimeMillis();
                mp.postInfo(mp, 701, arg1);
                break;
            case 402653187:
                mp.postInfo(mp, 10003, arg1);
                break;
            case 285343746:
                if (arg1 == 2) {
                    mp.postInfo(mp, 701, 0);
                }
                break;
            case 402653191:
                mp.audioBitrate = arg1;
                mp.postInfo(mp, 20003, arg1);
                break;
            case 402653190:
                mp.videoBitrate = arg1;
                mp.postInfo(mp, 20001, arg1);
                break;
            case 402653189:
                mp.audioSampleRate = arg1;
                mp.postInfo(mp, 20004, arg1);
                break;
            case 402653188:
                mp.videoFps = arg1;
                mp.postInfo(mp, 20002, arg1);
                break;
            case 285278214:
                try {
                    // The object is a JSON string; when parsing fails the earlier metadata stays
                    // in place and no info 340 is posted.
                    mp.metadata = new JSONObject((String) obj);
                    Logger.i("QPlayer", "length = " + mp.metadata.length());
                    mp.postInfo(mp, 340, 0);
                } catch (JSONException e) {
                    Logger.e("QPlayer", "JsonException when parsing metadata");
                }
                break;
            case 285212674:
            case 285212752:
            case 285212753:
            case 285278210:
            case 285278215:
            case 285278216:
                // These codes are treated as connection loss: the state becomes RECONNECTING
                // unless an open is still preparing, and error -3 is reported.
                if (mp.state != PlayerState.PREPARING) {
                    mp.state = PlayerState.RECONNECTING;
                }
                mp.onError(-3);
                break;
            case 285212675:
            case 285212754:
            case 285278211:
            case 285278217:
                mp.postInfo(mp, 200, arg1);
                break;
            case 285212768:
                mp.onBufferingUpdate(100);
                break;
            case 285212769:
                mp.onBufferingUpdate(arg1);
                break;
            case 285212771:
                // The binary digits of arg2 are written in front of those of arg1 without padding,
                // so arg2 = 1 and arg1 = 2 give "110", which is 6.
                mp.stateBits = new BigInteger(Integer.toBinaryString(arg2) + Integer.toBinaryString(arg1), 2);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for "Unknown", "None" or an empty type; otherwise it returns the first entry of
     * the Wi-Fi info or of the mobile info.
     */
    String getNetworkAddress() {
        String networkType = DeviceInfo.getNetworkType(appContext);
        if (networkType.equals("Unknown") || networkType.equals("None") || networkType.isEmpty()) {
            return null;
        }
        return DeviceInfo.getNetworkType(appContext).equals("WIFI")
                ? DeviceInfo.getWifiInfo(appContext)[0]
                : DeviceInfo.getMobileInfo(appContext)[0];
    }

    private void reportDeviceInfo() {
        // nullToEmpty ensures that native code receives empty strings instead of null.
        String packageName = DeviceInfo.nullToEmpty(DeviceInfo.getPackageName(appContext));
        String deviceModel = DeviceInfo.nullToEmpty(DeviceInfo.getDeviceModel(appContext));
        String osVersion = DeviceInfo.nullToEmpty(DeviceInfo.getOsVersion(appContext));
        setStringParam(553648131, packageName);
        setStringParam(553648132, "2.1.3");
        setStringParam(553648130, deviceModel);
        setStringParam(553648129, osVersion);
    }

    /**
     * Sends the network type, the two addresses and the two signal levels together. At most one
     * address is set, and a signal that fails isInteger stays 0.
     */
    final void reportNetworkInfo() {
        String networkType;
        String mobileAddr;
        String wifiAddr;
        int wifiSignal = 0;
        int mobileSignal = 0;
        networkType = DeviceInfo.getNetworkType(appContext);
        boolean isWifi = networkType.equals("WIFI");
        boolean isNone = networkType.equals("None");
        if (isWifi) {
            String[] wifiInfo = DeviceInfo.getWifiInfo(appContext);
            if (wifiInfo != null && wifiInfo.length >= 2) {
                wifiAddr = wifiInfo[0];
                mobileAddr = null;
                if (DeviceInfo.isInteger(wifiInfo[1])) {
                    wifiSignal = Integer.parseInt(wifiInfo[1]);
                }
            } else {
                mobileAddr = null;
                wifiAddr = null;
            }
        } else if (!isNone) {
            String[] mobileInfo = DeviceInfo.getMobileInfo(appContext);
            if (mobileInfo != null && mobileInfo.length >= 2) {
                mobileAddr = mobileInfo[0];
                wifiAddr = null;
                if (DeviceInfo.isInteger(mobileInfo[1])) {
                    mobileSignal = Integer.parseInt(mobileInfo[1]);
                }
            } else {
                mobileAddr = null;
                wifiAddr = null;
            }
        } else {
            mobileAddr = null;
            wifiAddr = null;
        }
        setStringParam(0x20000001, DeviceInfo.nullToEmpty(networkType));
        setStringParam(0x20000002, DeviceInfo.nullToEmpty(mobileAddr));
        setStringParam(0x20000003, DeviceInfo.nullToEmpty(wifiAddr));
        setParam(0x20000004, wifiSignal);
        setParam(0x20000005, mobileSignal);
        Logger.i("QPlayer", "network info: " + networkType + ", " + mobileAddr + ", " + wifiAddr + ", " + wifiSignal + ", " + mobileSignal);
    }

    // True when the call has to wait in the queue; a queued task that is being replayed runs directly once.
    private boolean shouldQueue(String taskName) {
        // The match is consumed: the first call with this name after the task is polled runs
        // directly and sets handled, and any further call with the same name queues again while
        // taskRunning is true.
        if (currentTask != null && currentTask.taskName.equals(taskName) && !currentTask.handled) {
            currentTask.handled = true;
            return false;
        }
        // Queues while an open is preparing or while the queue is being replayed, so that calls
        // keep their arrival order.
        return state == PlayerState.PREPARING || taskRunning;
    }

    // Retries opening after a failure, or replays queued calls up to the next prepareAsync.
    private void runPendingTasks(boolean reconnect) {
        // Retries only when the failure was marked retryable and the count has not run out;
        // otherwise it falls through to replay the queue.
        if (reconnect && openRetrying && openRetryRemaining > 0) {
            openRetryRemaining--;
            Logger.i("QPlayer", "reconnect on open failed, " + openRetryRemaining + " times left");
            // Out of PREPARING for this call, so the retry opens at once instead of queueing.
            state = PlayerState.IDLE;
            prepareAsync();
        } else {
            // Stops right after a replayed prepareAsync, because that call returns the state to
            // PREPARING; the remaining tasks wait for the next onPrepared, and taskRunning stays
            // true until then.
            while (true) {
                if (taskQueue.isEmpty()) {
                    // taskRunning is cleared only when the queue is empty.
                    taskRunning = false;
                    break;
                }
                taskRunning = true;
                currentTask = taskQueue.poll();
                currentTask.action.run();
                if (currentTask.taskName.equals("prepareAsync")) {
                    break;
                }
            }
        }
    }

    /**
     * The state becomes PREPARED first, so calls made from the listener or the replay no longer
     * queue because of PREPARING. Retry counters are refilled, and saved volume and seek mode are
     * re-sent to the new stream before queued calls run.
     */
    private void onPrepared() {
        state = PlayerState.PREPARED;
        openRetrying = false;
        openRetryRemaining = openRetryTimes;
        reportNetworkInfo();
        int duration = (int) (System.currentTimeMillis() - prepareStartTime);
        Logger.i("QPlayer", "onPrepared: " + duration + " ms");
        if (volume >= 0) setParam(257, volume);
        if (seekMode != -1) setParam(285212705, seekMode);
        if (onPreparedListener != null) {
            // Listeners are posted to the main looper, so they run on the main thread and not on
            // the native callback thread.
            new Handler(Looper.getMainLooper()).post(new PreparedNotifier(this, duration));
        }
        runPendingTasks(false);
    }

    /**
     * Info code and extra value go to the listener unchanged, in posting order on the main thread.
     */
    private void postInfo(MediaPlayer mp, int what, int extra) {
        Logger.i("QPlayer", "onInfo: " + what + ", " + extra);
        if (onInfoListener != null) {
            new Handler(Looper.getMainLooper()).post(new InfoNotifier(this, what, extra));
        }
    }

    private void onCompletion(MediaPlayer mp) {
        if (onCompletionListener != null) {
            new Handler(Looper.getMainLooper()).post(new CompletionNotifier(this));
        }
    }

    /**
     * Side effects run synchronously on the calling thread before the listener is posted: -4
     * clears the pending seek, and -2 either retries the open or replays the queue.
     */
    private void onError(int errorCode) {
        Logger.e("QPlayer", "onError: " + errorCode);
        switch (errorCode) {
            case -4:
                seekDone = true;
                break;
            case -2:
                runPendingTasks(true);
                break;
        }
        if (onErrorListener != null) {
            new Handler(Looper.getMainLooper()).post(new ErrorNotifier(this, errorCode));
        }
    }

    private void onBufferingUpdate(int percent) {
        Logger.i("QPlayer", "onBufferingUpdate: " + percent);
        if (onBufferingUpdateListener != null) {
            new Handler(Looper.getMainLooper()).post(new BufferingNotifier(this, percent));
        }
    }

    private void onVideoSizeChanged(int width, int height) {
        Logger.i("QPlayer", "onVideoSizeChanged");
        // Param 256 is reset to 0 before the listener learns of the new size.
        setParam(256, 0);
        if (onVideoSizeChangedListener != null) {
            new Handler(Looper.getMainLooper()).post(new VideoSizeNotifier(this, width, height));
        }
    }

    private void onSeekComplete() {
        Logger.i("QPlayer", "onSeekComplete");
        // Clearing the flag lets the next seekTo go through.
        seekDone = true;
        if (onSeekCompleteListener != null) {
            new Handler(Looper.getMainLooper()).post(new SeekCompleteNotifier(this));
        }
    }

    /**
     * Native format 0 maps to type 0 and 32 to type 2, and any other format gives -1. The callback
     * runs directly on the native thread without being posted.
     */
    private void notifyDataCallback(byte[] data, int size, int width, int height, int format, long timestamp) {
        int type;
        switch (format) {
            case 0:
                type = 0;
                break;
            case 32:
                type = 2;
                break;
            default:
                type = -1;
                break;
        }
        if (dataCallback != null) {
            dataCallback.onVideoData(data, size, width, height, type, timestamp);
        }
    }

    /**
     * Called directly on the native thread for each decoded audio frame.
     */
    private void notifyRenderCallback(byte[] data, int size, int sampleRate, int channels, int bitsPerSample, long timestamp) {
        if (renderCallback != null) {
            renderCallback.onAudioData(data, size, sampleRate, channels, bitsPerSample, timestamp);
        }
    }

    /**
     * Called directly on the native thread with the captured image bytes, which are passed to
     * onPcmData.
     */
    private void onCapturedImage(byte[] data) {
        if (captureListener != null) {
            captureListener.onPcmData(data);
        }
    }
}
