/*
 * Stand-in for the game's native crash listener (the native side of sdk.module.bugly.BuglyNative, which a game
 * ships in its own library; absent here): it takes BuglyNative's native calls. b() gives the extra message,
 * a() the extra data; both describe the crashing process and thread.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <sys/syscall.h>

static void describe(char *buf, size_t n) {
    snprintf(buf, n, "native pid=%d tid=%ld", (int) getpid(), (long) syscall(SYS_gettid));
}

JNIEXPORT jbyteArray JNICALL Java_sdk_module_bugly_BuglyNative_a(JNIEnv *env, jclass c) {
    char buf[64];
    describe(buf, sizeof buf);
    jsize len = (jsize) strlen(buf);
    jbyteArray out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) buf);
    return out;
}

JNIEXPORT jstring JNICALL Java_sdk_module_bugly_BuglyNative_b(JNIEnv *env, jclass c) {
    char buf[64];
    describe(buf, sizeof buf);
    return (*env)->NewStringUTF(env, buf);
}
