/*
 * native-lib: the one native function of Call_StartCall_Activity. The string that it hides in
 * the app is not written here: it returns an empty string.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_telvelia_lovevideocall_Call_1StartCall_1Activity_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}
