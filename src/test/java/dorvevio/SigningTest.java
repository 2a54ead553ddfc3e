/*
 * Signs and recovers with an account stored in a temporary keystore, sends transactions, and on a
 * profile restored from a mnemonic signs group memberships and sends with local notifications on.
 * Results are checked against web3j's own computation or against values fixed for KEY_ONE.
 */
package dorvevio;

import static dorvevio.Calls.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.Hash;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

// Signing with keystore accounts and the chat key, and transactions.
class SigningTest {
    /**
     * ADDRESS_ONE is the address of the private key KEY_ONE.
     */
    static final String KEY_ONE = "0x" + "0".repeat(63) + "1", ADDRESS_ONE = "0x7e5f4552091a69125d5dfcb7b8c2659029395bdf";
    /**
     * In TX, value 0x10 is 16, gas 0x5208 is 21000, gasPrice 0x3b9aca00 is 1000000000 and nonce
     * 0x2 is 2, the same numbers the RawTransaction below is built from.
     */
    static final String TX = "{\"from\":\"" + ADDRESS_ONE + "\",\"to\":\"0x" + "22".repeat(20) + "\",\"value\":\"0x10\",\"gas\":\"0x5208\",\"gasPrice\":\"0x3b9aca00\",\"nonce\":\"0x2\"}";
    @TempDir Path dir;

    @Test
    void signRecoverAndSend() throws Exception {
        assertEquals(OK, Dorvevio.initKeystore(dir.toString()));
        String id = json(Dorvevio.multiAccountImportPrivateKey(obj("PrivateKey", KEY_ONE))).get("ID").asText();
        // The account has to be stored with a password before signMessage can use it; recovering
        // the signature of the same data gives its address.
        json(Dorvevio.multiAccountStoreAccount(obj("AccountID", id, "Password", "pw")));
        String sig = json(Dorvevio.signMessage(obj("data", "0x6869", "account", ADDRESS_ONE, "password", "pw"))).get("result").asText();
        assertEquals(ADDRESS_ONE, json(Dorvevio.recover(obj("message", "0x6869", "signature", sig))).get("result").asText());

        RawTransaction raw = RawTransaction.createTransaction(BigInteger.TWO, BigInteger.valueOf(1_000_000_000), BigInteger.valueOf(21000),
            "0x" + "22".repeat(20), BigInteger.valueOf(16), "");
        // web3j signs the same transaction for chain ID 5 and hashes the encoding, so
        // sendTransactionWithChainID must answer with that transaction hash.
        String expected = Numeric.toHexString(Hash.sha3(TransactionEncoder.signMessage(raw, 5, Credentials.create(KEY_ONE))));
        assertEquals(expected, json(Dorvevio.sendTransactionWithChainID(5, TX, "pw")).get("result").asText());
    }

    @Test
    void chatKeyNotificationsAndTheNodesChain() throws Exception {
        List<String> signals = new ArrayList<>();
        Dorvevio.setMobileSignalHandler(signals::add);
        json(Dorvevio.initializeApplication(obj("DataDir", dir.toString())));
        // Restoring logs in and starts the node, and the wallet derived from this mnemonic has a
        // fixed address.
        assertEquals(OK, Dorvevio.restoreAccountAndLogin(obj("Mnemonic", "abandon ".repeat(11) + "about", "Password", "pw")));
        String wallet = json(Dorvevio.callRPC("{\"method\":\"eth_accounts\"}")).get("result").get(0).asText();
        assertEquals("0x9858effd232b4033e47d90003d41ec34ecaeda94", wallet);

        // Signatures of "a" and "b" made with the chat key both recover to one uncompressed public
        // key, starting 0x04.
        String a = json(Dorvevio.signGroupMembership("a")).get("result").asText(), b = json(Dorvevio.signGroupMembership("b")).get("result").asText();
        var signers = json(Dorvevio.extractGroupMembershipSignatures(M.writeValueAsString(new String[][] {{"a", a}, {"b", b}}))).get("result");
        assertEquals(signers.get(0), signers.get(1));
        assertTrue(signers.get(0).asText().startsWith("0x04"));

        assertEquals(OK, Dorvevio.startLocalNotifications());
        String tx = TX.replace(ADDRESS_ONE, wallet);
        String hash = json(Dorvevio.sendTransaction(tx, "pw")).get("result").asText();
        // With notifications on, sending emits a signal of type notification whose hash is the one
        // returned.
        assertEquals(hash, json(signals.get(signals.size() - 1)).get("event").get("hash").asText());
        assertEquals("notification", json(signals.get(signals.size() - 1)).get("type").asText());
        assertEquals(OK, Dorvevio.stopLocalNotifications());
        // 66 characters is "0x" plus 64 hex digits, a 32-byte hash.
        assertEquals(66, json(Dorvevio.hashTransaction(tx)).get("hash").asText().length());
        assertEquals(66, json(Dorvevio.sendTransactionWithSignature(tx, a)).get("result").asText().length());
        assertEquals(OK, Dorvevio.logout());
    }

    @Test
    void refused() throws Exception {
        // Signing before initKeystore is refused.
        assertEquals("keystore is not initialized", error(Dorvevio.signMessage(obj("data", "hi", "account", ADDRESS_ONE, "password", "pw"))));
        assertEquals(OK, Dorvevio.initKeystore(dir.toString()));
        String id = json(Dorvevio.multiAccountImportPrivateKey(obj("PrivateKey", KEY_ONE))).get("ID").asText();
        json(Dorvevio.multiAccountStoreAccount(obj("AccountID", id, "Password", "pw")));
        assertTrue(error(Dorvevio.signTypedData("{}", ADDRESS_ONE, "no")).length() > 0);
        assertTrue(error(Dorvevio.sendTransactionWithChainID(1, TX, "no")).contains("password"));
        // signHash and sendTransaction need a running node, unlike signMessage and
        // sendTransactionWithChainID above.
        assertEquals("the node is not running", error(Dorvevio.signHash("0x" + "00".repeat(32))));
        assertEquals("the node is not running", error(Dorvevio.sendTransaction(TX, "pw")));
        // A 2-byte signature is refused, since recovery needs 65 bytes.
        assertEquals("a signature is 65 bytes", error(Dorvevio.recover(obj("message", "hi", "signature", "0x1234"))));
    }
}
