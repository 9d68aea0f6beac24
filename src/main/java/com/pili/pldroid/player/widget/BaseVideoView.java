/*
 * Wraps a PLMediaPlayer in a FrameLayout whose first child is the render view from the subclass's
 * createRenderHost, and exposes the player through the MediaController control interface. Looping,
 * wake mode and volume are kept in fields so openVideo can apply them to any player it creates or
 * reuses. openVideo runs only once both a uri and a surface are present, and it registers the
 * view's internal forwarders on every open. Playback calls check the engine state through
 * isInPlaybackState, while currentState holds what the view last requested. releaseInternal frees
 * the player and marks the view DESTROYED.
 */
package com.pili.pldroid.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.MediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.util.Logger;

import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

abstract class BaseVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    /**
     * Values accepted by setAspectMode; every constructor starts with ASPECT_FILL_PARENT (1).
     */
    public static final int ASPECT_16_9 = 2;
    public static final int ASPECT_4_3 = 4;
    public static final int ASPECT_FILL_PARENT = 1;
    public static final int ASPECT_FIT_PARENT = 0;
    public static final int ASPECT_ORIGIN = 3;
    /**
     * Set by setErrorCallback; openVideo also calls it directly with -1 when setting the source
     * throws.
     */
    com.pili.pldroid.player.OnErrorListener errorCallback;
    /**
     * openVideo does nothing while this is null; SurfaceHolderCallback sets it back to null when
     * the holder's surface is destroyed.
     */
    protected Surface surface;
    private Uri videoUri;
    com.pili.pldroid.player.OnPcmDataListener preparedListener;
    com.pili.pldroid.player.OnAudioDataListener seekListener;
    com.pili.pldroid.player.OnPreparedListener infoListener;
    com.pili.pldroid.player.OnVideoDataListener videoSizeListener;
    com.pili.pldroid.player.OnCompletionListener completionListener;
    private AVOptions playerContext;
    com.pili.pldroid.player.OnInfoListener frameListener;
    PLMediaPlayer mediaPlayer;
    com.pili.pldroid.player.OnVideoSizeChangedListener subtitleListener;
    /**
     * Headers from the last setVideoURI call, null when none were given; a null path passed to
     * setVideoPath leaves them unchanged.
     */
    Map<String, String> headers;
    RenderHost renderHost;
    com.pili.pldroid.player.OnSeekCompleteListener completionCallback;
    com.pili.pldroid.player.OnBufferingUpdateListener bufferingListener;
    View placeholderView;
    MediaController mediaController;
    int videoWidth;
    int videoHeight;
    /**
     * Holds the position that seekTo receives while the engine is not in a playback state; a
     * direct seek and every setVideoURI with a non-null uri set it back to 0.
     */
    long seekPosition;
    /**
     * Returned by getBufferPercentage; openVideo resets it to 0 for each new source.
     */
    int bufferPercent;
    /**
     * View-level state, separate from the engine state that getCurrentState and isInPlaybackState
     * read; start, pause, openVideo and releaseInternal write it.
     */
    PlayerState currentState;
    private View loadingView;
    private int aspectMode;
    private boolean looping;
    private int wakeMode;
    private float leftVolume;
    private float rightVolume;
    private boolean controllerEnabled;
    protected boolean autoRelease;
    /**
     * Internal forwarders, built once per view and registered again on every player that openVideo
     * prepares. Each is named after the engine event PLMediaPlayer routes to it.
     */
    private com.pili.pldroid.player.OnBufferingUpdateListener preparedHandler;
    private com.pili.pldroid.player.OnVideoSizeChangedListener videoSizeHandler;
    private com.pili.pldroid.player.OnCompletionListener seekCompleteHandler;
    private com.pili.pldroid.player.OnInfoListener infoHandler;
    private com.pili.pldroid.player.OnSeekCompleteListener bufferingHandler;
    private com.pili.pldroid.player.OnPreparedListener completionHandler;
    private com.pili.pldroid.player.OnErrorListener errorHandler;
    private com.pili.pldroid.player.OnVideoDataListener videoDataHandler;
    private com.pili.pldroid.player.OnAudioDataListener audioDataHandler;
    private com.pili.pldroid.player.OnPcmDataListener captureHandler;
    /**
     * Handed to the render host in init, so it has to exist before init runs.
     */
    private RenderHost.SurfaceCallback surfaceCallback;

    /**
     * Contract for the render view a subclass supplies: getView is the child added in init,
     * setRenderCallback receives surfaceCallback, and setVideoSize takes video dimensions.
     */
    protected interface RenderHost {
        View getView();

        void setRenderCallback(SurfaceCallback surfaceCallback);

        void setVideoSize(int width, int height);

        /**
         * Surface lifecycle notifications from the render host; the SurfaceHolder adapter passes 0
         * for both sizes on creation and the real size on change.
         */
        public interface SurfaceCallback {
            void onSurfaceChanged(Surface surface, int width, int height);

            void onSurfaceCreated(Surface surface, int width, int height);

            void onSurfaceDestroyed(Surface surface);
        }
    }

    /**
     * Called from init, which every constructor runs, so an override executes before the
     * subclass's own field initializers and must not depend on them.
     */
    protected abstract RenderHost createRenderHost();

    /**
     * All four constructors set the same defaults and call init last. A volume of -1 means "not
     * set", and a wakeMode of -1 skips setWakeMode in openVideo.
     */
    public BaseVideoView(Context context) {
        super(context);
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.seekPosition = 0;
        this.bufferPercent = 0;
        this.currentState = PlayerState.IDLE;
        this.loadingView = null;
        this.aspectMode = ASPECT_FILL_PARENT;
        this.looping = false;
        this.wakeMode = PowerManager.PARTIAL_WAKE_LOCK;
        this.leftVolume = -1.0f;
        this.rightVolume = -1.0f;
        this.controllerEnabled = false;
        this.autoRelease = true;
        this.preparedHandler = new PreparedHandler(this);
        this.videoSizeHandler = new VideoSizeListener(this);
        this.seekCompleteHandler = new ForwardingListener(this);
        this.infoHandler = new PlayerInfoListener(this);
        this.bufferingHandler = new BufferPercentForwarder(this);
        this.completionHandler = new CompletionListener(this);
        this.errorHandler = new ErrorListener(this);
        this.videoDataHandler = new PacketForwarder(this);
        this.audioDataHandler = new FrameForwarder(this);
        this.captureHandler = new RawDataForwarder(this);
        this.surfaceCallback = new SurfaceCallbackHandler(this);
        // init runs last because it passes surfaceCallback to the render host; if it ran before
        // that field was assigned, it would register null.
        init(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.seekPosition = 0;
        this.bufferPercent = 0;
        this.currentState = PlayerState.IDLE;
        this.loadingView = null;
        this.aspectMode = ASPECT_FILL_PARENT;
        this.looping = false;
        this.wakeMode = PowerManager.PARTIAL_WAKE_LOCK;
        this.leftVolume = -1.0f;
        this.rightVolume = -1.0f;
        this.controllerEnabled = false;
        this.autoRelease = true;
        this.preparedHandler = new PreparedHandler(this);
        this.videoSizeHandler = new VideoSizeListener(this);
        this.seekCompleteHandler = new ForwardingListener(this);
        this.infoHandler = new PlayerInfoListener(this);
        this.bufferingHandler = new BufferPercentForwarder(this);
        this.completionHandler = new CompletionListener(this);
        this.errorHandler = new ErrorListener(this);
        this.videoDataHandler = new PacketForwarder(this);
        this.audioDataHandler = new FrameForwarder(this);
        this.captureHandler = new RawDataForwarder(this);
        this.surfaceCallback = new SurfaceCallbackHandler(this);
        init(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.seekPosition = 0;
        this.bufferPercent = 0;
        this.currentState = PlayerState.IDLE;
        this.loadingView = null;
        this.aspectMode = ASPECT_FILL_PARENT;
        this.looping = false;
        this.wakeMode = PowerManager.PARTIAL_WAKE_LOCK;
        this.leftVolume = -1.0f;
        this.rightVolume = -1.0f;
        this.controllerEnabled = false;
        this.autoRelease = true;
        this.preparedHandler = new PreparedHandler(this);
        this.videoSizeHandler = new VideoSizeListener(this);
        this.seekCompleteHandler = new ForwardingListener(this);
        this.infoHandler = new PlayerInfoListener(this);
        this.bufferingHandler = new BufferPercentForwarder(this);
        this.completionHandler = new CompletionListener(this);
        this.errorHandler = new ErrorListener(this);
        this.videoDataHandler = new PacketForwarder(this);
        this.audioDataHandler = new FrameForwarder(this);
        this.captureHandler = new RawDataForwarder(this);
        this.surfaceCallback = new SurfaceCallbackHandler(this);
        init(context);
    }

    @TargetApi(21)
    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.seekPosition = 0;
        this.bufferPercent = 0;
        this.currentState = PlayerState.IDLE;
        this.loadingView = null;
        this.aspectMode = ASPECT_FILL_PARENT;
        this.looping = false;
        this.wakeMode = PowerManager.PARTIAL_WAKE_LOCK;
        this.leftVolume = -1.0f;
        this.rightVolume = -1.0f;
        this.controllerEnabled = false;
        this.autoRelease = true;
        this.preparedHandler = new PreparedHandler(this);
        this.videoSizeHandler = new VideoSizeListener(this);
        this.seekCompleteHandler = new ForwardingListener(this);
        this.infoHandler = new PlayerInfoListener(this);
        this.bufferingHandler = new BufferPercentForwarder(this);
        this.completionHandler = new CompletionListener(this);
        this.errorHandler = new ErrorListener(this);
        this.videoDataHandler = new PacketForwarder(this);
        this.audioDataHandler = new FrameForwarder(this);
        this.captureHandler = new RawDataForwarder(this);
        this.surfaceCallback = new SurfaceCallbackHandler(this);
        init(context);
    }

    protected void init(Context context) {
        this.renderHost = createRenderHost();
        this.renderHost.setRenderCallback(this.surfaceCallback);
        // The render view fills this frame and stays centred.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        this.renderHost.getView().setLayoutParams(lp);
        addView(this.renderHost.getView());
        // Focus is taken so key events reach onKeyDown, and focusable in touch mode keeps that
        // working after touch input.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        this.currentState = PlayerState.IDLE;
    }

    public void setAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
        // Only the render view added in init, child 0, is asked to lay out again; the new mode is
        // not applied anywhere else here.
        View view = getChildAt(0);
        if (null != view) {
            view.requestLayout();
        }
    }

    public int getAspectMode() {
        return this.aspectMode;
    }

    public void release() {
        releaseInternal();
    }

    public void setPlayerContext(AVOptions options) {
        this.playerContext = options;
    }

    public void setVideoPath(String path) {
        // A null path clears only the stored uri; the current player, its source and the stored
        // headers stay as they are.
        if (path != null) {
            setVideoURI(Uri.parse(path));
        } else {
            this.videoUri = null;
        }
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        if (path != null) {
            setVideoURI(Uri.parse(path), headers);
        } else {
            this.videoUri = null;
        }
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // The loading view is shown only when an earlier uri is being replaced, not on the first
        // assignment.
        if (this.videoUri != null) {
            setLoadingVisibility(true);
        }
        this.videoUri = uri;
        this.headers = headers;
        // A null uri is stored without opening anything. Otherwise any pending seek is dropped and
        // openVideo loads the source, which does nothing yet if no surface exists.
        if (this.videoUri != null) {
            this.seekPosition = 0;
            openVideo(headers);
            requestLayout();
            invalidate();
        }
    }

    public void setPlaceholderView(View placeholderView) {
        // The old placeholder is hidden with GONE before it is replaced; the new one keeps
        // whatever visibility the caller gave it.
        if (this.placeholderView != null) {
            this.placeholderView.setVisibility(GONE);
        }
        this.placeholderView = placeholderView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setMediaController(MediaController controller) {
        // The previous controller is only hidden. attachMediaController wires the new one at once
        // if a player exists; otherwise openVideo wires it after the source is set.
        if (this.mediaController != null) {
            this.mediaController.hide();
        }
        this.mediaController = controller;
        attachMediaController();
    }

    public boolean selectTrack(int track) {
        boolean selected = false;
        // Returns false without a player; otherwise it returns the engine call's own result.
        if (this.mediaPlayer == null) {
            return false;
        }
        if (this.mediaPlayer.setCacheSize(track)) {
            selected = true;
        }
        return selected;
    }

    public boolean setSpeed(float speed) {
        // False without a player, and the speed is not stored, so a later player does not pick it
        // up.
        return this.mediaPlayer != null && this.mediaPlayer.setSpeed(speed);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // Stored so openVideo can apply the pair to a later player; passing -1 for either side
        // stops that reapplication.
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public long getDurationMs() {
        // Returns -1 while no player exists.
        if (this.mediaPlayer == null) {
            return -1;
        }
        return this.mediaPlayer.getBufferedBytes();
    }

    public long getCurrentPositionMs() {
        if (this.mediaPlayer == null) {
            return -1;
        }
        return this.mediaPlayer.getCacheDuration();
    }

    public void seekTo2(long msec) {
        // Without a player the value is dropped, unlike seekTo, which keeps it in seekPosition.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setStartPosition(msec);
        }
    }

    public void setBufferSize(Context context, int wakeMode) {
        // Stored for openVideo, which applies it unless it is -1; the current player, if any, gets
        // it now through the application context.
        this.wakeMode = wakeMode;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setWakeMode(context.getApplicationContext(), wakeMode);
        }
    }

    public void setDisplayRect(int left, int top, int width, int height) {
        // Has no effect before openVideo creates a player, and the rectangle is not stored for
        // later players.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setScreenRect(left, top, width, height);
        }
    }

    public void setLowLatency(boolean state) {
        this.mediaPlayer.setAccurateSeek(state);
    }

    public BigInteger getBitrate() {
        return this.mediaPlayer.getSessionId();
    }

    public void setMuted(boolean muted) {
        // Ignored without a player and not stored, so a later player does not inherit it.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setHardwareDecode(muted);
        }
    }

    public void setLooping(boolean looping) {
        // Kept in the field because openVideo reapplies looping to every player it sets up.
        this.looping = looping;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLooping(this.looping);
        }
    }

    public boolean isLooping() {
        return this.looping;
    }

    protected void attachMediaController() {
        // Needs both a player and a controller. It is called from setMediaController and from
        // openVideo, and whichever of the two runs second completes the wiring.
        if (this.mediaPlayer != null && this.mediaController != null) {
            this.mediaController.setMediaPlayer(this);
            // The controller anchors to the parent when that is a View, otherwise to this view.
            this.mediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            // The controller is enabled only when the engine is in a playback state, so it stays
            // disabled while PREPARING.
            this.mediaController.setEnabled(isInPlaybackState());
        }
    }

    protected void openVideo(Map<String, String> headers) {
        // Both are required; if either is missing the call returns without any side effect.
        if (this.videoUri != null && this.surface != null) {
            this.bufferPercent = 0;
            AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                // Audio focus is requested with a null listener, so focus changes are not reported
                // back; releaseInternal abandons it the same way.
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            // An existing player is reused unless it is destroyed. If the native library cannot
            // load, the method returns quietly and no source is set. A view released earlier is
            // live again with the new player, so a later release frees it.
            if (this.mediaPlayer == null || this.mediaPlayer.getState() == PlayerState.DESTROYED) {
                try {
                    this.mediaPlayer = new PLMediaPlayer(getContext(), this.playerContext);
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    return;
                }
                if (this.currentState == PlayerState.DESTROYED) {
                    this.currentState = PlayerState.IDLE;
                }
            }
            // Stored settings are replayed on every open so a newly created player matches the
            // view; volume is applied only when both channels were set.
            this.mediaPlayer.setLooping(this.looping);
            if (this.wakeMode != -1) {
                this.mediaPlayer.setWakeMode(getContext().getApplicationContext(), this.wakeMode);
            }
            if (!(this.leftVolume == -1.0f || this.rightVolume == -1.0f)) {
                this.mediaPlayer.setVolume(this.leftVolume, this.rightVolume);
            }
            // The forwarders built in the constructor are registered on every open, so a player
            // created after a release receives the same set.
            this.mediaPlayer.setOnBufferingUpdateListener(this.preparedHandler);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeHandler);
            this.mediaPlayer.setOnPreparedListener(this.completionHandler);
            this.mediaPlayer.setOnErrorListener(this.errorHandler);
            this.mediaPlayer.setOnInfoListener(this.infoHandler);
            this.mediaPlayer.setOnSeekCompleteListener(this.bufferingHandler);
            this.mediaPlayer.setOnCompletionListener(this.seekCompleteHandler);
            this.mediaPlayer.setOnVideoDataListener(this.videoDataHandler);
            this.mediaPlayer.setOnAudioDataListener(this.audioDataHandler);
            this.mediaPlayer.setOnPcmDataListener(this.captureHandler);
            // Only IllegalArgumentException and IOException are caught. Either one reports -1
            // through errorCallback and sets currentState to ERROR, and any other exception
            // propagates to the caller of setVideoURI.
            try {
                if (headers != null) {
                    this.mediaPlayer.setDataSource(this.videoUri.toString(), headers);
                } else {
                    this.mediaPlayer.setDataSource(this.videoUri.toString());
                }
                // The surface and the controller are wired only after setDataSource succeeds; when
                // it throws, neither step runs.
                attachSurface(this.mediaPlayer, this.surface);
                this.mediaPlayer.pause();
                attachMediaController();
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
                if (this.errorCallback != null) {
                    this.errorCallback.onError(-1);
                }
                this.currentState = PlayerState.ERROR;
            } catch (IOException e3) {
                e3.printStackTrace();
                if (this.errorCallback != null) {
                    this.errorCallback.onError(-1);
                }
                this.currentState = PlayerState.ERROR;
            }
        }
    }

    protected void releaseInternal() {
        // A second release only logs a warning; without a player nothing changes, not even
        // currentState.
        if (this.currentState == PlayerState.DESTROYED) {
            Logger.w("PLBaseVideoView", "player destroyed, could not release");
        } else if (this.mediaPlayer != null) {
            // currentState becomes DESTROYED and the uri is cleared before the engine is touched,
            // so reopening needs a new setVideoURI.
            this.currentState = PlayerState.DESTROYED;
            this.videoUri = null;
            // resume is called on the engine before release; afterwards the reference is dropped,
            // so the next openVideo creates a fresh player.
            this.mediaPlayer.resume();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }
    }

    @Override
    public void start() {
        // After completion the current uri is reopened through setVideoURI, which also zeroes
        // seekPosition, and then the player is started directly.
        if (this.currentState == PlayerState.COMPLETED) {
            setVideoURI(this.videoUri);
            this.mediaPlayer.start();
            this.currentState = PlayerState.PLAYING;
            return;
        }
        // Outside a playback state the engine is not touched, yet currentState still becomes
        // PLAYING, recording the request.
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
        }
        this.currentState = PlayerState.PLAYING;
    }

    @Override
    public void pause() {
        // The engine is stopped only when it is in a playback state and playing; currentState
        // becomes PAUSED in every case.
        if (isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        this.currentState = PlayerState.PAUSED;
    }

    @Override
    public long getDuration() {
        // -1 means the engine is not in a playback state, so no duration is reported.
        if (isInPlaybackState()) {
            return this.mediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 outside a playback state, unlike the -1 from getDuration.
        if (isInPlaybackState()) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(long position) {
        // In a playback state the seek goes to the engine at once and any pending position is
        // cleared. Otherwise the position replaces any earlier one in seekPosition; for example,
        // seekTo(5000) while PREPARING leaves seekPosition at 5000.
        if (isInPlaybackState()) {
            this.mediaPlayer.seekTo(position);
            this.seekPosition = 0;
            return;
        }
        this.seekPosition = position;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return this.bufferPercent;
    }

    @Override
    public boolean canPause() {
        // All three capability checks return true unconditionally, so the controller always offers
        // pause and both seek directions.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    public PlayerState getCurrentState() {
        // Reads the engine, not currentState; returns IDLE when no player exists, including after
        // a release.
        return this.mediaPlayer != null ? this.mediaPlayer.getState() : PlayerState.IDLE;
    }

    public HashMap<String, String> getMetadata() {
        // Returns null, not an empty map, when no player exists.
        return this.mediaPlayer != null ? this.mediaPlayer.getMetadata() : null;
    }

    public long getCachedBytes() {
        // Returns 0 without a player.
        return this.mediaPlayer != null ? this.mediaPlayer.getDownloadSpeed() : 0;
    }

    public int getVideoRotation() {
        return this.mediaPlayer != null ? this.mediaPlayer.getSarNum() : 0;
    }

    public static void setLibraryPath(Context context, String path) {
        // Static, so it can be called before any view or player exists; the context and path go
        // straight to PLMediaPlayer.
        PLMediaPlayer.saveDeviceId(context, path);
    }

    public void setAudioEnabled(boolean muted) {
        // The argument goes unchanged to setAudioMuted; without a player nothing happens and
        // nothing is stored.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setAudioMuted(muted);
        }
    }

    protected void setLoadingVisibility(boolean show) {
        if (this.loadingView != null) {
            // Uses GONE rather than INVISIBLE, so a hidden loading view takes no layout space.
            this.loadingView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private boolean isInPlaybackState() {
        boolean result = false;
        if (this.mediaPlayer != null) {
            PlayerState state = this.mediaPlayer.getState();
            // A player counts as playable in any state other than DESTROYED, ERROR, IDLE and
            // PREPARING, for example PLAYING, PAUSED or COMPLETED; with no player the result is
            // false.
            if (!(state == PlayerState.DESTROYED || state == PlayerState.ERROR || state == PlayerState.IDLE || state == PlayerState.PREPARING)) {
                result = true;
            }
        }
        return result;
    }

    public void setFrameListener(com.pili.pldroid.player.OnInfoListener listener) {
        this.frameListener = listener;
    }

    public void setErrorCallback(com.pili.pldroid.player.OnErrorListener callback) {
        this.errorCallback = callback;
    }

    public void setBufferingListener(com.pili.pldroid.player.OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setInfoListener(com.pili.pldroid.player.OnPreparedListener listener) {
        this.infoListener = listener;
    }

    public void setCompletionCallback(com.pili.pldroid.player.OnSeekCompleteListener completionListener) {
        this.completionCallback = completionListener;
    }

    public void setCompletionListener(com.pili.pldroid.player.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setSubtitleListener(com.pili.pldroid.player.OnVideoSizeChangedListener subtitleListener) {
        this.subtitleListener = subtitleListener;
    }

    public void setVideoSizeListener(com.pili.pldroid.player.OnVideoDataListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

    public void setSeekListener(com.pili.pldroid.player.OnAudioDataListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setPreparedListener(com.pili.pldroid.player.OnPcmDataListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false on the first event of a gesture stops Android from delivering the rest
        // of it here, so each touch toggles the controller once.
        if (isInPlaybackState() && this.mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball motion toggles the controller the same way as touch, without consuming the
        // event.
        if (isInPlaybackState() && this.mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back, volume, menu and call keys are left to the default handling
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
        // Handled here only when the engine is in a playback state, the key is supported and a
        // controller is set; otherwise the default handling runs.
        if (isInPlaybackState() && isKeyCodeSupported && this.mediaController != null) {
            // Both keys toggle between playing and paused.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                // The engine's playing flag decides the direction: while playing, the key pauses
                // and shows the controller; otherwise it starts playback and hides the controller.
                if (this.mediaPlayer.isPlaying()) {
                    pause();
                    this.mediaController.show();
                } else {
                    start();
                    this.mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                // Play does nothing when already playing, but the key is still consumed.
                if (!this.mediaPlayer.isPlaying()) {
                    start();
                    this.mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                // Stop and pause act only while playing, and the key is consumed either way.
                if (this.mediaPlayer.isPlaying()) {
                    pause();
                    this.mediaController.show();
                }
                return true;
            } else {
                // Any other supported key toggles the controller and then still reaches the
                // default handling below.
                toggleMediaController();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void toggleMediaController() {
        // Assumes mediaController is set; every caller here checks it for null first.
        if (this.mediaController.isShowing()) {
            this.mediaController.hide();
        } else {
            this.mediaController.show();
        }
    }

    void attachSurface(PLMediaPlayer mp, Surface surface) {
        // A null player is skipped; a null surface is passed on to setSurface as it is.
        if (mp != null) {
            mp.setSurface(surface);
        }
    }
}
