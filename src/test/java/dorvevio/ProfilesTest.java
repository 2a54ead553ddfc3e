/*
 * Covers profiles under a temporary data directory: creation, login and logout with their signals,
 * password changes, moving key files, export and import of the database, and converting to a
 * card-backed account and back. Each password change is followed by a check that the old password
 * fails or the new one works.
 */
package dorvevio;

import static dorvevio.Calls.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

// Profiles, login and logout, the database password, export and import.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProfilesTest {
    @TempDir Path root;

    /**
     * Creates one profile, logs out and returns its KeyUID from openAccounts, so callers start
     * with no one logged in.
     */
    String create(String name) throws Exception {
        json(Dorvevio.initializeApplication(obj("DataDir", root.toString())));
        assertEquals(OK, Dorvevio.createAccountAndLogin(obj("DisplayName", name, "Password", "pw")));
        assertEquals(OK, Dorvevio.logout());
        return json(Dorvevio.openAccounts(root.toString())).get(0).get("KeyUID").asText();
    }

    /**
     * Order 1 puts this before the other tests of the class, which initialize the application.
     */
    @Test
    @Order(1)
    void refusedBeforeInitAndWhileStopped() throws Exception {
        // Before initialization acceptTerms is refused, and logout is refused because no node
        // runs.
        assertEquals("the application is not initialized", error(Dorvevio.acceptTerms()));
        assertEquals("the node is not running", error(Dorvevio.logout()));
        assertTrue(error(Dorvevio.loginAccount(obj("KeyUID", "0x00", "Password", "pw"))).contains("not initialized"));
        json(Dorvevio.initializeApplication(obj("DataDir", root.toString())));
        assertEquals(OK, Dorvevio.acceptTerms());
        // Accepting the terms writes terms.json into the data directory.
        assertTrue(Files.exists(root.resolve("terms.json")));
        // login takes the account JSON and the password apart; an unknown KeyUID is named in the
        // error.
        assertEquals("profile 0x00 not found", error(Dorvevio.login(obj("KeyUID", "0x00"), "pw")));
        assertTrue(error(Dorvevio.restoreAccountAndLogin(obj("Mnemonic", "a b c", "Password", "pw"))).contains("invalid mnemonic"));
    }

    @Test
    void createLogOutAndLogInAgain() throws Exception {
        List<String> signals = new ArrayList<>();
        Dorvevio.setMobileSignalHandler(signals::add);
        String keyUID = create("Alice");
        JsonNode accounts = json(Dorvevio.initializeApplication(obj("DataDir", root.toString()))).get("Accounts");
        assertEquals("Alice", accounts.get(0).get("Name").asText());
        // A wrong password adds no signal: the four are login and logout from create, then this
        // login and logout, and the third carries the profile's KeyUID.
        assertEquals("wrong password", error(Dorvevio.loginAccount(obj("KeyUID", keyUID, "Password", "no"))));
        assertEquals(OK, Dorvevio.loginAccount(obj("KeyUID", keyUID, "Password", "pw")));
        assertEquals(OK, Dorvevio.logout());
        assertEquals(4, signals.size());
        assertEquals("login", json(signals.get(0)).get("type").asText());
        assertEquals(keyUID, json(signals.get(2)).get("event").get("account").get("KeyUID").asText());
        assertEquals("logout", json(signals.get(3)).get("type").asText());
    }

    @Test
    void passwordKeyFilesAndDatabase() throws Exception {
        String keyUID = create("Bob"), account = obj("KeyUID", keyUID);
        assertEquals("wrong password", error(Dorvevio.changeDatabasePassword(keyUID, "no", "pw2")));
        // The V2 form takes one JSON object; after it "pw" is refused and "pw2" is the password.
        assertEquals(OK, Dorvevio.changeDatabasePasswordV2(obj("keyUID", keyUID, "password", "pw", "newPassword", "pw2")));
        assertEquals("wrong password", error(Dorvevio.verifyDatabasePasswordV2(obj("keyUID", keyUID, "password", "pw"))));

        // the key files move, and the chat key decrypts with the new password there
        Path moved = root.resolve("moved");
        assertEquals(OK, Dorvevio.migrateKeyStoreDir(account, "pw2", root.resolve("keystore").toString(), moved.toString()));
        try (var files = Files.list(moved)) { assertEquals(2, files.count()); }
        // After the move the profile still logs in with pw2.
        assertEquals(OK, Dorvevio.login(account, "pw2"));
        assertEquals(OK, Dorvevio.logout());

        Path db = root.resolve("db.json");
        // The export writes db.json; deleting the profile along with its key files in moved leaves
        // no profiles listed.
        assertEquals(OK, Dorvevio.exportUnencryptedDatabaseV2(obj("accountData", account, "password", "pw2", "databasePath", db.toString())));
        assertEquals(OK, Dorvevio.deleteMultiaccount(keyUID, moved.toString()));
        assertEquals(0, json(Dorvevio.openAccounts(root.toString())).size());
        // The export is tied to its profile, so import under another KeyUID is refused; under its
        // own KeyUID it sets pw3.
        assertTrue(error(Dorvevio.importUnencryptedDatabase(obj("KeyUID", "0x01"), "pw3", db.toString())).contains("not of profile"));
        assertEquals(OK, Dorvevio.importUnencryptedDatabase(account, "pw3", db.toString()));
        assertEquals(OK, Dorvevio.verifyDatabasePassword(keyUID, "pw3"));

        // Converting marks the profile as Keycard, and login then goes through loginWithKeycard
        // with a chat key passed in.
        assertEquals(OK, Dorvevio.convertToKeycardAccount(keyUID, "card", "m/44'/60'/0'/0", "pw3", moved.toString()));
        assertTrue(json(Dorvevio.openAccounts(root.toString())).get(0).get("Keycard").asBoolean());
        String chatKey = "0x" + "0".repeat(63) + "5";
        assertEquals(OK, Dorvevio.loginWithKeycard(account, "pw3", chatKey, moved.toString()));
        assertEquals(OK, Dorvevio.logout());
        // Converting back to a regular account sets the password to pw4.
        assertEquals(OK, Dorvevio.convertToRegularAccountV2(obj("keyUID", keyUID, "oldPass", "pw3", "newPass", "pw4")));
        assertEquals(OK, Dorvevio.verifyDatabasePassword(keyUID, "pw4"));
    }
}
