// Stand-in node: the running node's config, fleets, peers and RPC; notifications,
// metrics, logs, and the process's CPU (JFR) and heap profiles.
package go.dorvevio;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.management.HotSpotDiagnosticMXBean;

import jdk.jfr.Configuration;
import jdk.jfr.Recording;

import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

public final class NodeCalls {
    static final String DEFAULT_FLEET = "fleet.prod";
    private static final Map<String, Object> FLEETS = Json.map("fleet.prod", Json.map("Port", 30303),
        "fleet.staging", Json.map("Port", 30304), "fleet.test", Json.map("Port", 30305));
    private static final List<String> peers = new ArrayList<>();
    private static final List<JsonNode> metrics = new ArrayList<>();
    static boolean notifications;
    private static boolean metricsEnabled, metricsConfirmed;
    private static Path logFile, requestLog;
    private static Recording cpu;

    private NodeCalls() {}

    private static void append(Path f, String line) {
        try {
            Files.writeString(f, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String line) { if (logFile != null) append(logFile, line); }

    // each call with its arguments, while LogRequestGo is on
    static void request(String name, Object[] args) { if (requestLog != null) append(requestLog, name + " " + Json.write(args)); }

    public static String getNodeConfig() { return Json.write(Profiles.running().get("Config")); }

    public static String validateNodeConfig(String configJSON) {
        JsonNode c = Json.parse(configJSON);
        List<Object> errors = new ArrayList<>();
        for (String f : new String[] {"NetworkId", "DataDir"})
            if (Json.get(c, f) == null || Json.str(c, f).isEmpty()) errors.add(Json.map("Parameter", f, "Errors", List.of(f + " is required")));
        return Json.write(Json.map("Status", errors.isEmpty(), "Message", errors.isEmpty() ? "" : "validation failed", "FieldErrors", errors));
    }

    public static String fleets() { return Json.write(Json.map("Fleets", FLEETS, "DefaultFleet", DEFAULT_FLEET)); }

    // the fleet for the profile's next login
    public static String switchFleet(String fleet, String configJSON) throws Exception {
        if (!FLEETS.containsKey(fleet)) throw new IllegalArgumentException("unknown fleet " + fleet);
        ObjectNode p = Profiles.running();
        ObjectNode c = configJSON == null || configJSON.isEmpty() ? (ObjectNode) p.get("Config") : (ObjectNode) Json.parse(configJSON);
        c.set("ClusterConfig", Json.parse(Json.write(Json.map("Fleet", fleet))));
        p.set("Config", c);
        Profiles.save(p);
        return Json.ok();
    }

    public static String addPeer(String enode) {
        Profiles.running();
        if (enode == null || !enode.matches("enode://[0-9a-fA-F]{128}@[^:@/]+:\\d{1,5}")) throw new IllegalArgumentException("invalid enode URL: " + enode);
        peers.add(enode);
        return Json.ok();
    }

    public static String connectionChange(String onlineState, long expensive) {
        log("connection change: " + onlineState + ", expensive " + expensive);
        return Json.ok();
    }

    public static String appStateChange(String state) {
        log("app state change: " + state);
        return Json.ok();
    }

    // removes the chain data folder under the node's DataDir and makes it anew
    public static String resetChainData() throws Exception {
        Path dir = Path.of(Profiles.running().get("Config").path("DataDir").asText(), "chaindata");
        if (Files.exists(dir)) try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
        Files.createDirectories(dir);
        return Json.ok();
    }

    private static String rpc(String inputJSON, boolean priv) {
        JsonNode in = Json.parse(inputJSON), params = Json.get(in, "params");
        String method = Json.str(in, "method");
        JsonNode p = Profiles.running();
        long network = p.get("Config").path("NetworkId").asLong();
        Map<String, Object> out = Json.map("jsonrpc", "2.0", "id", Json.get(in, "id"));
        try {
            // Only these methods get an answer. Any other Ethereum method, such as
            // eth_blockNumber, gets the -32601 error here, where a node would serve it. The
            // personal_ methods answer only through callPrivateRPC.
            Object r = switch (method == null ? "" : method) {
                case "web3_clientVersion" -> "dorvevio-stand-in/v0.1.0";
                case "web3_sha3" -> Hash.sha3(params.get(0).asText());
                case "net_version" -> String.valueOf(network);
                case "eth_chainId" -> Numeric.toHexStringWithPrefix(java.math.BigInteger.valueOf(network));
                case "eth_accounts" -> p.hasNonNull("WalletAddress") ? List.of(p.get("WalletAddress").asText()) : List.of();
                case "personal_sign" -> priv ? Signing.personalSign(params.get(0).asText(), params.get(1).asText(), params.path(2).asText()) : null;
                case "personal_ecRecover" -> priv ? Signing.ecRecover(params.get(0).asText(), params.get(1).asText()) : null;
                default -> null;
            };
            if (r == null) out.put("error", Json.map("code", -32601, "message", "the method " + method + " does not exist/is not available"));
            else out.put("result", r);
        } catch (Exception e) {
            out.put("error", Json.map("code", -32000, "message", String.valueOf(e.getMessage())));
        }
        return Json.write(out);
    }

    public static String callRPC(String inputJSON) { return rpc(inputJSON, false); }

    public static String callPrivateRPC(String inputJSON) { return rpc(inputJSON, true); }

    // while on, each sent transaction gives signal notification
    public static String startLocalNotifications() {
        Profiles.running();
        if (notifications) throw new IllegalStateException("local notifications are started already");
        notifications = true;
        return Json.ok();
    }

    public static String stopLocalNotifications() {
        if (!notifications) throw new IllegalStateException("local notifications are not started");
        notifications = false;
        return Json.ok();
    }

    public static String toggleCentralizedMetrics(String requestJSON) {
        metricsEnabled = Json.flag(Json.parse(requestJSON), "Enabled");
        metricsConfirmed = true;
        return Json.ok();
    }

    public static String centralizedMetricsInfo() { return Json.write(Json.map("Enabled", metricsEnabled, "UserConfirmed", metricsConfirmed)); }

    public static String addCentralizedMetric(String metricJSON) {
        ObjectNode m = (ObjectNode) Json.parse(metricJSON);
        if (!metricsEnabled) throw new IllegalStateException("centralized metrics are disabled");
        String id = UUID.randomUUID().toString();
        metrics.add(m.put("ID", id));
        return Json.result(id);
    }

    public static String initLogging(String logSettingsJSON) {
        JsonNode in = Json.parse(logSettingsJSON);
        logFile = Json.flag(in, "Enabled") ? Path.of(Json.need(in, "File")) : null;
        requestLog = Json.flag(in, "LogRequestGo") ? Path.of(Json.need(in, "LogRequestFile")) : null;
        log("logging on at level " + Json.str(in, "Level"));
        return Json.ok();
    }

    public static String exportNodeLogs() {
        if (logFile == null) throw new IllegalStateException("logging is not on");
        return Json.result(logFile.toString());
    }

    public static String startCPUProfile(String dataDir) throws Exception {
        if (cpu != null) throw new IllegalStateException("a CPU profile is running already");
        // This is a Java Flight Recorder recording of the JVM, written to cpu.jfr when
        // stopCPUProfiling stops it. Unlike the Go node's CPU profile, it samples Java code, not
        // Go code.
        Recording r = new Recording(Configuration.getConfiguration("profile"));
        r.setDestination(Files.createDirectories(Path.of(dataDir)).resolve("cpu.jfr"));
        r.start();
        cpu = r;
        return Json.ok();
    }

    public static String stopCPUProfiling() {
        if (cpu == null) throw new IllegalStateException("no CPU profile is running");
        cpu.stop();
        cpu.close();
        cpu = null;
        return Json.ok();
    }

    public static String writeHeapProfile(String dataDir) throws Exception {
        Path f = Files.createDirectories(Path.of(dataDir)).resolve("heap.hprof");
        Files.deleteIfExists(f);
        // This is a HotSpot dump of the Java heap in hprof format, holding only live objects since
        // the second argument is true. It is not a profile of the Go heap.
        ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(f.toString(), true);
        return Json.ok();
    }
}
