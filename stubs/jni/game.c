/*
 * Stand-in for the native game library "game" (cocos2d-x engine and game code), which can't be had
 * here. Only the natives that the Java side calls: each call into the game writes one line naming
 * it to the Android log under the tag "game"; the game's id and number come from the environment
 * variables GAME_ID and GAME_NO; the purchase check is a verifier that always refuses.
 */
#include <jni.h>
#include <stdlib.h>

static void told(JNIEnv *env, const char *call)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"),
                                (*env)->NewStringUTF(env, call));
}

#define TOLD(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jobject thiz) { told(env, #name); }

TOLD(com_gallevex_pansam_MainActivity, nativeU8Init)
TOLD(com_gallevex_pansam_MainActivity, nativeU8LoginProcessEnd)
TOLD(com_gallevex_pansam_MainActivity, nativeU8LoginProcessFail)
TOLD(com_gallevex_pansam_MainActivity, nativeU8PurchaseCallbackSuccess)
TOLD(com_gallevex_pansam_MainActivity, nativeU8PurchaseCallbackFailure)
TOLD(com_gallevex_library_Sound, nativeSoundCallBack)
TOLD(com_gallevex_library_Sound, nativeSoundMusicEndCallBack)

JNIEXPORT jstring JNICALL Java_com_gallevex_pansam_MainActivity_nativeGetGameID(JNIEnv *env, jobject thiz)
{
    const char *id = getenv("GAME_ID");
    return (*env)->NewStringUTF(env, id ? id : "");
}

JNIEXPORT jint JNICALL Java_com_gallevex_pansam_MainActivity_nativeGetGameNO(JNIEnv *env, jobject thiz)
{
    const char *no = getenv("GAME_NO");
    return no ? atoi(no) : 0;
}

/* The game answers the back key with the shell's exit flow. */
JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeKeyDown(JNIEnv *env, jobject activity, jint keyCode)
{
    told(env, "nativeKeyDown");
    if (keyCode == 4) {
        jclass cls = (*env)->GetObjectClass(env, activity);
        (*env)->CallVoidMethod(env, activity, (*env)->GetMethodID(env, cls, "U8Exit", "()V"));
    }
}

/* The purchase verifier: a check started by Verify is finished by Update and never verifies. */
static int checking, finished;

JNIEXPORT void JNICALL Java_com_gallevex_library_GoogleMarketInAppBilling_util_Security_nativeGMSecurityVerify(
    JNIEnv *env, jclass cls, jstring signature, jstring data)
{
    checking = 1;
    finished = 0;
}

JNIEXPORT void JNICALL Java_com_gallevex_library_GoogleMarketInAppBilling_util_Security_nativeGMSecurityUpdate(
    JNIEnv *env, jclass cls)
{
    if (checking) {
        checking = 0;
        finished = 1;
    }
}

JNIEXPORT jboolean JNICALL Java_com_gallevex_library_GoogleMarketInAppBilling_util_Security_nativeGMCheckSecurityVerify(
    JNIEnv *env, jclass cls)
{
    return finished ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_gallevex_library_GoogleMarketInAppBilling_util_Security_nativeIsVerifyed(
    JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_gallevex_library_GoogleMarketInAppBilling_util_Security_nativeResetIsVerifyed(
    JNIEnv *env, jclass cls)
{
    checking = finished = 0;
}
