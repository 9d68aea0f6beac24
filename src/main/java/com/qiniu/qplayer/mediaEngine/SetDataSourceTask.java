/*
 * Holds a URL and its request headers, and calls the player's setDataSource with both when run.
 */
package com.qiniu.qplayer.mediaEngine;

import java.util.Map;

/**
 * A queued MediaPlayer.setDataSource(), replayed once the player is prepared.
 */
class SetDataSourceTask implements Runnable {
    private final MediaPlayer player;
    private final String url;
    private final Map<String, String> headers;

    SetDataSourceTask(MediaPlayer player, String url, Map<String, String> headers) {
        this.player = player;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void run() {
        // The headers map is passed on as given when the task was built.
        player.setDataSource(url, headers);
    }
}
