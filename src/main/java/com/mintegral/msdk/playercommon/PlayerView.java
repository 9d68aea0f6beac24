/*
 * Wraps Android's MediaPlayer, drawing into a full-size SurfaceView child. initVFPData must come
 * first: it builds a fresh player and its callbacks, and playVideo does nothing without it.
 * playVideo starts prepareAsync once. The prepared callback then sets the volume, seeks and starts
 * unless the view is paused. The flags preparing, prepared, wantPlay and paused are shared by the
 * player callbacks and the lifecycle calls onPause and onResume. While playing, progressTask reads
 * the position every second on the main looper.
 */
package com.mintegral.msdk.playercommon;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mintegral.msdk.base.utils.LogUtil;

/**
 * Plays one video with Android's MediaPlayer on a SurfaceView and reports to a
 * {@link VideoPlayerListener}.
 */
public class PlayerView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "PlayerView";
    private static final int PROGRESS_INTERVAL_MS = 1000;
    /**
     * Posting to the main looper means every progress callback reaches the listener on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private MediaPlayer player;
    private VideoPlayerListener listener;
    private boolean preparing;
    private boolean prepared;
    /**
     * Set by playVideo and cleared on completion; onPrepared and onResume start playback only
     * while it is true.
     */
    private boolean wantPlay;
    /**
     * Set by onPause and kept through prepare, so a video that finishes preparing while the view
     * is paused waits for onResume.
     */
    private boolean paused;
    private boolean muted;
    /**
     * In ms; used as the seek target once prepared and as the reported position until then.
     */
    private int startPosition;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task does not re-post here, so the loop ends once the player is released or not
            // yet prepared.
            if (player == null || !prepared) {
                return;
            }
            int cur = player.getCurrentPosition();
            int all = player.getDuration();
            if (listener != null) {
                listener.onPlayProgressMS(cur, all);
                // Integer division truncates: 2500 ms of 30999 ms is reported as 2 of 30 seconds.
                listener.onPlayProgress(cur / 1000, all / 1000);
            }
            // The task re-posts itself; only removeCallbacks stops it.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * Sets the video: the local copy (resourceUrl) when there is one, else url.
     *
     * @return false when the player refuses the source (the listener hears why)
     */
    public boolean initVFPData(String url, String resourceUrl, VideoPlayerListener listener) {
        // Releases any earlier player and resets the prepare flags before a new one is built.
        release();
        this.listener = listener;
        try {
            player = new MediaPlayer();
            player.setDataSource(TextUtils.isEmpty(resourceUrl) ? url : resourceUrl);
        } catch (Exception e) {
            LogUtil.e(TAG, "setDataSource", e);
            // Dropping the half-built player makes a later playVideo return at once.
            release();
            if (listener != null) {
                // String.valueOf turns a null message into the text "null" instead of passing
                // null.
                listener.onPlaySetDataSourceError(String.valueOf(e.getMessage()));
            }
            return false;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                // Volume can only be set after prepare, so an earlier closeSound takes effect
                // here.
                applyVolume();
                // Only a positive position seeks; 0 plays from the start.
                if (startPosition > 0) {
                    mp.seekTo(startPosition);
                }
                if (wantPlay && !paused) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops progress and clears wantPlay, so onResume will not restart a finished
                // video.
                handler.removeCallbacks(progressTask);
                wantPlay = false;
                if (PlayerView.this.listener != null) {
                    int all = mp.getDuration();
                    // The final report sets position equal to duration, so the listener sees the
                    // end reached even between one-second ticks.
                    PlayerView.this.listener.onPlayProgressMS(all, all);
                    PlayerView.this.listener.onPlayProgress(all / 1000, all / 1000);
                    PlayerView.this.listener.onPlayCompleted();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                if (PlayerView.this.listener != null) {
                    PlayerView.this.listener.onPlayError("what " + what + ", extra " + extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (PlayerView.this.listener == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    PlayerView.this.listener.OnBufferingStart("buffering");
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    PlayerView.this.listener.OnBufferingEnd();
                }
                return false;
            }
        });
        SurfaceHolder holder = surfaceView.getHolder();
        // The surface may not exist yet; surfaceCreated attaches it when it does.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            player.setDisplay(holder);
        }
        return true;
    }

    /** Plays from position (ms) once the player is prepared. */
    public void playVideo(int position) {
        if (player == null) {
            return;
        }
        startPosition = position;
        wantPlay = true;
        // When prepared it seeks at once; while preparing it only records the position for
        // onPrepared; otherwise it starts the single prepareAsync.
        if (prepared) {
            player.seekTo(position);
            if (!paused) {
                start();
            }
        } else if (!preparing) {
            // The preparing flag keeps a second playVideo during prepare from calling prepareAsync
            // again.
            preparing = true;
            player.prepareAsync();
        }
    }

    private void start() {
        player.start();
        if (listener != null) {
            // The duration is reported in whole seconds.
            listener.onPlayStarted(player.getDuration() / 1000);
        }
        // Removing before posting keeps a single progress loop running when start is called again.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(progressTask);
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void onResume() {
        paused = false;
        // Before prepare nothing happens here; onPrepared starts playback because paused is now
        // false.
        if (player != null && prepared && wantPlay && !player.isPlaying()) {
            player.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    /** The position in ms (the start position until the player is prepared). */
    public int getCurPosition() {
        // Before prepare this returns the last position passed to playVideo.
        return player != null && prepared ? player.getCurrentPosition() : startPosition;
    }

    public void closeSound() {
        muted = true;
        applyVolume();
    }

    public void openSound() {
        muted = false;
        applyVolume();
    }

    private void applyVolume() {
        // Before prepare only the muted flag changes; onPrepared applies it.
        if (player != null && prepared) {
            float v = muted ? 0f : 1f;
            player.setVolume(v, v);
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        // Only the prepare flags are reset; wantPlay, paused, muted and startPosition carry over
        // to the next initVFPData.
        preparing = false;
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the display while there is no surface; surfaceCreated attaches the new one.
            player.setDisplay(null);
        }
    }
}
