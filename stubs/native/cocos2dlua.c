/* Stands in for the cocos2d-x engine's native library (renderer and Lua bridge): it keeps what it is
 * given (surface size, frame count, text input, retained Lua function ids) and tells each call to
 * android.util.Log under the tag "engine". */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define MAX_LUA_FUNCTIONS 256

static int surfaceWidth, surfaceHeight;
static long frames;
static char text[4096];
static struct { int id; int count; } luaFunctions[MAX_LUA_FUNCTIONS];

static void say(JNIEnv *env, const char *format, ...) {
    char line[512];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, line));
}

static int *luaCount(int id) {
    int i, empty = -1;
    for (i = 0; i < MAX_LUA_FUNCTIONS; i++) {
        if (luaFunctions[i].count > 0 && luaFunctions[i].id == id) return &luaFunctions[i].count;
        if (luaFunctions[i].count == 0 && empty < 0) empty = i;
    }
    if (empty < 0) return NULL;
    luaFunctions[empty].id = id;
    return &luaFunctions[empty].count;
}

/* Renderer */

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeInit(JNIEnv *env, jclass c, jint w, jint h) {
    surfaceWidth = w;
    surfaceHeight = h;
    frames = 0;
    say(env, "nativeInit %dx%d", w, h);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeOnSurfaceChanged(JNIEnv *env, jclass c, jint w, jint h) {
    surfaceWidth = w;
    surfaceHeight = h;
    say(env, "nativeOnSurfaceChanged %dx%d", w, h);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeRender(JNIEnv *env, jclass c) {
    frames++;
    if (frames == 1 || frames % 60 == 0) say(env, "nativeRender frame %ld at %dx%d", frames, surfaceWidth, surfaceHeight);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeOnPause(JNIEnv *env, jclass c) {
    say(env, "nativeOnPause after %ld frames", frames);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeOnResume(JNIEnv *env, jclass c) {
    say(env, "nativeOnResume");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeTouchesBegin(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) {
    say(env, "nativeTouchesBegin %d %.0f,%.0f", id, x, y);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeTouchesEnd(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) {
    say(env, "nativeTouchesEnd %d %.0f,%.0f", id, x, y);
}

static void touches(JNIEnv *env, const char *name, jintArray ids, jfloatArray xs, jfloatArray ys) {
    jsize n = (*env)->GetArrayLength(env, ids);
    jint id = 0;
    jfloat x = 0, y = 0;
    if (n > 0) {
        (*env)->GetIntArrayRegion(env, ids, 0, 1, &id);
        (*env)->GetFloatArrayRegion(env, xs, 0, 1, &x);
        (*env)->GetFloatArrayRegion(env, ys, 0, 1, &y);
    }
    say(env, "%s %d touches, first %d %.0f,%.0f", name, (int) n, id, x, y);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeTouchesMove(JNIEnv *env, jclass c, jintArray ids, jfloatArray xs, jfloatArray ys) {
    touches(env, "nativeTouchesMove", ids, xs, ys);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeTouchesCancel(JNIEnv *env, jclass c, jintArray ids, jfloatArray xs, jfloatArray ys) {
    touches(env, "nativeTouchesCancel", ids, xs, ys);
}

JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeKeyDown(JNIEnv *env, jclass c, jint keyCode) {
    say(env, "nativeKeyDown %d", keyCode);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeInsertText(JNIEnv *env, jclass c, jstring s) {
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    strncat(text, chars, sizeof text - strlen(text) - 1);
    say(env, "nativeInsertText \"%s\"", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeDeleteBackward(JNIEnv *env, jclass c) {
    size_t n = strlen(text);
    while (n > 0 && (text[--n] & 0xC0) == 0x80) {
    }
    text[n] = 0;
    say(env, "nativeDeleteBackward");
}

JNIEXPORT jstring JNICALL Java_org_cocos2dx_lib_Cocos2dxRenderer_nativeGetContentText(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, text);
}

/* Lua bridge: a function id is callable while it is retained. */

JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_Cocos2dxLuaJavaBridge_retainLuaFunction(JNIEnv *env, jclass c, jint id) {
    int *count = luaCount(id);
    if (count == NULL) return -1;
    say(env, "retainLuaFunction %d -> %d", id, ++*count);
    return *count;
}

JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_Cocos2dxLuaJavaBridge_releaseLuaFunction(JNIEnv *env, jclass c, jint id) {
    int *count = luaCount(id);
    if (count == NULL) return -1;
    if (*count > 0) --*count;
    say(env, "releaseLuaFunction %d -> %d", id, *count);
    return *count;
}

JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_Cocos2dxLuaJavaBridge_callLuaFunctionWithString(JNIEnv *env, jclass c, jint id, jstring event, jstring param) {
    int *count = luaCount(id);
    const char *e = (*env)->GetStringUTFChars(env, event, NULL);
    const char *p = (*env)->GetStringUTFChars(env, param, NULL);
    int found = count != NULL && *count > 0;
    say(env, "callLuaFunctionWithString %d %s \"%s\"%s", id, e, p, found ? "" : " (not retained)");
    (*env)->ReleaseStringUTFChars(env, event, e);
    (*env)->ReleaseStringUTFChars(env, param, p);
    return found ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_Cocos2dxLuaJavaBridge_callLuaGlobalFunctionWithString(JNIEnv *env, jclass c, jstring name, jstring arg, jstring event) {
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *a = (*env)->GetStringUTFChars(env, arg, NULL);
    const char *e = (*env)->GetStringUTFChars(env, event, NULL);
    say(env, "callLuaGlobalFunctionWithString %s \"%s\" \"%s\"", n, a, e);
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, arg, a);
    (*env)->ReleaseStringUTFChars(env, event, e);
    return 0;
}
