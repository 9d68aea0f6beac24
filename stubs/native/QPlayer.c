/* Stand-in for libQPlayer, the device's native playback engine: plays a Y4M video or WAV audio file on a clock. */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* Events and parameters as com.qiniu.qplayer.mediaEngine.MediaPlayer reads them. */
enum {
    EV_PREPARED = 369098753, EV_OPEN_FAILED = 369098754, EV_SEEK_COMPLETE = 369098757,
    EV_COMPLETE = 369098759, EV_VIDEO_SIZE = 354418691, EV_FIRST_VIDEO = 354418689,
    EV_AUDIO_FORMAT = 353370115, EV_FIRST_AUDIO = 353370113, EV_BUFFERED = 285212768,
    EV_METADATA = 285278214,
    PARAM_VERSION = 272, PARAM_VOLUME = 257, PARAM_SPEED = 285212674, PARAM_LOOP = 285213504,
    PARAM_VIDEO_DATA = 285213488, PARAM_CAPTURE = 285213456,
    OPEN_RETRYABLE = -2147483632, VERSION = 16842817, FORMAT_FRAME = 0, FORMAT_CAPTURE = 16
};

typedef struct {
    jobject ref;                /* the WeakReference that the up-calls hand back */
    pthread_t thread;
    pthread_mutex_t lock;
    char *path;                 /* set by nativeOpen, taken by the thread */
    FILE *file;
    int quit, playing, looping, want_video, seeked, first;
    int volume;                 /* percent of full scale that audio is handed up at */
    int video, width, height, fps_num, fps_den, channels, rate;
    long frames;
    long speed;                 /* speed*100 in the high 16 bits over 100 in the low 16 */
    long header, unit;          /* where the data starts; bytes per frame (video) or per second (audio) */
    long duration, pos, clock;  /* ms; pos is the position when the clock was last set */
    long capture, frame, sent;  /* capture position or -1; last frame handed up; audio handed up to (ms) */
} Player;

static JavaVM *vm;
static jclass cls;
static jmethodID post_event, on_data, on_audio;

static long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000L + t.tv_nsec / 1000000;
}

/* The play position, advancing in real time at the set speed; the caller holds the lock. */
static long position(Player *p) {
    long pos = p->pos;
    if (p->playing) pos += (now_ms() - p->clock) * (p->speed >> 16) / (p->speed & 0xffff);
    return pos < p->duration ? pos : p->duration;
}

/* Moves the position; the caller holds the lock. */
static void set_pos(Player *p, long ms) {
    p->pos = ms < 0 ? 0 : ms > p->duration ? p->duration : ms;
    p->clock = now_ms();
    p->frame = -1;
    p->sent = p->pos;
}

static long frame_at(Player *p, long ms) {
    long index = ms * p->fps_num / (1000L * p->fps_den);
    return index < p->frames ? index : p->frames - 1;
}

/* Reads a YUV4MPEG2 (4:2:0) or RIFF WAVE (16-bit PCM) header; 0 when the file is neither. */
static int parse(Player *p) {
    char h[512] = {0};
    size_t n = fread(h, 1, sizeof h - 1, p->file);
    fseek(p->file, 0, SEEK_END);
    long size = ftell(p->file);
    if (n > 10 && !memcmp(h, "YUV4MPEG2 ", 10)) {
        char *nl = strchr(h, '\n'), *s;
        if (!nl) return 0;
        *nl = 0;
        p->fps_num = 25, p->fps_den = 1;
        for (s = strtok(h + 10, " "); s; s = strtok(NULL, " ")) {
            if (*s == 'W') p->width = atoi(s + 1);
            if (*s == 'H') p->height = atoi(s + 1);
            if (*s == 'F') sscanf(s + 1, "%d:%d", &p->fps_num, &p->fps_den);
        }
        if (p->width <= 0 || p->height <= 0 || p->fps_num <= 0 || p->fps_den <= 0) return 0;
        p->video = 1;
        p->header = nl + 1 - h;
        p->unit = 6 + p->width * p->height * 3 / 2;  /* "FRAME\n" and the picture */
        p->frames = (size - p->header) / p->unit;
        p->duration = p->frames * 1000L * p->fps_den / p->fps_num;
        return p->duration > 0;
    }
    if (n >= 44 && !memcmp(h, "RIFF", 4) && !memcmp(h + 8, "WAVE", 4)) {
        for (long at = 12; at + 8 <= (long) n;) {
            unsigned char *c = (unsigned char *) h + at;
            long len = c[4] | c[5] << 8 | c[6] << 16 | (long) c[7] << 24;
            if (!memcmp(c, "fmt ", 4)) {
                p->channels = c[10] | c[11] << 8;
                p->rate = c[12] | c[13] << 8 | c[14] << 16;
                p->unit = c[16] | c[17] << 8 | c[18] << 16;
            } else if (!memcmp(c, "data", 4)) {
                p->header = at + 8;
                if (len > size - p->header) len = size - p->header;
                if (p->unit <= 0 || p->rate <= 0 || p->channels <= 0) return 0;
                p->duration = len * 1000 / p->unit;
                return p->duration > 0;
            }
            at += 8 + len + (len & 1);
        }
    }
    return 0;
}

static void post(JNIEnv *env, Player *p, int what, int arg1, int arg2, const char *text) {
    jstring obj = text ? (*env)->NewStringUTF(env, text) : NULL;
    (*env)->CallStaticVoidMethod(env, cls, post_event, p->ref, what, arg1, arg2, obj);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    if (obj) (*env)->DeleteLocalRef(env, obj);
}

/* Hands up a video frame (format given) or the audio between from and to (ms). */
static void hand_up(JNIEnv *env, Player *p, long from, long to, int format) {
    long offset, size, align = p->channels * 2;
    if (p->video) {
        offset = p->header + frame_at(p, from) * p->unit + 6;
        size = p->unit - 6;
    } else {
        offset = p->header + from * p->unit / 1000 / align * align;
        size = p->header + to * p->unit / 1000 / align * align - offset;
    }
    if (size <= 0) return;
    char *buf = malloc(size);
    fseek(p->file, offset, SEEK_SET);
    size = fread(buf, 1, size, p->file);
    pthread_mutex_lock(&p->lock);
    int volume = p->volume;
    pthread_mutex_unlock(&p->lock);
    for (long i = 0; !p->video && volume != 100 && i + 1 < size; i += 2) {
        long sample = (int16_t) ((unsigned char) buf[i] | (unsigned char) buf[i + 1] << 8) * volume / 100;
        sample = sample > 32767 ? 32767 : sample < -32768 ? -32768 : sample;
        buf[i] = sample & 0xff, buf[i + 1] = sample >> 8 & 0xff;
    }
    jbyteArray data = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, data, 0, size, (jbyte *) buf);
    free(buf);
    if (p->video) (*env)->CallStaticVoidMethod(env, cls, on_data, p->ref, data, (jint) size, (jlong) from, format);
    else (*env)->CallStaticVoidMethod(env, cls, on_audio, p->ref, data, (jint) size, (jlong) from);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteLocalRef(env, data);
}

/* Opens the file nativeOpen named and reports what it holds. */
static void open_file(JNIEnv *env, Player *p, char *path) {
    pthread_mutex_lock(&p->lock);
    if (p->file) fclose(p->file);
    p->video = p->width = p->height = p->channels = p->rate = 0;
    p->duration = p->playing = 0;
    set_pos(p, 0);
    p->first = 1;
    p->file = fopen(path, "rb");
    int found = p->file && parse(p), missing = !p->file;
    if (!found && p->file) fclose(p->file), p->file = NULL;
    pthread_mutex_unlock(&p->lock);
    free(path);
    if (!found) {
        /* A file that can't be opened yet may be there on a retry; one that isn't media won't be. */
        post(env, p, EV_OPEN_FAILED, missing ? OPEN_RETRYABLE : -1, 0, NULL);
        return;
    }
    char metadata[128];
    if (p->video) snprintf(metadata, sizeof metadata, "{\"format\":\"yuv4mpeg2\",\"width\":%d,\"height\":%d,\"fps\":\"%d:%d\"}",
                           p->width, p->height, p->fps_num, p->fps_den);
    else snprintf(metadata, sizeof metadata, "{\"format\":\"wav\",\"sample_rate\":%d,\"channels\":%d}", p->rate, p->channels);
    post(env, p, EV_METADATA, 0, 0, metadata);
    if (p->video) post(env, p, EV_VIDEO_SIZE, p->width, p->height, NULL);
    else post(env, p, EV_AUDIO_FORMAT, p->rate, p->channels, NULL);
    post(env, p, EV_BUFFERED, 0, 0, NULL);  /* a local file is all there */
    post(env, p, EV_PREPARED, 0, 0, NULL);
}

static void *run(void *arg) {
    Player *p = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    for (;;) {
        usleep(10000);
        pthread_mutex_lock(&p->lock);
        char *path = p->path;
        p->path = NULL;
        int quit = p->quit;
        pthread_mutex_unlock(&p->lock);
        if (quit) break;
        if (path) {
            open_file(env, p, path);
            continue;
        }
        if (!p->file) continue;
        pthread_mutex_lock(&p->lock);
        long pos = position(p), capture = p->capture, from = p->sent;
        int seeked = p->seeked, first = p->playing && p->first, ended = p->playing && pos >= p->duration;
        int frame = p->want_video && p->video && p->playing && frame_at(p, pos) != p->frame;
        /* The audio played is always handed up: MediaPlayer writes it to its AudioTrack. */
        int audio = !p->video && p->playing && pos > p->sent, looped = ended && p->looping;
        p->seeked = 0;
        p->capture = -1;
        p->first &= !first;
        if (frame) p->frame = frame_at(p, pos);
        if (audio) p->sent = pos;
        if (ended) {
            if (!looped) p->playing = 0;
            set_pos(p, looped ? 0 : p->duration);
        }
        pthread_mutex_unlock(&p->lock);
        if (first) post(env, p, p->video ? EV_FIRST_VIDEO : EV_FIRST_AUDIO, 0, 0, NULL);
        if (frame) hand_up(env, p, pos, pos, FORMAT_FRAME);
        if (audio) hand_up(env, p, from, pos, 0);
        if (capture >= 0 && p->video) hand_up(env, p, capture < p->duration ? capture : p->duration, 0, FORMAT_CAPTURE);
        if (seeked) post(env, p, EV_SEEK_COMPLETE, 0, 0, NULL);
        if (ended) post(env, p, EV_COMPLETE, looped, 0, NULL);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_qiniu_qplayer_mediaEngine_MediaPlayer_##name
/* A zero handle (a released player) has nothing to lock or change. */
#define LOCKED(handle, body) { Player *p = (Player *) (intptr_t) (handle); if (p) { pthread_mutex_lock(&p->lock); body; pthread_mutex_unlock(&p->lock); } }

NATIVE(jlong, nativeInit)(JNIEnv *env, jobject thiz, jobject ref, jstring libPath, jint flags) {
    if (!cls) {
        (*env)->GetJavaVM(env, &vm);
        cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
        post_event = (*env)->GetStaticMethodID(env, cls, "postEventFromNative", "(Ljava/lang/Object;IIILjava/lang/Object;)V");
        on_data = (*env)->GetStaticMethodID(env, cls, "onNativeData", "(Ljava/lang/Object;[BIJI)V");
        on_audio = (*env)->GetStaticMethodID(env, cls, "onNativeAudioFrame", "(Ljava/lang/Object;[BIJ)V");
    }
    Player *p = calloc(1, sizeof(Player));
    p->ref = (*env)->NewGlobalRef(env, ref);
    p->speed = 100 << 16 | 100;
    p->capture = -1;
    p->volume = 100;
    pthread_mutex_init(&p->lock, NULL);
    pthread_create(&p->thread, NULL, run, p);
    return (jlong) (intptr_t) p;
}

/* The Player is freed: MediaPlayer drops its handle on release. */
NATIVE(jint, nativeUninit)(JNIEnv *env, jobject thiz, jlong handle) {
    Player *p = (Player *) (intptr_t) handle;
    if (!p) return 0;
    LOCKED(handle, p->quit = 1);
    pthread_join(p->thread, NULL);
    if (p->file) fclose(p->file);
    free(p->path);
    (*env)->DeleteGlobalRef(env, p->ref);
    pthread_mutex_destroy(&p->lock);
    free(p);
    return 0;
}

NATIVE(jint, nativeOpen)(JNIEnv *env, jobject thiz, jlong handle, jstring url, jint flags) {
    const char *s = (*env)->GetStringUTFChars(env, url, NULL);
    char *path = strdup(strncmp(s, "file://", 7) ? s : s + 7);
    (*env)->ReleaseStringUTFChars(env, url, s);
    LOCKED(handle, free(p->path); p->path = path; p->playing = 0);
    return 0;
}

NATIVE(jint, nativeSetView)(JNIEnv *env, jobject thiz, jlong handle, jobject surface) {
    return 0;  /* nothing is drawn here */
}

NATIVE(jint, nativePlay)(JNIEnv *env, jobject thiz, jlong handle) {
    LOCKED(handle, if (!p->playing) { if (p->pos >= p->duration) set_pos(p, 0); p->clock = now_ms(); p->playing = 1; });
    return 0;
}

NATIVE(jint, nativePause)(JNIEnv *env, jobject thiz, jlong handle) {
    LOCKED(handle, p->pos = position(p); p->playing = 0);
    return 0;
}

NATIVE(jint, nativeStop)(JNIEnv *env, jobject thiz, jlong handle) {
    LOCKED(handle, p->playing = 0; set_pos(p, 0));
    return 0;
}

NATIVE(jlong, nativeGetPos)(JNIEnv *env, jobject thiz, jlong handle) {
    long pos = 0;
    LOCKED(handle, pos = position(p));
    return pos;
}

NATIVE(jlong, nativeGetDuration)(JNIEnv *env, jobject thiz, jlong handle) {
    long duration = 0;
    LOCKED(handle, duration = p->duration);
    return duration;
}

NATIVE(jint, nativeSetPos)(JNIEnv *env, jobject thiz, jlong handle, jlong msec) {
    LOCKED(handle, set_pos(p, msec); p->seeked = 1);
    return 0;
}

NATIVE(jint, nativeSetParam)(JNIEnv *env, jobject thiz, jlong handle, jint param, jint value, jobject obj) {
    long capture = -1;
    if (param == PARAM_CAPTURE) {
        jclass boxed = (*env)->GetObjectClass(env, obj);
        capture = (*env)->CallLongMethod(env, obj, (*env)->GetMethodID(env, boxed, "longValue", "()J"));
    }
    LOCKED(handle,
        if (param == PARAM_SPEED && value >> 16 > 0 && (value & 0xffff) > 0) {
            p->pos = position(p);
            p->clock = now_ms();
            p->speed = value;
        }
        if (param == PARAM_LOOP) p->looping = value;
        if (param == PARAM_VIDEO_DATA) p->want_video = 1;
        if (param == PARAM_VOLUME && value >= 0) p->volume = value;
        if (param == PARAM_CAPTURE) p->capture = capture);
    return 0;
}

NATIVE(jint, nativeGetParam)(JNIEnv *env, jobject thiz, jlong handle, jint param, jint value, jobject obj) {
    return param == PARAM_VERSION ? VERSION : value;
}
