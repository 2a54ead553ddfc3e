package dorvevio;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

// What the tests share: JSON in and out, and the answer of a call that returns nothing.
final class Calls {
    static final ObjectMapper M = new ObjectMapper();
    static final String OK = "{\"error\":\"\"}";
    static final String WALLET = "m/44'/60'/0'/0/0";

    static JsonNode json(String s) throws Exception { return M.readTree(s); }

    // a JSON object from key, value pairs
    static String obj(Object... kv) throws Exception {
        Map<Object, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return M.writeValueAsString(m);
    }

    static String error(String answer) throws Exception { return json(answer).path("error").asText(); }
}
