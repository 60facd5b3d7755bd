/*
 * Stand-in for the game's native (C++) side, built into libMyGame.so: each native method that
 * AppActivity calls logs its name and arguments through android.util.Log under the tag "game",
 * so that a run and a test see what reached the game.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void logToJava(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_callbackCloudLoad(JNIEnv *env, jclass cls, jint status, jint utc, jstring data) {
    const char *chars = (*env)->GetStringUTFChars(env, data, NULL);
    size_t size = strlen(chars) + 64;
    char *text = malloc(size);
    snprintf(text, size, "callbackCloudLoad(%d, %d, %s)", status, utc, chars);
    (*env)->ReleaseStringUTFChars(env, data, chars);
    logToJava(env, text);
    free(text);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_callbackCloudSaveTime(JNIEnv *env, jclass cls, jint status, jint utc) {
    char text[64];
    snprintf(text, sizeof text, "callbackCloudSaveTime(%d, %d)", status, utc);
    logToJava(env, text);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_onConnectedPlayGame(JNIEnv *env, jclass cls) {
    logToJava(env, "onConnectedPlayGame()");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_didCompleteShare(JNIEnv *env, jclass cls) {
    logToJava(env, "didCompleteShare()");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_didCompleteShowMovie(JNIEnv *env, jclass cls) {
    logToJava(env, "didCompleteShowMovie()");
}
