// The app's own native library. The keys and addresses it once held are not recovered: each getter
// returns a setting (environment variable, see README) whose default points at the local server stand-in.
#include <jni.h>
#include <cstdlib>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    return env->NewStringUTF(value != nullptr && *value != '\0' ? value : fallback);
}

static jstring serverUrl(JNIEnv *env) { return setting(env, "CHECKO_SERVER_URL", "http://localhost:8765/"); }

extern "C" {

JNIEXPORT jstring JNICALL Java_co_garvitia_checko_onlinematching_retrofit_APIClient_getBaseUrl(JNIEnv *env, jclass) {
    return serverUrl(env);
}

JNIEXPORT jstring JNICALL Java_co_garvitia_checko_onlinematching_retrofit_APIClient_getBaseUrlStaging(JNIEnv *env, jclass) {
    return serverUrl(env);
}

JNIEXPORT jstring JNICALL Java_co_garvitia_checko_onlinematching_retrofit_APIClient_getBaseWarrantyLoyalty(JNIEnv *env, jclass) {
    return serverUrl(env);
}

JNIEXPORT jstring JNICALL Java_co_garvitia_checko_onlinematching_retrofit_APIClient_getBaseLoyalty(JNIEnv *env, jclass) {
    return serverUrl(env);
}

JNIEXPORT jstring JNICALL Java_co_garvitia_checko_App_getHeaderApiKey(JNIEnv *env, jobject) {
    return setting(env, "CHECKO_API_KEY", "local-api-key");
}

JNIEXPORT jstring JNICALL Java_co_garvitia_checko_App_getHeaderApiKeyStaging(JNIEnv *env, jobject) {
    return setting(env, "CHECKO_API_KEY_STAGING", "local-api-key-staging");
}

}
