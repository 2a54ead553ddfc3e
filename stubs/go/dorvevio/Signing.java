// Stand-in node: hashes, signatures with keystore accounts and the logged-in chat key,
// and transactions, through org.web3j:crypto.
package go.dorvevio;

import com.fasterxml.jackson.databind.JsonNode;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.Sign;
import org.web3j.crypto.StructuredDataEncoder;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keystore signing loads the key for the given address from the logged-in profile's keystore, or
 * from Accounts.keydir() when no one is logged in. signHash and the group signatures use the chat
 * key held by the session instead. Signatures travel as 65-byte hex in the order r, s, v, and a v
 * below 27 has 27 added when read back. Transactions are built from hex fields, with missing ones
 * taken as zero. The send methods only sign, hash the signed bytes and return that hash, sending a
 * notification signal when NodeCalls.notifications is set. The chain ID comes from the profile's
 * Config.NetworkId.
 */
public final class Signing {
    private Signing() {}

    // hex input is taken as bytes, other text as UTF-8
    static byte[] bytes(String message) {
        return message.matches("0x([0-9a-fA-F]{2})*") ? Numeric.hexStringToByteArray(message) : message.getBytes(StandardCharsets.UTF_8);
    }

    static String hex(Sign.SignatureData s) {
        byte[] out = Arrays.copyOf(s.getR(), 65);
        System.arraycopy(s.getS(), 0, out, 32, 32);
        out[64] = s.getV()[0];
        return Numeric.toHexString(out);
    }

    static Sign.SignatureData signature(String hex) {
        byte[] b = hex == null ? new byte[0] : Numeric.hexStringToByteArray(hex);
        if (b.length != 65) throw new IllegalArgumentException("a signature is 65 bytes");
        return new Sign.SignatureData((byte) (b[64] < 27 ? b[64] + 27 : b[64]), Arrays.copyOf(b, 32), Arrays.copyOfRange(b, 32, 64));
    }

    // a keystore account's key: the logged-in profile's keystore, else initKeystore's
    private static ECKeyPair key(String address, String password) throws Exception {
        Path dir = Profiles.session != null ? Profiles.keystore(Profiles.session) : Accounts.keydir();
        return Accounts.load(dir, address, password);
    }

    private static ECKeyPair chatKey() {
        Profiles.running();
        if (Profiles.chatKey == null) throw new IllegalStateException("the node holds no chat key");
        return Profiles.chatKey;
    }

    private static long chainId() { return Profiles.running().get("Config").path("NetworkId").asLong(); }

    static String personalSign(String data, String address, String password) throws Exception {
        return hex(Sign.signPrefixedMessage(bytes(data), key(address, password)));
    }

    static String ecRecover(String data, String sig) throws Exception {
        return "0x" + Keys.getAddress(Sign.signedPrefixedMessageToKey(bytes(data), signature(sig)));
    }

    public static String hashMessage(String message) { return Json.result(Numeric.toHexString(Sign.getEthereumMessageHash(bytes(message)))); }

    public static String hashTypedData(String data) throws Exception {
        return Json.result(Numeric.toHexString(new StructuredDataEncoder(data).hashStructuredData()));
    }

    public static String hashTypedDataV4(String data) throws Exception { return hashTypedData(data); }

    private static BigInteger quantity(JsonNode tx, String key) {
        String v = Json.str(tx, key);
        return v == null || v.isEmpty() ? BigInteger.ZERO : Numeric.toBigInt(v);
    }

    private static RawTransaction transaction(JsonNode tx) {
        String data = Json.str(tx, "data") != null ? Json.str(tx, "data") : Json.str(tx, "input");
        return RawTransaction.createTransaction(quantity(tx, "nonce"), quantity(tx, "gasPrice"), quantity(tx, "gas"),
            Json.str(tx, "to"), quantity(tx, "value"), data == null ? "" : data);
    }

    public static String hashTransaction(String txArgsJSON) {
        JsonNode tx = Json.parse(txArgsJSON);
        byte[] hash = Hash.sha3(TransactionEncoder.encode(transaction(tx), chainId()));
        return Json.write(Json.map("transaction", tx, "hash", Numeric.toHexString(hash)));
    }

    public static String signMessage(String rpcParams) throws Exception {
        JsonNode in = Json.parse(rpcParams);
        return Json.result(personalSign(Json.need(in, "data"), Json.need(in, "account"), Json.str(in, "password")));
    }

    public static String signTypedData(String data, String address, String password) throws Exception {
        byte[] hash = new StructuredDataEncoder(data).hashStructuredData();
        return Json.result(hex(Sign.signMessage(hash, key(address, password), false)));
    }

    public static String signTypedDataV4(String data, String address, String password) throws Exception { return signTypedData(data, address, password); }

    public static String signHash(String hash) {
        byte[] h = Numeric.hexStringToByteArray(hash);
        if (h.length != 32) throw new IllegalArgumentException("a hash is 32 bytes");
        return Json.result(hex(Sign.signMessage(h, chatKey(), false)));
    }

    public static String signGroupMembership(String content) {
        return Json.result(hex(Sign.signMessage(content.getBytes(StandardCharsets.UTF_8), chatKey(), true)));
    }

    // [[content, signature], ...] to the signers' public keys
    public static String extractGroupMembershipSignatures(String signaturePairsJSON) throws Exception {
        List<String> keys = new ArrayList<>();
        for (JsonNode pair : Json.parse(signaturePairsJSON)) {
            BigInteger k = Sign.signedMessageToKey(pair.get(0).asText().getBytes(StandardCharsets.UTF_8), signature(pair.get(1).asText()));
            keys.add(Accounts.pubKey(k));
        }
        return Json.result(keys);
    }

    public static String recover(String paramsJSON) throws Exception {
        JsonNode in = Json.parse(paramsJSON);
        return Json.result(ecRecover(Json.need(in, "message"), Json.need(in, "signature")));
    }

    private static String sent(JsonNode tx, byte[] signed) {
        String hash = Numeric.toHexString(Hash.sha3(signed));
        if (NodeCalls.notifications) Node.signal("notification", Json.map("hash", hash, "from", Json.str(tx, "from"), "to", Json.str(tx, "to")));
        return Json.result(hash);
    }

    public static String sendTransactionWithChainID(long chainID, String txArgsJSON, String password) throws Exception {
        JsonNode tx = Json.parse(txArgsJSON);
        ECKeyPair k = key(Json.need(tx, "from"), password);
        return sent(tx, TransactionEncoder.signMessage(transaction(tx), chainID, Credentials.create(k)));
    }

    public static String sendTransaction(String txArgsJSON, String password) throws Exception {
        return sendTransactionWithChainID(chainId(), txArgsJSON, password);
    }

    public static String sendTransactionWithSignature(String txArgsJSON, String sig) {
        JsonNode tx = Json.parse(txArgsJSON);
        Sign.SignatureData s = TransactionEncoder.createEip155SignatureData(signature(sig), chainId());
        return sent(tx, TransactionEncoder.encode(transaction(tx), s));
    }
}
