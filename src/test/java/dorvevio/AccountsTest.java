/*
 * Exercises the account calls through their JSON strings: generated accounts are checked against
 * derivation and mnemonic import, stored accounts against their key files in a temporary
 * directory, and bad input against its error text. A call with nothing to return answers OK, an
 * object whose error is empty. Later calls find an account made earlier through the ID its first
 * answer gives.
 */
package dorvevio;

import static dorvevio.Calls.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Accounts in memory, and their keystore files.
class AccountsTest {
    @Test
    void generateDeriveAndImport() throws Exception {
        JsonNode gen = json(Dorvevio.multiAccountGenerateAndDeriveAddresses(
            "{\"n\":2,\"mnemonicPhraseLength\":15,\"paths\":[\"" + WALLET + "\"]}"));
        // Two accounts are asked for, so the answer is a two-element array, and each mnemonic has
        // the 15 words asked for.
        assertEquals(2, gen.size());
        JsonNode a = gen.get(0);
        assertEquals(15, a.get("Mnemonic").asText().split(" ").length);
        String walletAddress = a.get("Derived").get(WALLET).get("Address").asText();

        // Deriving the same path again from the first account's ID has to give the address the
        // generation already reported.
        JsonNode derived = json(Dorvevio.multiAccountDeriveAddresses(
            "{\"AccountID\":\"" + a.get("ID").asText() + "\",\"Paths\":[\"" + WALLET + "\"]}"));
        assertEquals(walletAddress, derived.get(WALLET).get("Address").asText());

        // Importing the generated phrase recreates the same KeyUID and Address, and
        // validateMnemonic reports that KeyUID too, so all three calls agree on one key.
        JsonNode imported = json(Dorvevio.multiAccountImportMnemonic(
            "{\"MnemonicPhrase\":\"" + a.get("Mnemonic").asText() + "\"}"));
        assertEquals(a.get("KeyUID"), imported.get("KeyUID"));
        assertEquals(a.get("Address"), imported.get("Address"));
        assertEquals(a.get("KeyUID").asText(), json(Dorvevio.validateMnemonic(a.get("Mnemonic").asText())).get("KeyUID").asText());

        // the key of 1 has a well-known address
        JsonNode one = json(Dorvevio.multiAccountImportPrivateKey("{\"PrivateKey\":\"" + "0".repeat(63) + "1\"}"));
        assertEquals("0x7e5f4552091a69125d5dfcb7b8c2659029395bdf", one.get("Address").asText());
    }

    @Test
    void storeLoadBackAndCheckPasswords(@TempDir Path dir) throws Exception {
        // The keystore directory is set first, since storing, loading and deleting key files all
        // work in it.
        assertEquals(OK, Dorvevio.initKeystore(dir.toString()));
        String id = json(Dorvevio.multiAccountImportMnemonic(
            "{\"MnemonicPhrase\":\"" + json(Dorvevio.getRandomMnemonic()).get("result").asText() + "\"}")).get("ID").asText();
        String address = json(Dorvevio.multiAccountStoreDerivedAccounts(
            "{\"AccountID\":\"" + id + "\",\"Paths\":[\"" + WALLET + "\"],\"Password\":\"pw\"}")).get(WALLET).get("Address").asText();

        JsonNode loaded = json(Dorvevio.multiAccountLoadAccount("{\"Address\":\"" + address + "\",\"Password\":\"pw\"}"));
        assertEquals(address, loaded.get("Address").asText());
        // A wrong password still gives an answer instead of an exception, recognized only by
        // "error" in its text.
        assertTrue(Dorvevio.multiAccountLoadAccount("{\"Address\":\"" + address + "\",\"Password\":\"no\"}").contains("error"));
        assertEquals(OK, Dorvevio.verifyAccountPasswordV2(
            "{\"keyStoreDir\":\"" + dir + "\",\"address\":\"" + address + "\",\"password\":\"pw\"}"));

        // Deletion checks the password first: "no" is refused and the file stays, "pw" removes it,
        // so the directory is then empty and verifyAccountPassword finds no key file.
        assertNotEquals(OK, Dorvevio.deleteImportedKey(address, "no", dir.toString()));
        assertEquals(OK, Dorvevio.deleteImportedKey(address, "pw", dir.toString()));
        try (var files = Files.list(dir)) { assertEquals(0, files.count()); }
        assertTrue(json(Dorvevio.verifyAccountPassword(dir.toString(), address, "pw")).get("error").asText().contains("no key file"));
    }

    @Test
    void refusedInputs() throws Exception {
        // 13 words is refused as a phrase length, while 15 is accepted above.
        assertTrue(Dorvevio.multiAccountGenerate("{\"n\":1,\"mnemonicPhraseLength\":13}").contains("invalid mnemonic phrase length"));
        assertTrue(Dorvevio.multiAccountImportMnemonic("{\"MnemonicPhrase\":\"abandon abandon\"}").contains("invalid mnemonic"));
        assertTrue(Dorvevio.validateMnemonicV2("{\"mnemonic\":\"not a mnemonic\"}").contains("invalid mnemonic"));
        assertTrue(Dorvevio.multiAccountImportPrivateKey("{\"PrivateKey\":\"0x12\"}").contains("invalid private key"));
        assertTrue(Dorvevio.multiAccountDeriveAddresses("{\"AccountID\":\"none\",\"Paths\":[]}").contains("not found"));
        String id = json(Dorvevio.multiAccountImportPrivateKey("{\"PrivateKey\":\"" + "0".repeat(63) + "2\"}")).get("ID").asText();
        // An account imported from a private key has no master key, so derivation is refused even
        // though the ID is found.
        assertTrue(Dorvevio.multiAccountDeriveAddresses("{\"AccountID\":\"" + id + "\",\"Paths\":[\"" + WALLET + "\"]}").contains("no master key"));
        // The reset drops the accounts held in memory, so the ID from above is then not found.
        assertEquals(OK, Dorvevio.multiAccountReset());
        assertTrue(Dorvevio.multiAccountStoreAccount("{\"AccountID\":\"" + id + "\",\"Password\":\"p\"}").contains("not found"));
        // Unparseable input comes back as an error object whose message starts with "malformed
        // JSON".
        assertTrue(Dorvevio.multiAccountGenerate("{n:").startsWith("{\"error\":\"malformed JSON"));
    }
}
