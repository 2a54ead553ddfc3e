// Stand-in node: accounts in memory by ID, and their keystore files, through
// org.web3j:crypto.
package go.dorvevio;

import com.fasterxml.jackson.databind.JsonNode;

import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.crypto.Sign;
import org.web3j.crypto.Wallet;
import org.web3j.crypto.WalletFile;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Accounts {
    public static final String WALLET_PATH = "m/44'/60'/0'/0/0";
    public static final String CHAT_PATH = "m/43'/60'/1581'/0'/0";
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Acc> accounts = new HashMap<>();
    static Path keydir;

    // an account: its mnemonic's master key, or a lone key that can't derive
    record Acc(String mnemonic, Bip32ECKeyPair master, ECKeyPair key) {}

    private Accounts() {}

    static String address(ECKeyPair k) { return "0x" + Keys.getAddress(k); }

    static String pubKey(BigInteger k) { return "0x04" + Numeric.toHexStringNoPrefixZeroPadded(k, 128); }

    static String pubKey(ECKeyPair k) { return pubKey(k.getPublicKey()); }

    static String keyUID(ECKeyPair k) { return Numeric.toHexString(Hash.sha256(Numeric.hexStringToByteArray(pubKey(k)))); }

    static String newMnemonic(long words) {
        if (words < 12 || words > 24 || words % 3 != 0) throw new IllegalArgumentException("invalid mnemonic phrase length " + words);
        byte[] entropy = new byte[(int) (words * 4 / 3)];
        random.nextBytes(entropy);
        return MnemonicUtils.generateMnemonic(entropy);
    }

    static Bip32ECKeyPair master(String mnemonic, String passphrase) {
        if (mnemonic == null || !MnemonicUtils.validateMnemonic(mnemonic)) throw new IllegalArgumentException("invalid mnemonic");
        return Bip32ECKeyPair.generateKeyPair(MnemonicUtils.generateSeed(mnemonic, passphrase == null ? "" : passphrase));
    }

    private static Acc fromMnemonic(String mnemonic, String passphrase) {
        Bip32ECKeyPair master = master(mnemonic, passphrase);
        return new Acc(mnemonic, master, master);
    }

    static ECKeyPair derive(Bip32ECKeyPair master, String path) {
        String[] parts = path.split("/");
        if (!parts[0].equals("m")) throw new IllegalArgumentException("invalid path " + path);
        int[] p = new int[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            boolean hard = parts[i].endsWith("'");
            p[i - 1] = Integer.parseInt(hard ? parts[i].substring(0, parts[i].length() - 1) : parts[i]) | (hard ? Bip32ECKeyPair.HARDENED_BIT : 0);
        }
        return Bip32ECKeyPair.deriveKeyPair(master, p);
    }

    static ECKeyPair privateKey(String hex) {
        BigInteger k = hex == null || !hex.matches("(0x)?[0-9a-fA-F]{64}") ? BigInteger.ZERO : Numeric.toBigInt(hex);
        if (k.signum() == 0 || k.compareTo(Sign.CURVE_PARAMS.getN()) >= 0) throw new IllegalArgumentException("invalid private key");
        return ECKeyPair.create(k);
    }

    private static Map<String, Object> add(Acc a, boolean withMnemonic) {
        String id = UUID.randomUUID().toString();
        accounts.put(id, a);
        Map<String, Object> m = Json.map("ID", id, "Address", address(a.key), "PubKey", pubKey(a.key), "KeyUID", keyUID(a.key));
        if (withMnemonic) m.put("Mnemonic", a.mnemonic);
        return m;
    }

    private static Acc account(String id) {
        Acc a = accounts.get(id);
        if (a == null) throw new IllegalArgumentException("account " + id + " not found");
        return a;
    }

    private static Map<String, Object> derived(Acc a, JsonNode paths, String password) throws Exception {
        if (a.master == null) throw new IllegalArgumentException("the account has no master key to derive from");
        if (paths == null || !paths.isArray()) throw new IllegalArgumentException("Paths is required");
        Map<String, Object> m = new LinkedHashMap<>();
        for (JsonNode p : paths) {
            ECKeyPair k = derive(a.master, p.asText());
            if (password != null) store(keydir(), k, password);
            m.put(p.asText(), Json.map("Address", address(k), "PubKey", pubKey(k)));
        }
        return m;
    }

    private static String generate(String inputJSON, boolean derive) throws Exception {
        JsonNode in = Json.parse(inputJSON);
        List<Object> out = new ArrayList<>();
        for (long i = Json.num(in, "N"); i > 0; i--) {
            String mnemonic = newMnemonic(Json.num(in, "MnemonicPhraseLength"));
            Acc a = fromMnemonic(mnemonic, Json.str(in, "Bip39Passphrase"));
            Map<String, Object> m = add(a, true);
            if (derive) m.put("Derived", derived(a, Json.get(in, "Paths"), null));
            out.add(m);
        }
        return Json.write(out);
    }

    public static String multiAccountGenerate(String inputJSON) throws Exception { return generate(inputJSON, false); }

    public static String multiAccountGenerateAndDeriveAddresses(String inputJSON) throws Exception { return generate(inputJSON, true); }

    public static String multiAccountDeriveAddresses(String inputJSON) throws Exception {
        JsonNode in = Json.parse(inputJSON);
        return Json.write(derived(account(Json.str(in, "AccountID")), Json.get(in, "Paths"), null));
    }

    public static String multiAccountImportMnemonic(String inputJSON) {
        JsonNode in = Json.parse(inputJSON);
        return Json.write(add(fromMnemonic(Json.str(in, "MnemonicPhrase"), Json.str(in, "Bip39Passphrase")), false));
    }

    public static String multiAccountImportPrivateKey(String inputJSON) {
        return Json.write(add(new Acc(null, null, privateKey(Json.str(Json.parse(inputJSON), "PrivateKey"))), false));
    }

    public static String createAccountFromMnemonicAndDeriveAccountsForPaths(String mnemonicAndPathsJSON) throws Exception {
        JsonNode in = Json.parse(mnemonicAndPathsJSON);
        Acc a = fromMnemonic(Json.str(in, "MnemonicPhrase"), Json.str(in, "Bip39Passphrase"));
        Map<String, Object> m = add(a, true);
        m.put("Derived", derived(a, Json.get(in, "Paths"), null));
        return Json.write(m);
    }

    public static String createAccountFromPrivateKey(String inputJSON) { return multiAccountImportPrivateKey(inputJSON); }

    public static String getRandomMnemonic() { return Json.result(newMnemonic(12)); }

    public static String validateMnemonic(String mnemonic) { return Json.write(Json.map("KeyUID", keyUID(master(mnemonic, "")))); }

    public static String multiAccountReset() {
        accounts.clear();
        return Json.ok();
    }

    // the keystore

    static Path keydir() {
        if (keydir == null) throw new IllegalStateException("keystore is not initialized");
        return keydir;
    }

    static Path keyFile(Path dir, String address) { return dir.resolve(Numeric.cleanHexPrefix(address).toLowerCase() + ".json"); }

    static void store(Path dir, ECKeyPair k, String password) throws Exception {
        Files.createDirectories(dir);
        Json.M.writeValue(keyFile(dir, address(k)).toFile(), Wallet.createLight(password, k));
    }

    static ECKeyPair load(Path dir, String address, String password) throws Exception {
        Path f = keyFile(dir, address == null ? "" : address);
        if (!Files.exists(f)) throw new IllegalArgumentException("no key file for " + address);
        return Wallet.decrypt(password == null ? "" : password, Json.M.readValue(f.toFile(), WalletFile.class));
    }

    public static String initKeystore(String keydir) throws Exception {
        Accounts.keydir = Files.createDirectories(Path.of(keydir));
        return Json.ok();
    }

    public static String multiAccountStoreAccount(String inputJSON) throws Exception {
        JsonNode in = Json.parse(inputJSON);
        Acc a = account(Json.str(in, "AccountID"));
        store(keydir(), a.key, Json.need(in, "Password"));
        return Json.write(Json.map("Address", address(a.key), "PubKey", pubKey(a.key)));
    }

    public static String multiAccountStoreDerivedAccounts(String inputJSON) throws Exception {
        JsonNode in = Json.parse(inputJSON);
        return Json.write(derived(account(Json.str(in, "AccountID")), Json.get(in, "Paths"), Json.need(in, "Password")));
    }

    public static String multiAccountLoadAccount(String inputJSON) throws Exception {
        JsonNode in = Json.parse(inputJSON);
        return Json.write(add(new Acc(null, null, load(keydir(), Json.str(in, "Address"), Json.str(in, "Password"))), false));
    }

    public static String verifyAccountPassword(String keyStoreDir, String address, String password) throws Exception {
        load(Path.of(keyStoreDir), address, password);
        return Json.ok();
    }

    public static String deleteImportedKey(String address, String password, String keyStoreDir) throws Exception {
        load(Path.of(keyStoreDir), address, password);
        Files.delete(keyFile(Path.of(keyStoreDir), address));
        return Json.ok();
    }
}
