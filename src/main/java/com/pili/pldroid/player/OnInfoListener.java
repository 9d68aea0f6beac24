/*
 * Info callback receiving a what code and an extra value, registered through the engine's
 * setOnInfoListener. The constants fall into ranges by prefix: INFO_ codes run 10001 to 10005,
 * ERROR_ codes 20001 to 20004, and OPTION_ keys sit in the hundreds. Aspect, port and timeout
 * defaults sit beside them.
 */
package com.pili.pldroid.player;

public interface OnInfoListener extends EngineInfoListener {
    int ASPECT_FIT_PARENT = 3;
    int ASPECT_FULL_SCREEN = 1;
    int DEFAULT_PORT = 8088;
    int DEFAULT_TIMEOUT_MS = 1345;
    int ERROR_CONNECTION_LOST = 20004;
    int ERROR_CONNECTION_TIMEOUT = 20002;
    int ERROR_DECODE_FAILED = 20003;
    int ERROR_NETWORK = 20001;
    int INFO_AUDIO_RENDERING_START = 10001;
    int INFO_BUFFERING_END = 10005;
    int INFO_BUFFERING_START = 10003;
    int INFO_SEEK_COMPLETE = 10004;
    int INFO_VIDEO_RENDERING_START = 10002;
    int OPTION_AUDIO_BITRATE = 702;
    int OPTION_MAX_CACHE_SIZE = 701;
    int OPTION_SEEK_STEP = 340;
    int OPTION_SKIP_LOOP_FILTER = 802;
    int OPTION_TIMEOUT_MS = 200;
    int OPTION_VIDEO_BITRATE = 565;

    void onInfo(int what, int extra);
}
