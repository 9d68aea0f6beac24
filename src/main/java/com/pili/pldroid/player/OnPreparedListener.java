/*
 * Prepared callback; PLMediaPlayer registers it through the engine's setOnCompletionListener.
 */
package com.pili.pldroid.player;

public interface OnPreparedListener extends EngineCompletionListener {
    void onPrepared();
}
