/*
 * Completion callback; PLMediaPlayer registers it through the engine's setOnSeekCompleteListener.
 */
package com.pili.pldroid.player;

public interface OnCompletionListener extends EngineSeekCompleteListener {
    void onCompletion();
}
