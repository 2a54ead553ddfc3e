/*
 * Checks the encoding helpers against fixed vectors and round trips: hashing, hex and number
 * conversion, address checksums, ABI encoding and decoding, public key compression and multibase
 * forms, and password strength, then the error text each gives for bad input.
 */
package dorvevio;

import static dorvevio.Calls.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// Encodings, ABI, public keys and password strength.
class EncodingTest {
    static final String G = "0x0479be667ef9dcbbac55a06295ce870b07029bfcdb2dce28d959f2815b16f81798483ada7726a3c4655da4fbfc0e1108a8fd17b448a68554199c47d08ffb10d4b8";

    /**
     * Reads the "result" field most of these calls wrap their value in.
     */
    static String result(String answer) throws Exception { return json(answer).get("result").asText(); }

    @Test
    void knownVectors() throws Exception {
        assertEquals("0x4e03657aea45a94fc7d47ba826c8d667c0d1e6e33a64a036ec44f58fa12d6c45", result(Dorvevio.sha3("abc")));
        assertEquals("255", result(Dorvevio.hexToNumber("0xff")));
        assertEquals("0xff", result(Dorvevio.numberToHex("255")));
        assertEquals("hi", result(Dorvevio.hexToUtf8(result(Dorvevio.utf8ToHex("hi")))));
        String checksummed = "0xfB6916095ca1df60bB79Ce92cE3Ea74c37c5d359";
        assertEquals(checksummed, result(Dorvevio.toChecksumAddress(checksummed.toLowerCase())));
        assertEquals("true", result(Dorvevio.checkAddressChecksum("0x5aAeb6053F3E94C9b9A09f33669435E7Ef1BeAed")));
        // Lowering the case of a single letter of a checksummed address makes the check answer
        // false.
        assertEquals("false", result(Dorvevio.checkAddressChecksum("0x5aaeb6053F3E94C9b9A09f33669435E7Ef1BeAed")));

        String transfer = result(Dorvevio.encodeTransferV2(obj("to", "0x" + "11".repeat(20), "value", "10")));
        // The encoded call is the 4-byte selector, then the address padded on the left with 24
        // zero hex digits to a 32-byte word.
        assertTrue(transfer.startsWith("0xa9059cbb" + "0".repeat(24) + "11".repeat(20)));
        assertEquals(transfer, result(Dorvevio.encodeFunctionCall("transfer(address,uint256)", "[\"0x" + "11".repeat(20) + "\",10]")));
        // substring(10) drops "0x" and the 8 hex digits of the selector, so only the parameters
        // are decoded; the uint256 comes back as "10".
        var decoded = json(Dorvevio.decodeParameters(obj("bytesString", transfer.substring(10), "types", new String[] {"address", "uint256"})));
        assertEquals("10", decoded.get(1).asText());

        String compressed = result(Dorvevio.compressPublicKey(G));
        // "z" starts the compressed form, and decompressing it must give G back unchanged.
        assertTrue(compressed.startsWith("z"));
        assertEquals(G, result(Dorvevio.decompressPublicKey(compressed)));
        String f = result(Dorvevio.multiformatSerializePublicKey(G, "f"));
        // In base "f" the key is "fe70102" followed by the 64 hex digits G holds right after
        // "0x04".
        assertEquals("fe70102" + G.substring(4, 68), f);
        // Deserializing the "f" form into base "z" and compressing it must give the form
        // compressed directly.
        assertEquals(compressed, result(Dorvevio.deserializeAndCompressKey(result(Dorvevio.multiformatDeserializePublicKeyV2(obj("key", f, "outBase", "z"))))));

        // Both strength calls agree on the score; "password" scores 0 and a long mixed password at
        // least 3.
        assertEquals(json(Dorvevio.getPasswordStrength("password")).get("Score"), json(Dorvevio.getPasswordStrengthScore("{\"Password\":\"password\"}")).get("Score"));
        assertEquals(0, json(Dorvevio.getPasswordStrengthScore("{\"Password\":\"password\"}")).get("Score").asInt());
        assertTrue(json(Dorvevio.getPasswordStrength("Tr0ub4dour&3xq!Zebra")).get("Score").asInt() >= 3);
    }

    @Test
    void refused() throws Exception {
        assertEquals("invalid address 0x12", error(Dorvevio.toChecksumAddress("0x12")));
        assertEquals("unknown base x", error(Dorvevio.multiformatSerializePublicKey(G, "x")));
        assertEquals("unknown base q", error(Dorvevio.decompressPublicKey("qabc")));
        assertEquals("not a secp256k1 public key", error(Dorvevio.compressPublicKey("0x04" + "00".repeat(64))));
        // Base "f" is known, so this refusal comes from the decoded bytes not forming a key.
        assertEquals("not a secp256k1 public key", error(Dorvevio.decompressPublicKey("f1234" + G.substring(4))));
        // '0' is not in the base58 alphabet.
        assertEquals("invalid base58 character 0", error(Dorvevio.decompressPublicKey("z0")));
        // The signature names one parameter and the list gives none.
        assertTrue(error(Dorvevio.encodeFunctionCall("transfer(address)", "[]")).contains("1 parameters, got 0"));
    }
}
