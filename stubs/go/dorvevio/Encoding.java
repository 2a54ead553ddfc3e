// Stand-in node: encodings, ABI through org.web3j:abi, public keys in multibase over the
// multicodec secp256k1-pub prefix, and password strength through zxcvbn.
package go.dorvevio;

import com.fasterxml.jackson.databind.JsonNode;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Encoding {
    private static final byte[] SECP256K1_PUB = {(byte) 0xe7, 0x01};
    private static final String B58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    private Encoding() {}

    static String base58(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (BigInteger n = new BigInteger(1, b); n.signum() > 0; n = n.divide(BigInteger.valueOf(58)))
            s.append(B58.charAt(n.mod(BigInteger.valueOf(58)).intValue()));
        for (int i = 0; i < b.length && b[i] == 0; i++) s.append('1');
        return s.reverse().toString();
    }

    static byte[] unbase58(String s) {
        BigInteger n = BigInteger.ZERO;
        int zeros = 0;
        for (char c : s.toCharArray()) {
            if (B58.indexOf(c) < 0) throw new IllegalArgumentException("invalid base58 character " + c);
            n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(B58.indexOf(c)));
        }
        while (zeros < s.length() && s.charAt(zeros) == '1') zeros++;
        byte[] b = n.signum() == 0 ? new byte[0] : n.toByteArray();
        if (b.length > 1 && b[0] == 0) b = Arrays.copyOfRange(b, 1, b.length);
        byte[] out = new byte[zeros + b.length];
        System.arraycopy(b, 0, out, zeros, b.length);
        return out;
    }

    // a secp256k1 public key, compressed (33 bytes) or not (65)
    static byte[] key(byte[] k, boolean compressed) {
        try {
            return Sign.CURVE_PARAMS.getCurve().decodePoint(k).getEncoded(compressed);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("not a secp256k1 public key");
        }
    }

    static byte[] hexKey(String key) {
        if (key == null || !key.matches("0x04[0-9a-fA-F]{128}")) throw new IllegalArgumentException("not a secp256k1 public key");
        return key(Numeric.hexStringToByteArray(key), false);
    }

    static String multibase(byte[] key, String base) {
        byte[] data = new byte[key.length + 2];
        System.arraycopy(SECP256K1_PUB, 0, data, 0, 2);
        System.arraycopy(key, 0, data, 2, key.length);
        if ("z".equals(base)) return "z" + base58(data);
        if ("f".equals(base)) return "f" + Numeric.toHexStringNoPrefix(data);
        throw new IllegalArgumentException("unknown base " + base);
    }

    static byte[] unmultibase(String s) {
        if (s == null || s.isEmpty()) throw new IllegalArgumentException("empty key");
        byte[] data = switch (s.charAt(0)) {
            case 'z' -> unbase58(s.substring(1));
            case 'f' -> Numeric.hexStringToByteArray(s.substring(1));
            default -> throw new IllegalArgumentException("unknown base " + s.charAt(0));
        };
        if (data.length < 2 || data[0] != SECP256K1_PUB[0] || data[1] != SECP256K1_PUB[1]) throw new IllegalArgumentException("not a secp256k1 public key");
        return key(Arrays.copyOfRange(data, 2, data.length), false);
    }

    public static String sha3(String str) { return Json.result(Hash.sha3String(str)); }

    public static String hexToNumber(String hexString) { return Json.result(Numeric.toBigInt(hexString)); }

    public static String numberToHex(String number) { return Json.result(Numeric.toHexStringWithPrefix(new BigInteger(number))); }

    public static String hexToUtf8(String hexString) { return Json.result(new String(Numeric.hexStringToByteArray(hexString), StandardCharsets.UTF_8)); }

    public static String utf8ToHex(String str) { return Json.result(Numeric.toHexString(str.getBytes(StandardCharsets.UTF_8))); }

    static boolean address(String a) { return a != null && a.matches("0x[0-9a-fA-F]{40}"); }

    public static String isAddress(String address) { return Json.result(address(address)); }

    public static String toChecksumAddress(String address) {
        if (!address(address)) throw new IllegalArgumentException("invalid address " + address);
        return Json.result(Keys.toChecksumAddress(address));
    }

    public static String checkAddressChecksum(String address) { return Json.result(address(address) && Keys.toChecksumAddress(address).equals(address)); }

    public static String encodeTransfer(String to, String value) {
        return Json.result(FunctionEncoder.encode(new Function("transfer", List.of(new Address(to), new Uint256(new BigInteger(value))), List.of())));
    }

    // method is name(type,...); paramsJSON a JSON array of the values
    public static String encodeFunctionCall(String method, String paramsJSON) throws Exception {
        if (method == null || !method.matches("\\w+\\(.*\\)")) throw new IllegalArgumentException("invalid method " + method);
        String[] types = method.substring(method.indexOf('(') + 1, method.length() - 1).split(",", -1);
        JsonNode values = Json.parse(paramsJSON);
        if (types.length == 1 && types[0].isEmpty()) types = new String[0];
        if (values.size() != types.length) throw new IllegalArgumentException("method has " + types.length + " parameters, got " + values.size());
        List<Type> inputs = new ArrayList<>();
        for (int i = 0; i < types.length; i++) inputs.add(TypeDecoder.instantiateType(types[i].trim(), Json.M.convertValue(values.get(i), Object.class)));
        return Json.result(FunctionEncoder.encode(new Function(method.substring(0, method.indexOf('(')), inputs, List.of())));
    }

    public static String decodeParameters(String decodeParamJSON) throws Exception {
        JsonNode in = Json.parse(decodeParamJSON);
        List<TypeReference<Type>> refs = new ArrayList<>();
        for (JsonNode t : Json.get(in, "types")) refs.add(TypeReference.makeTypeReference(t.asText()));
        List<Object> out = new ArrayList<>();
        for (Type<?> t : FunctionReturnDecoder.decode(Json.need(in, "bytesString"), refs))
            out.add(t.getValue() instanceof byte[] b ? Numeric.toHexString(b) : t.getValue() instanceof BigInteger n ? n.toString() : t.getValue());
        return Json.write(out);
    }

    public static String compressPublicKey(String key) { return Json.result(multibase(key(hexKey(key), true), "z")); }

    public static String decompressPublicKey(String key) { return Json.result(Numeric.toHexString(unmultibase(key))); }

    public static String multiformatSerializePublicKey(String key, String outBase) { return Json.result(multibase(key(hexKey(key), true), outBase)); }

    public static String multiformatDeserializePublicKey(String key, String outBase) { return Json.result(multibase(unmultibase(key), outBase)); }

    public static String deserializeAndCompressKey(String message) { return Json.result(multibase(key(unmultibase(message), true), "z")); }

    public static String serializeLegacyKey(String password) { return compressPublicKey(password); }

    public static String getPasswordStrength(String password) {
        Strength s = new Zxcvbn().measure(password == null ? "" : password);
        return Json.write(Json.map("Score", s.getScore(), "Guesses", s.getGuesses(),
            "Feedback", Json.map("Warning", s.getFeedback().getWarning(), "Suggestions", s.getFeedback().getSuggestions())));
    }

    public static String getPasswordStrengthScore(String inputJSON) {
        return Json.write(Json.map("Score", new Zxcvbn().measure(Json.need(Json.parse(inputJSON), "Password")).getScore()));
    }
}
