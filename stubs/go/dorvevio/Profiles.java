// Stand-in node: profiles saved as plain JSON files under the root folder
// (profiles/<KeyUID>.json, terms.json), login and logout.
package go.dorvevio;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Keeps the data folder, the logged-in profile and its chat key in static fields.
 * initializeApplication or openAccounts sets the folder, login sets the profile and key, and
 * logout clears them. Calls that read or save profiles in the data folder fail until root is set.
 * Passwords are matched against the hex SHA-256 of the KeyUID, a colon and the password, stored in
 * the profile; check must pass before login, a password change, export, conversion or migration.
 * Creating an account derives wallet and chat keys from a mnemonic, stores both in the keystore
 * under the password, saves the profile and starts the session. login loads the chat key from its
 * key file only for a non-Keycard profile whose file exists; otherwise the session holds no chat
 * key. Changes to a profile are saved by rewriting its whole JSON file.
 */
public final class Profiles {
    static Path root;
    static ObjectNode session;  // the logged-in profile; null while the node is stopped
    static ECKeyPair chatKey;

    private Profiles() {}

    static Path root() {
        if (root == null) throw new IllegalStateException("the application is not initialized");
        return root;
    }

    // the logged-in profile, or an error
    static ObjectNode running() {
        if (session == null) throw new IllegalStateException("the node is not running");
        return session;
    }

    static Path file(Path root, String keyUID) { return root.resolve("profiles").resolve(keyUID + ".json"); }

    static Path file(String keyUID) { return file(root(), keyUID); }

    static ObjectNode profile(String keyUID) throws Exception {
        if (keyUID == null || !Files.exists(file(keyUID))) throw new IllegalArgumentException("profile " + keyUID + " not found");
        return (ObjectNode) Json.M.readTree(file(keyUID).toFile());
    }

    static void save(ObjectNode p) throws Exception { save(root(), p); }

    // into the profiles folder under root, which may be another device's
    static void save(Path root, ObjectNode p) throws Exception {
        Files.createDirectories(root.resolve("profiles"));
        Json.M.writeValue(file(root, p.get("KeyUID").asText()).toFile(), p);
    }

    private static String hash(String keyUID, String password) {
        return Numeric.toHexString(Hash.sha256((keyUID + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }

    // the profile, once its password is checked
    static ObjectNode check(String keyUID, String password) throws Exception {
        ObjectNode p = profile(keyUID);
        if (!p.path("PasswordHash").asText().equals(hash(keyUID, password))) throw new IllegalArgumentException("wrong password");
        return p;
    }

    static Path keystore(JsonNode p) { return Path.of(p.path("KeyStoreDir").asText()); }

    static List<String> keyAddresses(JsonNode p) {
        List<String> a = new ArrayList<>();
        for (String k : new String[] {"WalletAddress", "ChatAddress"}) if (p.hasNonNull(k)) a.add(p.get(k).asText());
        return a;
    }

    private static String keyUID(String accountData) { return Json.str(Json.parse(accountData), "KeyUID"); }

    private static ObjectNode newProfile(JsonNode account, String password, String keyStoreDir) {
        ObjectNode p = account.deepCopy();
        String keyUID = Json.need(account, "KeyUID");
        p.put("KeyUID", keyUID).put("Name", Json.str(account, "Name")).put("Keycard", false);
        p.put("KeyStoreDir", keyStoreDir != null ? keyStoreDir : (Accounts.keydir != null ? Accounts.keydir : root().resolve("keystore")).toString());
        p.put("PasswordHash", hash(keyUID, password));
        p.set("Config", Json.parse(Json.write(Json.map("NetworkId", 1, "DataDir", root().resolve(keyUID).toString(),
            "ClusterConfig", Json.map("Fleet", NodeCalls.DEFAULT_FLEET)))));
        return p;
    }

    private static String start(ObjectNode p, ECKeyPair chat) {
        session = p;
        chatKey = chat;
        Node.signal("login", Json.map("account", Json.map("KeyUID", p.get("KeyUID").asText(), "Name", p.path("Name").asText())));
        return Json.ok();
    }

    private static String login(ObjectNode p, String password) throws Exception {
        boolean key = !p.path("Keycard").asBoolean() && p.hasNonNull("ChatAddress") && Files.exists(Accounts.keyFile(keystore(p), p.get("ChatAddress").asText()));
        return start(p, key ? Accounts.load(keystore(p), p.get("ChatAddress").asText(), password) : null);
    }

    private static List<Object> list() throws Exception {
        List<Object> out = new ArrayList<>();
        Path dir = root().resolve("profiles");
        if (!Files.isDirectory(dir)) return out;
        try (Stream<Path> s = Files.list(dir).sorted()) {
            for (Path f : (Iterable<Path>) s::iterator) {
                JsonNode p = Json.M.readTree(f.toFile());
                out.add(Json.map("KeyUID", p.get("KeyUID").asText(), "Name", p.path("Name").asText(), "Keycard", p.path("Keycard").asBoolean()));
            }
        }
        return out;
    }

    public static String initializeApplication(String requestJSON) throws Exception {
        root = Files.createDirectories(Path.of(Json.need(Json.parse(requestJSON), "DataDir")));
        return Json.write(Json.map("Accounts", list()));
    }

    public static String openAccounts(String rootDataDir) throws Exception {
        root = Files.createDirectories(Path.of(rootDataDir));
        return Json.write(list());
    }

    private static String create(String mnemonic, JsonNode in) throws Exception {
        String password = Json.need(in, "Password");
        Bip32ECKeyPair master = Accounts.master(mnemonic, "");
        ECKeyPair wallet = Accounts.derive(master, Accounts.WALLET_PATH), chat = Accounts.derive(master, Accounts.CHAT_PATH);
        ObjectNode p = newProfile(Json.parse(Json.write(Json.map("KeyUID", Accounts.keyUID(master), "Name", Json.str(in, "DisplayName")))), password, null);
        p.put("WalletAddress", Accounts.address(wallet)).put("ChatAddress", Accounts.address(chat)).put("ChatPubKey", Accounts.pubKey(chat));
        Accounts.store(keystore(p), wallet, password);
        Accounts.store(keystore(p), chat, password);
        save(p);
        return start(p, chat);
    }

    public static String createAccountAndLogin(String requestJSON) throws Exception {
        return create(Accounts.newMnemonic(12), Json.parse(requestJSON));
    }

    public static String restoreAccountAndLogin(String requestJSON) throws Exception {
        JsonNode in = Json.parse(requestJSON);
        return create(Json.str(in, "Mnemonic"), in);
    }

    public static String saveAccountAndLogin(String account, String password, String settings, String config, String subaccounts) throws Exception {
        return saveAccountAndLoginWithKeycard(account, password, settings, config, subaccounts, null);
    }

    // keyStoreDir null: a regular profile whose key files lie in the keystore
    public static String saveAccountAndLoginWithKeycard(String account, String password, String settings, String config, String subaccounts, String keyStoreDir) throws Exception {
        ObjectNode p = newProfile(Json.parse(account), password, keyStoreDir);
        p.put("Keycard", keyStoreDir != null);
        p.set("Settings", Json.parse(settings));
        if (config != null && !config.isEmpty()) p.set("Config", Json.parse(config));
        JsonNode subs = Json.parse(subaccounts);
        p.set("Subaccounts", subs);
        for (JsonNode s : subs) {
            if (Json.flag(s, "chat")) p.put("ChatAddress", Json.str(s, "address")).put("ChatPubKey", Json.str(s, "public-key"));
            if (Json.flag(s, "wallet")) p.put("WalletAddress", Json.str(s, "address"));
        }
        save(p);
        return login(p, password);
    }

    public static String login(String accountData, String password) throws Exception {
        return login(check(keyUID(accountData), password), password);
    }

    public static String loginAccount(String inputJSON) throws Exception {
        JsonNode in = Json.parse(inputJSON);
        return login(check(Json.str(in, "KeyUID"), Json.str(in, "Password")), Json.str(in, "Password"));
    }

    public static String loginWithConfig(String accountData, String password, String configJSON) throws Exception {
        ObjectNode p = check(keyUID(accountData), password);
        p.set("Config", Json.parse(configJSON));
        save(p);
        return login(p, password);
    }

    public static String loginWithKeycard(String accountData, String password, String chatKey, String keyStoreDir) throws Exception {
        ObjectNode p = check(keyUID(accountData), password);
        return start(p, Accounts.privateKey(chatKey));
    }

    public static String logout() {
        running();
        session = null;
        chatKey = null;
        Node.signal("logout", Json.map());
        return Json.ok();
    }

    public static String acceptTerms() throws Exception {
        Files.writeString(root().resolve("terms.json"), Json.write(Json.map("Accepted", true, "Time", System.currentTimeMillis())));
        return Json.ok();
    }

    private static void deleteKeys(JsonNode p, String keyStoreDir) throws Exception {
        for (String a : keyAddresses(p)) Files.deleteIfExists(Accounts.keyFile(Path.of(keyStoreDir), a));
    }

    public static String deleteMultiaccount(String keyUID, String keyStoreDir) throws Exception {
        deleteKeys(profile(keyUID), keyStoreDir);
        Files.delete(file(keyUID));
        return Json.ok();
    }

    // the profile's key files are encrypted anew with the new password
    public static String changeDatabasePassword(String keyUID, String password, String newPassword) throws Exception {
        ObjectNode p = check(keyUID, password);
        for (String a : keyAddresses(p))
            if (!p.path("Keycard").asBoolean() && Files.exists(Accounts.keyFile(keystore(p), a)))
                Accounts.store(keystore(p), Accounts.load(keystore(p), a, password), newPassword);
        p.put("PasswordHash", hash(keyUID, newPassword));
        save(p);
        return Json.ok();
    }

    public static String verifyDatabasePassword(String keyUID, String password) throws Exception {
        check(keyUID, password);
        return Json.ok();
    }

    // the keys move to the card: their files leave keyStoreDir
    public static String convertToKeycardAccount(String keyUID, String name, String keyPath, String password, String keyStoreDir) throws Exception {
        ObjectNode p = check(keyUID, password);
        deleteKeys(p, keyStoreDir);
        p.put("Keycard", true).put("KeycardName", name).put("KeycardKeyPath", keyPath).put("KeyStoreDir", keyStoreDir);
        save(p);
        return Json.ok();
    }

    public static String convertToRegularAccount(String keyUID, String oldPass, String newPass) throws Exception {
        ObjectNode p = check(keyUID, oldPass);
        p.put("Keycard", false).put("PasswordHash", hash(keyUID, newPass));
        save(p);
        return Json.ok();
    }

    public static String exportUnencryptedDatabase(String accountData, String password, String databasePath) throws Exception {
        ObjectNode p = check(keyUID(accountData), password);
        p.remove("PasswordHash");
        Json.M.writerWithDefaultPrettyPrinter().writeValue(Path.of(databasePath).toFile(), p);
        return Json.ok();
    }

    public static String importUnencryptedDatabase(String accountData, String password, String databasePath) throws Exception {
        ObjectNode p = (ObjectNode) Json.M.readTree(Path.of(databasePath).toFile());
        String keyUID = keyUID(accountData);
        if (!p.path("KeyUID").asText().equals(keyUID)) throw new IllegalArgumentException("the database is not of profile " + keyUID);
        p.put("PasswordHash", hash(keyUID, password));
        save(p);
        return Json.ok();
    }

    public static String migrateKeyStoreDir(String accountData, String password, String oldDir, String newDir) throws Exception {
        ObjectNode p = check(keyUID(accountData), password);
        Files.createDirectories(Path.of(newDir));
        for (String a : keyAddresses(p)) {
            Path f = Accounts.keyFile(Path.of(oldDir), a);
            if (Files.exists(f)) Files.move(f, Accounts.keyFile(Path.of(newDir), a), StandardCopyOption.REPLACE_EXISTING);
        }
        p.put("KeyStoreDir", newDir);
        save(p);
        return Json.ok();
    }
}
