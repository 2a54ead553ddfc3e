/* Stand-in for the JNI half of libgojni, which gomobile builds from the Go package dorvevio.
 * Each native method of the package hands its class, its name, the receiver's refnum (0 for a
 * static) and its boxed arguments to the stand-in node's one Java entry, go.dorvevio.Node.call,
 * and unboxes the answer. No other logic lives here. */
#include <jni.h>

static jclass node;
static jmethodID entry;

static jobject call(JNIEnv *env, const char *cls, const char *name, jobject self, int n, jobject *args) {
    if (!node) {
        node = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "go/dorvevio/Node"));
        entry = (*env)->GetStaticMethodID(env, node, "call",
            "(Ljava/lang/String;Ljava/lang/String;I[Ljava/lang/Object;)Ljava/lang/Object;");
    }
    jint ref = 0;
    if (self) {
        jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "refnum", "I");
        ref = (*env)->GetIntField(env, self, f);
    }
    jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    for (int i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, a, i, args[i]);
    return (*env)->CallStaticObjectMethod(env, node, entry, (*env)->NewStringUTF(env, cls),
        (*env)->NewStringUTF(env, name), ref, a);
}

static jobject box(JNIEnv *env, const char *cls, const char *sig, jvalue v) {
    jclass c = (*env)->FindClass(env, cls);
    return (*env)->CallStaticObjectMethodA(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", sig), &v);
}

/* an unset answer (null) reads 0 or false */
static jvalue unbox(JNIEnv *env, jobject o, const char *cls, const char *name, const char *sig) {
    jvalue v = {0};
    if (!o || (*env)->ExceptionCheck(env)) return v;
    jmethodID m = (*env)->GetMethodID(env, (*env)->FindClass(env, cls), name, sig);
    if (sig[2] == 'J') v.j = (*env)->CallLongMethod(env, o, m);
    else if (sig[2] == 'Z') v.z = (*env)->CallBooleanMethod(env, o, m);
    else v.i = (*env)->CallIntMethod(env, o, m);
    return v;
}

#define BOX_jstring(x) (x)
#define BOX_jobject(x) (x)
#define BOX_jlong(x) box(env, "java/lang/Long", "(J)Ljava/lang/Long;", (jvalue){.j = (x)})
#define BOX_jboolean(x) box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", (jvalue){.z = (x)})
#define AS_jstring(o) (jstring)(o)
#define AS_jlong(o) unbox(env, o, "java/lang/Number", "longValue", "()J").j
#define AS_jint(o) unbox(env, o, "java/lang/Number", "intValue", "()I").i
#define AS_jboolean(o) unbox(env, o, "java/lang/Boolean", "booleanValue", "()Z").z

#define ARGS(...) jobject a_[] = {NULL, __VA_ARGS__}; int n_ = sizeof(a_) / sizeof(*a_) - 1
#define FN(R, cls, jni, name, self, params, ...) \
    JNIEXPORT R JNICALL Java_dorvevio_##cls##_##jni params { \
        ARGS(__VA_ARGS__); jobject r_ = call(env, #cls, name, self, n_, a_ + 1); return AS_##R(r_); }
#define VFN(cls, jni, name, self, params, ...) \
    JNIEXPORT void JNICALL Java_dorvevio_##cls##_##jni params { \
        ARGS(__VA_ARGS__); call(env, #cls, name, self, n_, a_ + 1); }

/* Dorvevio's static calls that take n strings and answer a string */
#define S0(n) FN(jstring, Dorvevio, n, #n, NULL, (JNIEnv *env, jclass c))
#define S1(n) FN(jstring, Dorvevio, n, #n, NULL, (JNIEnv *env, jclass c, jstring a), a)
#define S2(n) FN(jstring, Dorvevio, n, #n, NULL, (JNIEnv *env, jclass c, jstring a, jstring b), a, b)
#define S3(n) FN(jstring, Dorvevio, n, #n, NULL, (JNIEnv *env, jclass c, jstring a, jstring b, \
    jstring d), a, b, d)
#define S4(n) FN(jstring, Dorvevio, n, #n, NULL, (JNIEnv *env, jclass c, jstring a, jstring b, \
    jstring d, jstring e), a, b, d, e)
#define S5(n) FN(jstring, Dorvevio, n, #n, NULL, (JNIEnv *env, jclass c, jstring a, jstring b, \
    jstring d, jstring e, jstring f), a, b, d, e, f)
#define S6(n) FN(jstring, Dorvevio, n, #n, NULL, (JNIEnv *env, jclass c, jstring a, jstring b, \
    jstring d, jstring e, jstring f, jstring g), a, b, d, e, f, g)

/* a proxy class: __New, and a getter and setter a field */
#define NEW(cls) FN(jint, cls, _1_1New, "__New", NULL, (JNIEnv *env, jclass c))
#define FIELD(cls, T, name) \
    FN(T, cls, get##name, "get" #name, self, (JNIEnv *env, jobject self)) \
    VFN(cls, set##name, "set" #name, self, (JNIEnv *env, jobject self, T v), BOX_##T(v))
#define ERROR(cls) FN(jstring, cls, error, "error", self, (JNIEnv *env, jobject self))

VFN(Dorvevio, _1init, "_init", NULL, (JNIEnv *env, jclass c))
VFN(Dorvevio, appStateChange, "appStateChange", NULL, (JNIEnv *env, jclass c, jstring a), a)
VFN(Dorvevio, connectionChange, "connectionChange", NULL, (JNIEnv *env, jclass c, jstring a, jlong b),
    a, BOX_jlong(b))
VFN(Dorvevio, setMobileSignalHandler, "setMobileSignalHandler", NULL, (JNIEnv *env, jclass c,
    jobject a), a)
FN(jstring, Dorvevio, generateImages, "generateImages", NULL, (JNIEnv *env, jclass c, jstring a,
    jlong b, jlong d, jlong e, jlong f), a, BOX_jlong(b), BOX_jlong(d), BOX_jlong(e), BOX_jlong(f))
FN(jstring, Dorvevio, sendTransactionWithChainID, "sendTransactionWithChainID", NULL, (JNIEnv *env,
    jclass c, jlong a, jstring b, jstring d), BOX_jlong(a), b, d)

S0(acceptTerms) S0(centralizedMetricsInfo) S0(exportNodeLogs) S0(fleets) S0(getNodeConfig)
S0(getRandomMnemonic) S0(imageServerTLSCert) S0(localPairingPreflightOutboundCheck) S0(logout)
S0(multiAccountReset) S0(resetChainData) S0(startLocalNotifications)
S0(startSearchForLocalPairingPeers) S0(stopCPUProfiling) S0(stopLocalNotifications)

S1(addCentralizedMetric) S1(addPeer) S1(appStateChangeV2) S1(callPrivateRPC) S1(callRPC)
S1(changeDatabasePasswordV2) S1(checkAddressChecksum) S1(colorHash) S1(colorID)
S1(compressPublicKey) S1(connectionChangeV2) S1(convertToKeycardAccountV2)
S1(convertToRegularAccountV2) S1(createAccountAndLogin)
S1(createAccountFromMnemonicAndDeriveAccountsForPaths) S1(createAccountFromPrivateKey)
S1(decodeParameters) S1(decompressPublicKey) S1(deleteImportedKeyV2) S1(deleteMultiaccountV2)
S1(deserializeAndCompressKey) S1(emojiHash) S1(encodeFunctionCallV2) S1(encodeTransferV2)
S1(exportUnencryptedDatabaseV2) S1(extractGroupMembershipSignatures) S1(generateAlias)
S1(generateImagesV2) S1(getConnectionStringForBeingBootstrapped)
S1(getConnectionStringForBootstrappingAnotherDevice)
S1(getConnectionStringForExportingKeypairsKeystores) S1(getPasswordStrength)
S1(getPasswordStrengthScore) S1(hashMessage) S1(hashTransaction) S1(hashTypedData)
S1(hashTypedDataV4) S1(hexToNumber) S1(hexToUtf8) S1(identicon) S1(importUnencryptedDatabaseV2)
S1(initKeystore) S1(initLogging) S1(initializeApplication)
S1(inputConnectionStringForBootstrappingAnotherDeviceV2)
S1(inputConnectionStringForBootstrappingV2)
S1(inputConnectionStringForImportingKeypairsKeystoresV2) S1(isAddress) S1(isAlias) S1(loginAccount)
S1(migrateKeyStoreDirV2) S1(multiAccountDeriveAddresses) S1(multiAccountGenerate)
S1(multiAccountGenerateAndDeriveAddresses) S1(multiAccountImportMnemonic)
S1(multiAccountImportPrivateKey) S1(multiAccountLoadAccount) S1(multiAccountStoreAccount)
S1(multiAccountStoreDerivedAccounts) S1(multiformatDeserializePublicKeyV2) S1(numberToHex)
S1(openAccounts) S1(recover) S1(restoreAccountAndLogin) S1(sendTransactionV2)
S1(serializeLegacyKey) S1(sha3) S1(signGroupMembership) S1(signHash) S1(signMessage)
S1(startCPUProfile) S1(switchFleetV2) S1(toChecksumAddress) S1(toggleCentralizedMetrics)
S1(utf8ToHex) S1(validateConnectionString) S1(validateMnemonic) S1(validateMnemonicV2)
S1(validateNodeConfig) S1(verifyAccountPasswordV2) S1(verifyDatabasePasswordV2)
S1(writeHeapProfile)

S2(deleteMultiaccount) S2(encodeFunctionCall) S2(encodeTransfer)
S2(inputConnectionStringForBootstrapping) S2(inputConnectionStringForBootstrappingAnotherDevice)
S2(inputConnectionStringForImportingKeypairsKeystores) S2(login)
S2(multiformatDeserializePublicKey) S2(multiformatSerializePublicKey) S2(sendTransaction)
S2(sendTransactionWithSignature) S2(switchFleet) S2(verifyDatabasePassword)

S3(changeDatabasePassword) S3(convertToRegularAccount) S3(deleteImportedKey)
S3(exportUnencryptedDatabase) S3(importUnencryptedDatabase) S3(loginWithConfig) S3(signTypedData)
S3(signTypedDataV4) S3(verifyAccountPassword)

S4(loginWithKeycard) S4(migrateKeyStoreDir)
S5(convertToKeycardAccount) S5(saveAccountAndLogin)
S6(saveAccountAndLoginWithKeycard)

/* the proxy classes */
NEW(APIDetailedResponse) FIELD(APIDetailedResponse, jboolean, Status)
FIELD(APIDetailedResponse, jstring, Message) ERROR(APIDetailedResponse)
NEW(APIError) FIELD(APIError, jstring, Message) ERROR(APIError)
NEW(APIFieldError) FIELD(APIFieldError, jstring, Parameter) ERROR(APIFieldError)
NEW(APIKeyUIDResponse) FIELD(APIKeyUIDResponse, jstring, KeyUID)
NEW(APIResponse) FIELD(APIResponse, jstring, Error)
NEW(AccountInfo) FIELD(AccountInfo, jstring, Address) FIELD(AccountInfo, jstring, PubKey)
FIELD(AccountInfo, jstring, WalletAddress) FIELD(AccountInfo, jstring, WalletPubKey)
FIELD(AccountInfo, jstring, ChatAddress) FIELD(AccountInfo, jstring, ChatPubKey)
FIELD(AccountInfo, jstring, Mnemonic) FIELD(AccountInfo, jstring, Error)
NEW(FleetDescription) FIELD(FleetDescription, jstring, DefaultFleet)
NEW(GetPasswordStrengthRequest) FIELD(GetPasswordStrengthRequest, jstring, Password)
NEW(InitLoggingRequest) FIELD(InitLoggingRequest, jboolean, LogRequestGo)
FIELD(InitLoggingRequest, jstring, LogRequestFile)
NEW(InitializeApplicationResponse)
NEW(MultiAccountDeriveAddressesParams) FIELD(MultiAccountDeriveAddressesParams, jstring, AccountID)
NEW(MultiAccountGenerateAndDeriveAddressesParams)
NEW(MultiAccountGenerateParams) FIELD(MultiAccountGenerateParams, jlong, N)
FIELD(MultiAccountGenerateParams, jlong, MnemonicPhraseLength)
FIELD(MultiAccountGenerateParams, jstring, Bip39Passphrase)
NEW(MultiAccountImportMnemonicParams) FIELD(MultiAccountImportMnemonicParams, jstring, MnemonicPhrase)
FIELD(MultiAccountImportMnemonicParams, jstring, Bip39Passphrase)
NEW(MultiAccountImportPrivateKeyParams) FIELD(MultiAccountImportPrivateKeyParams, jstring, PrivateKey)
NEW(MultiAccountLoadAccountParams) FIELD(MultiAccountLoadAccountParams, jstring, Address)
FIELD(MultiAccountLoadAccountParams, jstring, Password)
NEW(MultiAccountStoreAccountParams) FIELD(MultiAccountStoreAccountParams, jstring, AccountID)
FIELD(MultiAccountStoreAccountParams, jstring, Password)
NEW(MultiAccountStoreDerivedAccountsParams)
FIELD(MultiAccountStoreDerivedAccountsParams, jstring, Password)
NEW(NotifyResult) FIELD(NotifyResult, jboolean, Status) FIELD(NotifyResult, jstring, Error)
NEW(OnboardingAccount) FIELD(OnboardingAccount, jstring, ID) FIELD(OnboardingAccount, jstring, Address)
FIELD(OnboardingAccount, jstring, PubKey) FIELD(OnboardingAccount, jstring, WalletAddress)
FIELD(OnboardingAccount, jstring, WalletPubKey) FIELD(OnboardingAccount, jstring, ChatAddress)
FIELD(OnboardingAccount, jstring, ChatPubKey)
NEW(PasswordScoreResponse) FIELD(PasswordScoreResponse, jlong, Score)
