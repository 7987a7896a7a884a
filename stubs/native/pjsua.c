/*
 * Stand-in for the native pjsua engine (libpjsua.so) behind org.galnonix.appvaani.pjsuaJNI, a
 * device-level SIP engine. It answers each native call and reports events through the
 * PjsuaAppCallback director the way the screens parse them. No SIP or media: the account, calls
 * and players live in memory. Binding an app to the engine (setCallbackObject) starts it, and it
 * registers its account a moment later and again every 5 s, as a real registration would. The far end is commanded through the
 * natives of org.galnonix.appvaani.PjsuaFarEnd (an incoming call, a hang-up) and asked what the
 * engine was told. Built by scripts/prepare-android.sh.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

#define MAX 16

struct call {
    int active, incoming, answered, muted, player;
    char uri[256];
    char dtmf[128];
};

static JavaVM *vm;
static jclass jni_class;
static jmethodID on_started;
static jobject callback;
static int running = 1, account = -1;
static struct call calls[MAX];
static int players[MAX];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void report(JNIEnv *env, const char *event) {
    if (!callback) {
        return;
    }
    jstring text = (*env)->NewStringUTF(env, event);
    (*env)->CallStaticVoidMethod(env, jni_class, on_started, callback, text);
    (*env)->DeleteLocalRef(env, text);
}

static int generation;

/* Registers the account, then re-registers it every 5 s while the engine runs and this is the
 * latest binding. */
static void *register_account(void *arg) {
    JNIEnv *env;
    long mine = (long) arg;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    usleep(300000);
    for (;;) {
        pthread_mutex_lock(&lock);
        int current = running && mine == generation;
        if (current) {
            account = 0;
            report(env, "REG_AGAIN_SUCCESS,0");
        }
        pthread_mutex_unlock(&lock);
        if (!current) {
            break;
        }
        sleep(5);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void start_registration(void) {
    pthread_t thread;
    pthread_create(&thread, NULL, register_account, (void *) (long) ++generation);
    pthread_detach(thread);
}

static int new_call(JNIEnv *env, jstring uri, int incoming, int player) {
    for (int id = 0; id < MAX; id++) {
        if (!calls[id].active) {
            const char *text = (*env)->GetStringUTFChars(env, uri, NULL);
            memset(&calls[id], 0, sizeof calls[id]);
            calls[id].active = 1;
            calls[id].incoming = incoming;
            calls[id].player = player;
            snprintf(calls[id].uri, sizeof calls[id].uri, "%s", text);
            (*env)->ReleaseStringUTFChars(env, uri, text);
            return id;
        }
    }
    return -1;
}

static void end_call(JNIEnv *env, int id) {
    calls[id].active = 0;
    report(env, calls[id].incoming ? "CALL_IS_DISCONNECTED_UAS" : "CALL_IS_DISCONNECTED_UAC");
}

static int valid(int id) {
    return id >= 0 && id < MAX && calls[id].active;
}

#define JNI(name) JNIEXPORT jint JNICALL Java_org_galnonix_appvaani_pjsuaJNI_##name
#define JNI_VOID(name) JNIEXPORT void JNICALL Java_org_galnonix_appvaani_pjsuaJNI_##name

JNI_VOID(swig_1module_1init)(JNIEnv *env, jclass cls) {
    (*env)->GetJavaVM(env, &vm);
    jni_class = (*env)->NewGlobalRef(env, cls);
    on_started = (*env)->GetStaticMethodID(env, cls, "SwigDirector_PjsuaAppCallback_onStarted",
            "(Lorg/galnonix/appvaani/PjsuaAppCallback;Ljava/lang/String;)V");
}

JNIEXPORT jlong JNICALL Java_org_galnonix_appvaani_pjsuaJNI_new_1PjsuaAppCallback(JNIEnv *env, jclass cls) {
    static jlong next = 1;
    return next++;
}

JNI_VOID(delete_1PjsuaAppCallback)(JNIEnv *env, jclass cls, jlong ptr) { }
JNI_VOID(PjsuaAppCallback_1change_1ownership)(JNIEnv *env, jclass cls, jobject self, jlong ptr, jboolean own) { }
JNI_VOID(PjsuaAppCallback_1director_1connect)(JNIEnv *env, jclass cls, jobject self, jlong ptr, jboolean del, jboolean base) { }
JNI_VOID(PjsuaAppCallback_1onStarted)(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring msg) { }
JNI_VOID(PjsuaAppCallback_1onStartedSwigExplicitPjsuaAppCallback)(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring msg) { }
JNI_VOID(PjsuaAppCallback_1onStopped)(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint restart) { }
JNI_VOID(PjsuaAppCallback_1onStoppedSwigExplicitPjsuaAppCallback)(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint restart) { }

JNI_VOID(setCallbackObject)(JNIEnv *env, jclass cls, jlong ptr, jobject obj) {
    pthread_mutex_lock(&lock);
    if (callback) {
        (*env)->DeleteGlobalRef(env, callback);
    }
    callback = (*env)->NewGlobalRef(env, obj);
    running = 1;
    pthread_mutex_unlock(&lock);
    start_registration();
}

JNI(pjsuaStart)(JNIEnv *env, jclass cls) {
    running = 1;
    start_registration();
    return 0;
}

JNI_VOID(pjsuaDestroy)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    running = 0;
    account = -1;
    memset(calls, 0, sizeof calls);
    memset(players, 0, sizeof players);
    pthread_mutex_unlock(&lock);
}

JNI(pjsuaRestart)(JNIEnv *env, jclass cls) {
    return Java_org_galnonix_appvaani_pjsuaJNI_pjsuaStart(env, cls);
}

JNI(pjsuaRegister)(JNIEnv *env, jclass cls, jstring id, jstring registrar, jstring user, jstring pwd, jstring realm) {
    if ((*env)->GetStringUTFLength(env, pwd) == 0) {
        report(env, "REG_WRONG_PWD");
        return -1;
    }
    account = 0;
    report(env, "REG_AGAIN_SUCCESS,0");
    return 0;
}

JNI(pjsuaRenew)(JNIEnv *env, jclass cls, jint id) {
    if (id != account) {
        report(env, "REG_USER_UNKNOWN");
        return -1;
    }
    report(env, "REG_AGAIN_SUCCESS,0");
    return 0;
}

JNI(pjsuaUnregister)(JNIEnv *env, jclass cls, jint id) {
    if (id != account) {
        return -1;
    }
    account = -1;
    return 0;
}

JNI(pjsuaMakecall)(JNIEnv *env, jclass cls, jstring uri) {
    return account < 0 ? -1 : new_call(env, uri, 0, -1);
}

JNI(pjsuaMakecallwithwav)(JNIEnv *env, jclass cls, jstring uri, jint player) {
    if (account < 0 || player < 0 || player >= MAX || !players[player]) {
        return -1;
    }
    return new_call(env, uri, 0, player);
}

JNI(pjsuaHangupcall)(JNIEnv *env, jclass cls) {
    for (int id = 0; id < MAX; id++) {
        if (calls[id].active) {
            end_call(env, id);
        }
    }
    return 0;
}

JNI(pjsuaCallAnswer)(JNIEnv *env, jclass cls, jint id, jint code) {
    if (!valid(id) || !calls[id].incoming) {
        return -1;
    }
    if (code >= 200) {
        calls[id].answered = 1;
    }
    return 0;
}

JNI(pjsuaCallMute)(JNIEnv *env, jclass cls, jint id) {
    return valid(id) ? (calls[id].muted = 1, 0) : -1;
}

JNI(pjsuaCallUnMute)(JNIEnv *env, jclass cls, jint id) {
    return valid(id) ? (calls[id].muted = 0, 0) : -1;
}

JNI(SendDTMF)(JNIEnv *env, jclass cls, jint id, jstring digits) {
    if (!valid(id)) {
        return -1;
    }
    const char *text = (*env)->GetStringUTFChars(env, digits, NULL);
    strncat(calls[id].dtmf, text, sizeof calls[id].dtmf - strlen(calls[id].dtmf) - 1);
    (*env)->ReleaseStringUTFChars(env, digits, text);
    return 0;
}

JNI(ToggleSpeaker)(JNIEnv *env, jclass cls, jint on) {
    return 0;
}

JNI(pjsua_1PlayerCreate)(JNIEnv *env, jclass cls, jstring filename) {
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    FILE *file = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, filename, path);
    for (int id = 0; file && id < MAX; id++) {
        if (!players[id]) {
            char event[64];
            fclose(file);
            players[id] = 1;
            snprintf(event, sizeof event, "WAV_LOAD_SUCCESS,%d", id);
            report(env, event);
            return id;
        }
    }
    if (file) {
        fclose(file);
    }
    report(env, "WAV_LOAD_FAIL");
    return -1;
}

JNI(pjsua_1PlayerDestroy)(JNIEnv *env, jclass cls, jint id) {
    if (id < 0 || id >= MAX || !players[id]) {
        report(env, "WAV_DESTROY_FAIL");
        return -1;
    }
    players[id] = 0;
    report(env, "WAV_DESTROY_SUCCESS");
    return 0;
}

JNIEXPORT jstring JNICALL Java_org_galnonix_appvaani_pjsuaJNI_pjsuaGetCallerid(JNIEnv *env, jclass cls, jint id) {
    return (*env)->NewStringUTF(env, valid(id) ? calls[id].uri : "");
}

JNI(pjsuaGetcalls)(JNIEnv *env, jclass cls) {
    int count = 0;
    for (int id = 0; id < MAX; id++) {
        count += calls[id].active;
    }
    return count;
}

/* The far end, on command. */
JNIEXPORT jint JNICALL Java_org_galnonix_appvaani_PjsuaFarEnd_incomingCall(JNIEnv *env, jclass cls, jstring from) {
    char event[64];
    int id = new_call(env, from, 1, -1);
    snprintf(event, sizeof event, "CALL_IS_INCOMING,%d", id);
    report(env, event);
    return id;
}

JNIEXPORT void JNICALL Java_org_galnonix_appvaani_PjsuaFarEnd_hangUp(JNIEnv *env, jclass cls, jint id) {
    if (valid(id)) {
        end_call(env, id);
    }
}

/* What the engine was told about a call: "answered muted player dtmf". */
JNIEXPORT jstring JNICALL Java_org_galnonix_appvaani_PjsuaFarEnd_told(JNIEnv *env, jclass cls, jint id) {
    char text[256];
    snprintf(text, sizeof text, "%d %d %d %s", calls[id].answered, calls[id].muted, calls[id].player, calls[id].dtmf);
    return (*env)->NewStringUTF(env, text);
}
