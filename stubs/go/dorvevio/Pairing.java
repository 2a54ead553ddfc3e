// Stand-in node: pairing. A connection string is "pair:" and the base64url of a JSON
// payload that carries what the other side needs: a profile and its key files, or folders.
package go.dorvevio;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each get method tags a payload with a kind, writes it as JSON and wraps it with encode, and each
 * input method decodes it, expecting the matching kind. A wrong kind, a missing prefix, or bad
 * base64 or JSON all fail as "invalid connection string". Key files are gathered from the
 * profile's keystore by its wallet and chat addresses, and written into the target folder under
 * their file names only. install saves a copy of the profile with the new KeyStoreDir before
 * writing the keys and sending the installed signal.
 */
public final class Pairing {
    private static final String PREFIX = "pair:";

    private Pairing() {}

    private static String encode(Map<String, Object> payload) {
        return Json.result(PREFIX + Base64.getUrlEncoder().encodeToString(Json.write(payload).getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonNode decode(String cs, String kind) {
        try {
            JsonNode d = Json.parse(new String(Base64.getUrlDecoder().decode(cs.substring(PREFIX.length())), StandardCharsets.UTF_8));
            if (!cs.startsWith(PREFIX) || (kind != null && !kind.equals(d.path("kind").asText()))) throw new IllegalArgumentException();
            return d;
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("invalid connection string");
        }
    }

    // the key files of a profile, by file name
    private static Map<String, String> keys(JsonNode p, Map<String, String> into) throws Exception {
        for (String a : Profiles.keyAddresses(p)) {
            Path f = Accounts.keyFile(Profiles.keystore(p), a);
            if (Files.exists(f)) into.put(f.getFileName().toString(), Files.readString(f));
        }
        return into;
    }

    private static void writeKeys(JsonNode keys, String keyStoreDir) throws Exception {
        Path dir = Files.createDirectories(Path.of(keyStoreDir));
        for (Iterator<String> it = keys.fieldNames(); it.hasNext(); ) {
            String name = it.next();
            Files.writeString(dir.resolve(Path.of(name).getFileName()), keys.get(name).asText());
        }
    }

    // the profile and its key files into the folders of the other side
    private static String install(JsonNode profile, JsonNode keys, String rootDataDir, String keyStoreDir) throws Exception {
        ObjectNode p = profile.deepCopy();
        p.put("KeyStoreDir", keyStoreDir);
        Profiles.save(Path.of(rootDataDir), p);
        writeKeys(keys, keyStoreDir);
        Node.signal("pairing", Json.map("action", "installed", "KeyUID", p.get("KeyUID").asText()));
        return Json.ok();
    }

    public static String getConnectionStringForBootstrappingAnotherDevice(String configJSON) throws Exception {
        ObjectNode p = Profiles.running();
        return encode(Json.map("kind", "profile", "profile", p, "keys", keys(p, new LinkedHashMap<>())));
    }

    public static String inputConnectionStringForBootstrappingAnotherDevice(String connectionString, String configJSON) throws Exception {
        JsonNode d = decode(connectionString, "profile"), c = Json.parse(configJSON);
        return install(d.get("profile"), d.get("keys"), Json.need(c, "RootDataDir"), Json.need(c, "KeyStoreDir"));
    }

    public static String getConnectionStringForBeingBootstrapped(String configJSON) {
        JsonNode c = Json.parse(configJSON);
        return encode(Json.map("kind", "folders", "RootDataDir", Json.need(c, "RootDataDir"), "KeyStoreDir", Json.need(c, "KeyStoreDir")));
    }

    public static String inputConnectionStringForBootstrapping(String connectionString, String configJSON) throws Exception {
        JsonNode d = decode(connectionString, "folders"), p = Profiles.running();
        return install(p, Json.M.valueToTree(keys(p, new LinkedHashMap<>())), d.get("RootDataDir").asText(), d.get("KeyStoreDir").asText());
    }

    public static String getConnectionStringForExportingKeypairsKeystores(String configJSON) throws Exception {
        JsonNode c = Json.parse(configJSON), uids = Json.get(c, "KeyUIDs");
        if (uids == null || !uids.isArray()) throw new IllegalArgumentException("KeyUIDs is required");
        Map<String, String> files = new LinkedHashMap<>();
        for (JsonNode u : uids) keys(Profiles.check(u.asText(), Json.str(c, "Password")), files);
        return encode(Json.map("kind", "keystores", "keys", files));
    }

    public static String inputConnectionStringForImportingKeypairsKeystores(String connectionString, String configJSON) throws Exception {
        writeKeys(decode(connectionString, "keystores").get("keys"), Json.need(Json.parse(configJSON), "KeyStoreDir"));
        Node.signal("pairing", Json.map("action", "keystores-imported"));
        return Json.ok();
    }

    public static String validateConnectionString(String connectionString) {
        decode(connectionString, null);
        return Json.ok();
    }

    public static String startSearchForLocalPairingPeers() {
        Node.signal("pairing", Json.map("action", "search-started"));
        return Json.ok();
    }

    // a server on the loopback, a connection to it, and a byte across
    public static String localPairingPreflightOutboundCheck() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            client.getOutputStream().write(42);
            return Json.result(peer.getInputStream().read() == 42);
        }
    }
}
