/*
 * Moves a profile between data directories through connection strings. A running node on directory
 * a sends its profile to c and to b, and key files are then exported and imported into d; the
 * second test checks which strings and states are refused.
 */
package dorvevio;

import static dorvevio.Calls.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Pairing another device, and the transfer of a profile and its key files.
class PairingTest {
    @TempDir Path dir;

    @Test
    void bootstrapAnotherDeviceThenLogInThere() throws Exception {
        // Signals are collected so the last one can be checked after the transfer to b.
        List<String> signals = new ArrayList<>();
        Dorvevio.setMobileSignalHandler(signals::add);
        json(Dorvevio.initializeApplication(obj("DataDir", dir.resolve("a").toString())));
        assertEquals(OK, Dorvevio.createAccountAndLogin(obj("DisplayName", "Ann", "Password", "pw")));
        // The sender's string comes from the running node and must pass validation.
        String cs = json(Dorvevio.getConnectionStringForBootstrappingAnotherDevice("{}")).get("result").asText();
        assertEquals(OK, Dorvevio.validateConnectionString(cs));
        // The receiver describes its folders in a string of its own; handing it to the sending
        // node copies the profile into c, which then lists one account.
        String folders = json(Dorvevio.getConnectionStringForBeingBootstrapped(
            obj("RootDataDir", dir.resolve("c").toString(), "KeyStoreDir", dir.resolve("c/keys").toString()))).get("result").asText();
        assertEquals(OK, Dorvevio.inputConnectionStringForBootstrapping(folders, "{}"));
        assertEquals(1, json(Dorvevio.openAccounts(dir.resolve("c").toString())).size());
        assertEquals(OK, Dorvevio.logout());

        // The V2 form takes the sender's string and the receiving config, so b gets the profile,
        // and a pairing signal is the last seen.
        assertEquals(OK, Dorvevio.inputConnectionStringForBootstrappingAnotherDeviceV2(obj("connectionString", cs,
            "configJSON", obj("RootDataDir", dir.resolve("b").toString(), "KeyStoreDir", dir.resolve("b/keys").toString()))));
        assertEquals("pairing", json(signals.get(signals.size() - 1)).get("type").asText());
        String keyUID = json(Dorvevio.initializeApplication(obj("DataDir", dir.resolve("b").toString()))).get("Accounts").get(0).get("KeyUID").asText();
        // On b the transferred profile logs in with the password set on a.
        assertEquals(OK, Dorvevio.loginAccount(obj("KeyUID", keyUID, "Password", "pw")));
        assertEquals(OK, Dorvevio.logout());

        String keys = json(Dorvevio.getConnectionStringForExportingKeypairsKeystores(obj("KeyUIDs", new String[] {keyUID}, "Password", "pw"))).get("result").asText();
        assertEquals(OK, Dorvevio.inputConnectionStringForImportingKeypairsKeystores(keys, obj("KeyStoreDir", dir.resolve("d").toString())));
        // Exporting the key pair of one KeyUID leaves two files in d.
        try (var files = Files.list(dir.resolve("d"))) { assertEquals(2, files.count()); }
    }

    @Test
    void refusedAndLoopbackCheck() throws Exception {
        assertEquals("invalid connection string", error(Dorvevio.validateConnectionString("pair:%%")));
        assertEquals("the node is not running", error(Dorvevio.getConnectionStringForBootstrappingAnotherDevice("{}")));
        String folders = json(Dorvevio.getConnectionStringForBeingBootstrapped(obj("RootDataDir", "r", "KeyStoreDir", "k"))).get("result").asText();
        // A folders string is refused where a sender's string is expected.
        assertEquals("invalid connection string", error(Dorvevio.inputConnectionStringForBootstrappingAnotherDevice(folders, "{}")));
        assertEquals("the node is not running", error(Dorvevio.inputConnectionStringForBootstrapping(folders, "{}")));
        // Searching for local peers and the outbound check work without a node.
        assertEquals(OK, Dorvevio.startSearchForLocalPairingPeers());
        assertTrue(json(Dorvevio.localPairingPreflightOutboundCheck()).get("result").asBoolean());
    }
}
