/*
 * Drives the node calls: first what is refused while no node runs, then configuration, fleets,
 * peers and JSON-RPC on a running node, then local notifications, centralized metrics, logging and
 * profiling. Each test gets its own temporary root, and start() initializes the application there
 * and creates and logs into a profile, which starts the node. Errors come in an "error" field,
 * except in JSON-RPC answers, where the error is an object with a code.
 */
package dorvevio;

import static dorvevio.Calls.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

// The running node, and notifications, metrics, logs and profiles of the process.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NodeTest {
    /**
     * A well-formed enode URL: 128 hex digits of node ID, then a loopback host and port.
     */
    static final String ENODE = "enode://" + "ab".repeat(64) + "@127.0.0.1:30303";
    @TempDir Path root;

    /**
     * createAccountAndLogin has to follow initializeApplication, since the profile is created
     * under the DataDir given there.
     */
    void start() throws Exception {
        json(Dorvevio.initializeApplication(obj("DataDir", root.toString())));
        assertEquals(OK, Dorvevio.createAccountAndLogin(obj("DisplayName", "N", "Password", "pw")));
    }

    /**
     * Order 1 runs this before the other tests of the class, so the refusals are seen before
     * start() is called here.
     */
    @Test
    @Order(1)
    void refusedWithoutTheNodeOrBadInput() throws Exception {
        assertEquals("logging is not on", error(Dorvevio.exportNodeLogs()));
        assertEquals("no CPU profile is running", error(Dorvevio.stopCPUProfiling()));
        assertEquals("centralized metrics are disabled", error(Dorvevio.addCentralizedMetric("{}")));
        // Each of these calls needs a running node and gets the same refusal.
        for (String answer : new String[] {Dorvevio.getNodeConfig(), Dorvevio.addPeer(ENODE), Dorvevio.resetChainData(),
                Dorvevio.callRPC("{\"method\":\"net_version\"}"), Dorvevio.startLocalNotifications()})
            assertEquals("the node is not running", error(answer));
        // A config without DataDir validates to Status false with the first field error naming
        // DataDir, while unparseable JSON is an error rather than a failed status.
        var invalid = json(Dorvevio.validateNodeConfig("{\"NetworkId\":1}"));
        assertFalse(invalid.get("Status").asBoolean());
        assertEquals("DataDir", invalid.get("FieldErrors").get(0).get("Parameter").asText());
        assertTrue(error(Dorvevio.validateNodeConfig("{")).startsWith("malformed JSON"));
        start();
        assertEquals("unknown fleet nowhere", error(Dorvevio.switchFleet("nowhere", "")));
        // An enode whose ID is only "12" is refused.
        assertTrue(error(Dorvevio.addPeer("enode://12@127.0.0.1:1")).startsWith("invalid enode"));
        // -32601 is the JSON-RPC code for a method not found; callRPC does not serve
        // personal_sign, which callPrivateRPC serves below.
        assertEquals(-32601, json(Dorvevio.callRPC("{\"id\":1,\"method\":\"personal_sign\"}")).get("error").get("code").asInt());
        assertEquals("local notifications are not started", error(Dorvevio.stopLocalNotifications()));
    }

    @Test
    void configFleetsPeersAndRpc() throws Exception {
        start();
        // The config the running node reports passes its own validation.
        assertTrue(json(Dorvevio.validateNodeConfig(Dorvevio.getNodeConfig())).get("Status").asBoolean());
        // The first fleet listed is taken so the test does not rely on particular names; switching
        // to it with an empty configJSON must show in ClusterConfig.
        String fleet = json(Dorvevio.fleets()).get("Fleets").fieldNames().next();
        assertEquals(OK, Dorvevio.switchFleetV2(obj("fleet", fleet, "configJSON", "")));
        assertEquals(fleet, json(Dorvevio.getNodeConfig()).get("ClusterConfig").get("Fleet").asText());
        assertEquals(OK, Dorvevio.addPeer(ENODE));
        // After a reset the chaindata folder exists under the DataDir.
        assertEquals(OK, Dorvevio.resetChainData());
        assertTrue(Files.isDirectory(Path.of(json(Dorvevio.getNodeConfig()).get("DataDir").asText(), "chaindata")));
        assertEquals("1", json(Dorvevio.callRPC("{\"jsonrpc\":\"2.0\",\"id\":7,\"method\":\"net_version\"}")).get("result").asText());
        String address = json(Dorvevio.callRPC("{\"id\":1,\"method\":\"eth_accounts\"}")).get("result").get(0).asText();
        // personal_sign takes data, address and password; personal_ecRecover on that data and
        // signature must return the same address.
        String sig = json(Dorvevio.callPrivateRPC(obj("id", 2, "method", "personal_sign", "params", new String[] {"0x6869", address, "pw"}))).get("result").asText();
        assertEquals(address, json(Dorvevio.callPrivateRPC(obj("method", "personal_ecRecover", "params", new String[] {"0x6869", sig}))).get("result").asText());
    }

    @Test
    void notificationsMetricsLogsAndProfiles() throws Exception {
        start();
        assertEquals(OK, Dorvevio.startLocalNotifications());
        // A second start is refused while notifications run.
        assertTrue(error(Dorvevio.startLocalNotifications()).contains("already"));
        assertEquals(OK, Dorvevio.stopLocalNotifications());

        assertEquals(OK, Dorvevio.toggleCentralizedMetrics("{\"enabled\":true}"));
        // Enabling sets both Enabled and UserConfirmed, and the answer is compared as exact text,
        // key order included.
        assertEquals("{\"Enabled\":true,\"UserConfirmed\":true}", Dorvevio.centralizedMetricsInfo());
        assertFalse(json(Dorvevio.addCentralizedMetric("{\"eventName\":\"e\"}")).get("result").asText().isEmpty());

        Path log = root.resolve("node.log"), requests = root.resolve("requests.log");
        // LogRequestGo makes each call and its arguments go to the request file, in the form
        // "appStateChange [\"background\"]" checked below.
        assertEquals(OK, Dorvevio.initLogging(obj("Enabled", true, "File", log.toString(), "Level", "INFO",
            "LogRequestGo", true, "LogRequestFile", requests.toString())));
        // appStateChange gives no answer worth checking, so its effect is seen only in the log
        // files.
        Dorvevio.appStateChange("background");
        assertEquals(OK, Dorvevio.connectionChangeV2(obj("onlineState", "wifi", "expensive", 1)));
        assertEquals(log.toString(), json(Dorvevio.exportNodeLogs()).get("result").asText());
        assertTrue(Files.readString(log).contains("app state change: background"));
        assertTrue(Files.readString(log).contains("connection change: wifi, expensive 1"));
        assertTrue(Files.readString(requests).contains("appStateChange [\"background\"]"));
        assertEquals(OK, Dorvevio.initLogging("{}"));

        // The CPU profile is written as cpu.jfr into the given directory once stopped, and the
        // heap profile as heap.hprof; both must be non-empty.
        assertEquals(OK, Dorvevio.startCPUProfile(root.toString()));
        assertEquals(OK, Dorvevio.stopCPUProfiling());
        assertTrue(Files.size(root.resolve("cpu.jfr")) > 0);
        assertEquals(OK, Dorvevio.writeHeapProfile(root.toString()));
        assertTrue(Files.size(root.resolve("heap.hprof")) > 0);
    }
}
