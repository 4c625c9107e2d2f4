/*
 * Stand-in for the native library "ency" that com.lannevel.union.sdk.hz.Ak loads (absent from the
 * project): it takes Ak's native calls. A package passes when the ad exchange's package list
 * (comma separated) names it; binding succeeds for such a package.
 */
#include <jni.h>
#include <string.h>

static jboolean listed(JNIEnv *env, jstring list, jstring cpk) {
    if (list == NULL || cpk == NULL) return JNI_FALSE;
    const char *l = (*env)->GetStringUTFChars(env, list, NULL);
    const char *p = (*env)->GetStringUTFChars(env, cpk, NULL);
    jboolean found = JNI_FALSE;
    size_t n = strlen(p);
    const char *s = l;
    while (n > 0 && s && *s) {
        const char *comma = strchr(s, ',');
        size_t len = comma ? (size_t) (comma - s) : strlen(s);
        while (len > 0 && *s == ' ') { s++; len--; }
        while (len > 0 && s[len - 1] == ' ') len--;
        if (len == n && strncmp(s, p, n) == 0) { found = JNI_TRUE; break; }
        s = comma ? comma + 1 : NULL;
    }
    (*env)->ReleaseStringUTFChars(env, list, l);
    (*env)->ReleaseStringUTFChars(env, cpk, p);
    return found;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_h(JNIEnv *env, jclass c, jstring list, jstring cpk) {
    return listed(env, list, cpk);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_g(JNIEnv *env, jclass c, jstring list, jstring cpk) {
    return listed(env, list, cpk);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_f(JNIEnv *env, jclass c, jobject intent, jstring list, jstring cpk) {
    return listed(env, list, cpk);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_b(JNIEnv *env, jclass c, jobject activity, jstring list, jstring cpk) {
    return listed(env, list, cpk);
}
