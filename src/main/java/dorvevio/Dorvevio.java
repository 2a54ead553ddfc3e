/*
 * Exposes a native library to Java as one static class of native entry points, plus one Go-backed
 * proxy for signal callbacks. Loading the class runs Seq.touch() and then _init(). Because any
 * static call forces that load, the bridge is ready before the first native method runs. Most
 * entry points take and return plain Strings, and many parameters are named as JSON. Several calls
 * exist twice: a positional form and a V2 form that takes a single inputJSON string. The nested
 * proxySignalHandler lets Java hold and call a SignalHandler implemented on the Go side, with its
 * lifetime tracked through Seq reference numbers.
 */
package dorvevio;

import go.Seq;

// Package dorvevio is a Gomobile wrapper for Status Go libraries
public abstract class Dorvevio {
    static { Seq.touch(); _init(); }
    
    /**
     * Together with abstract, this private constructor means code outside this class can neither
     * construct nor subclass it, so it is used only through its static members.
     */
    private Dorvevio() {} // uninstantiable
    
    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    /**
     * _init runs from the static block only after Seq.touch, so Seq is initialized first. Every
     * proxy class calls Dorvevio.touch() in its own static block to force this order before any
     * native call.
     */
    private static native void _init();
    
    /**
     * Calling this or any other static native below first initializes the class if it is not yet
     * loaded, which runs the static block. No Java code wraps these calls: arguments go to native
     * code as given, and returned strings come back without being inspected or parsed.
     */
    public static native String acceptTerms();
    
    public static native String addCentralizedMetric(String metricJSON);
    
    public static native String addPeer(String enode);
    
    /**
     * Returns void, unlike the V2 form below, which returns a String. A caller of this form gets
     * nothing back, and the V2 form takes one inputJSON argument instead of the bare state string.
     */
    public static native void appStateChange(String state);
    
    public static native String appStateChangeV2(String inputJSON);
    
    public static native String callPrivateRPC(String inputJSON);
    
    public static native String callRPC(String inputJSON);
    
    public static native String centralizedMetricsInfo();
    
    public static native String changeDatabasePassword(String keyUID, String password, String newPassword);
    
    /**
     * Like every V2 method here, it replaces its sibling's positional strings with one inputJSON
     * argument. The Java side does no conversion between the two forms, so the caller must build
     * that string.
     */
    public static native String changeDatabasePasswordV2(String inputJSON);
    
    public static native String checkAddressChecksum(String address);
    
    public static native String colorHash(String pubKey);
    
    public static native String colorID(String pubKey);
    
    public static native String compressPublicKey(String key);
    
    /**
     * The second argument is a Java long, the type gomobile uses for Go int and int64 values.
     * Nothing on the Java side checks its range before it reaches native code.
     */
    public static native void connectionChange(String onlineState, long expensive);
    
    public static native String connectionChangeV2(String inputJSON);
    
    public static native String convertToKeycardAccount(String keyUID, String name, String keyPath, String password, String keyStoreDir);
    
    public static native String convertToKeycardAccountV2(String inputJSON);
    
    public static native String convertToRegularAccount(String keyUID, String oldPass, String newPass);
    
    public static native String convertToRegularAccountV2(String inputJSON);
    
    public static native String createAccountAndLogin(String requestJSON);
    
    public static native String createAccountFromMnemonicAndDeriveAccountsForPaths(String mnemonicAndPathsJSON);
    
    public static native String createAccountFromPrivateKey(String inputJSON);
    
    public static native String decodeParameters(String decodeParamJSON);
    
    public static native String decompressPublicKey(String key);
    
    public static native String deleteImportedKey(String address, String password, String keyStoreDir);
    
    public static native String deleteImportedKeyV2(String inputJSON);
    
    public static native String deleteMultiaccount(String keyUID, String keyStoreDir);
    
    public static native String deleteMultiaccountV2(String inputJSON);
    
    public static native String deserializeAndCompressKey(String message);
    
    public static native String emojiHash(String publicKey);
    
    public static native String encodeFunctionCall(String method, String paramsJSON);
    
    public static native String encodeFunctionCallV2(String inputJSON);
    
    public static native String encodeTransfer(String to, String value);
    
    public static native String encodeTransferV2(String inputJSON);
    
    public static native String exportNodeLogs();
    
    public static native String exportUnencryptedDatabase(String accountData, String password, String databasePath);
    
    public static native String exportUnencryptedDatabaseV2(String inputJSON);
    
    public static native String extractGroupMembershipSignatures(String signaturePairsJSON);
    
    public static native String fleets();
    
    public static native String generateAlias(String pubKey);
    
    /**
     * Takes a file path and four long values named as two X/Y pairs. Nothing on the Java side
     * checks their order or range before the call.
     */
    public static native String generateImages(String filepath, long aX, long aY, long bX, long bY);
    
    public static native String generateImagesV2(String inputJSON);
    
    public static native String getConnectionStringForBeingBootstrapped(String configJSON);
    
    public static native String getConnectionStringForBootstrappingAnotherDevice(String configJSON);
    
    public static native String getConnectionStringForExportingKeypairsKeystores(String configJSON);
    
    public static native String getNodeConfig();
    
    public static native String getPasswordStrength(String password);
    
    public static native String getPasswordStrengthScore(String inputJSON);
    
    public static native String getRandomMnemonic();
    
    public static native String hashMessage(String message);
    
    public static native String hashTransaction(String txArgsJSON);
    
    public static native String hashTypedData(String data);
    
    public static native String hashTypedDataV4(String data);
    
    public static native String hexToNumber(String hexString);
    
    public static native String hexToUtf8(String hexString);
    
    public static native String identicon(String pubKey);
    
    public static native String imageServerTLSCert();
    
    public static native String importUnencryptedDatabase(String accountData, String password, String databasePath);
    
    public static native String importUnencryptedDatabaseV2(String inputJSON);
    
    public static native String initKeystore(String keydir);
    
    public static native String initLogging(String logSettingsJSON);
    
    public static native String initializeApplication(String requestJSON);
    
    public static native String inputConnectionStringForBootstrapping(String connectionString, String configJSON);
    
    public static native String inputConnectionStringForBootstrappingAnotherDevice(String connectionString, String configJSON);
    
    public static native String inputConnectionStringForBootstrappingAnotherDeviceV2(String inputJSON);
    
    public static native String inputConnectionStringForBootstrappingV2(String inputJSON);
    
    public static native String inputConnectionStringForImportingKeypairsKeystores(String connectionString, String configJSON);
    
    public static native String inputConnectionStringForImportingKeypairsKeystoresV2(String inputJSON);
    
    public static native String isAddress(String address);
    
    public static native String isAlias(String term);
    
    public static native String localPairingPreflightOutboundCheck();
    
    public static native String login(String accountData, String password);
    
    public static native String loginAccount(String inputJSON);
    
    public static native String loginWithConfig(String accountData, String password, String configJSON);
    
    public static native String loginWithKeycard(String accountData, String password, String chatKey, String keyStoreDir);
    
    public static native String logout();
    
    public static native String migrateKeyStoreDir(String accountData, String password, String oldDir, String newDir);
    
    public static native String migrateKeyStoreDirV2(String inputJSON);
    
    /**
     * This package also has MultiAccount...Params proxy classes, but these multiAccount entry
     * points take only String arguments, so none of those objects can be passed to them directly.
     */
    public static native String multiAccountDeriveAddresses(String inputJSON);
    
    public static native String multiAccountGenerate(String inputJSON);
    
    public static native String multiAccountGenerateAndDeriveAddresses(String inputJSON);
    
    public static native String multiAccountImportMnemonic(String inputJSON);
    
    public static native String multiAccountImportPrivateKey(String inputJSON);
    
    public static native String multiAccountLoadAccount(String inputJSON);
    
    public static native String multiAccountReset();
    
    public static native String multiAccountStoreAccount(String inputJSON);
    
    public static native String multiAccountStoreDerivedAccounts(String inputJSON);
    
    public static native String multiformatDeserializePublicKey(String key, String outBase);
    
    public static native String multiformatDeserializePublicKeyV2(String inputJSON);
    
    public static native String multiformatSerializePublicKey(String key, String outBase);
    
    public static native String numberToHex(String number);
    
    public static native String openAccounts(String rootDataDir);
    
    public static native String recover(String paramsJSON);
    
    public static native String resetChainData();
    
    public static native String restoreAccountAndLogin(String requestJSON);
    
    public static native String saveAccountAndLogin(String account, String password, String settings, String config, String subaccounts);
    
    /**
     * Repeats the five String arguments of saveAccountAndLogin and adds keyStoreDir last. All six
     * are plain Strings, so the compiler cannot catch two arguments passed in the wrong order.
     */
    public static native String saveAccountAndLoginWithKeycard(String account, String password, String settings, String config, String subaccounts, String keyStoreDir);
    
    public static native String sendTransaction(String txArgsJSON, String password);
    
    public static native String sendTransactionV2(String inputJSON);
    
    /**
     * Differs from sendTransaction only by the leading chainID. Because it is a long, the full
     * signed 64-bit range can be passed.
     */
    public static native String sendTransactionWithChainID(long chainID, String txArgsJSON, String password);
    
    public static native String sendTransactionWithSignature(String txArgsJSON, String sig);
    
    public static native String serializeLegacyKey(String password);
    
    /**
     * The only entry point in this class that takes an object rather than Strings or longs. A
     * handler implemented in Go is represented in Java by proxySignalHandler below.
     */
    public static native void setMobileSignalHandler(SignalHandler handler);
    
    public static native String sha3(String str);
    
    public static native String signGroupMembership(String content);
    
    public static native String signHash(String hash);
    
    public static native String signMessage(String rpcParams);
    
    public static native String signTypedData(String data, String address, String password);
    
    public static native String signTypedDataV4(String data, String address, String password);
    
    public static native String startCPUProfile(String dataDir);
    
    public static native String startLocalNotifications();
    
    public static native String startSearchForLocalPairingPeers();
    
    public static native String stopCPUProfiling();
    
    public static native String stopLocalNotifications();
    
    public static native String switchFleet(String fleet, String configJSON);
    
    public static native String switchFleetV2(String inputJSON);
    
    public static native String toChecksumAddress(String address);
    
    public static native String toggleCentralizedMetrics(String requestJSON);
    
    public static native String utf8ToHex(String str);
    
    public static native String validateConnectionString(String connectionString);
    
    public static native String validateMnemonic(String mnemonic);
    
    public static native String validateMnemonicV2(String inputJSON);
    
    public static native String validateNodeConfig(String configJSON);
    
    public static native String verifyAccountPassword(String keyStoreDir, String address, String password);
    
    public static native String verifyAccountPasswordV2(String inputJSON);
    
    public static native String verifyDatabasePassword(String keyUID, String password);
    
    public static native String verifyDatabasePasswordV2(String inputJSON);
    
    public static native String writeHeapProfile(String dataDir);
    
    /**
     * Java-side proxy for a SignalHandler implemented in Go. Its only constructor takes an
     * existing reference number, so instances are built around a Go object that already exists,
     * and each handleSignal call crosses into native code.
     */
    private static final class proxySignalHandler implements Seq.Proxy, SignalHandler {
        /**
         * Final reference number naming the Go object behind this proxy, so one proxy always
         * refers to the same Go object.
         */
        private final int refnum;
        
        /**
         * Raises the Go-side reference count before returning the number, so the Go object stays
         * alive while that number is carried into a call on the Go side.
         */
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        /**
         * Registering with Seq.trackGoRef ties the Go reference to this Java object, so Seq can
         * release it once the proxy becomes unreachable.
         */
        proxySignalHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        /**
         * Implemented natively: the event string goes to the Go object named by refnum, with no
         * handling on the Java side.
         */
        public native void handleSignal(String event);
    }
}
