// Stand-in node: the JSON conventions of its answers, and keys read without regard to case.
package go.dorvevio;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
    static final ObjectMapper M = new ObjectMapper();

    private Json() {}

    static JsonNode parse(String text) {
        try {
            JsonNode n = M.readTree(text == null ? "" : text);
            if (n == null || n.isMissingNode()) throw new IllegalArgumentException("empty JSON");
            return n;
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            throw new IllegalArgumentException("malformed JSON: " + e.getOriginalMessage());
        }
    }

    // the field named key in any case, or null
    static JsonNode get(JsonNode o, String key) {
        if (o == null || !o.isObject()) return null;
        for (Iterator<String> it = o.fieldNames(); it.hasNext(); ) {
            String k = it.next();
            if (k.equalsIgnoreCase(key)) return o.get(k).isNull() ? null : o.get(k);
        }
        return null;
    }

    // a string field; an object or array field as its JSON text
    static String str(JsonNode o, String key) {
        JsonNode n = get(o, key);
        return n == null ? null : n.isValueNode() ? n.asText() : n.toString();
    }

    // a boolean field, false when missing
    static boolean flag(JsonNode o, String key) {
        JsonNode n = get(o, key);
        return n != null && n.asBoolean();
    }

    // a number field, 0 when missing
    static long num(JsonNode o, String key) {
        JsonNode n = get(o, key);
        return n == null ? 0 : n.asLong();
    }

    static String need(JsonNode o, String key) {
        String s = str(o, key);
        if (s == null || s.isEmpty()) throw new IllegalArgumentException(key + " is required");
        return s;
    }

    // an ordered map from key, value pairs
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String write(Object v) {
        try {
            return M.writeValueAsString(v);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String ok() { return error(""); }

    static String error(String message) { return write(map("error", message)); }

    static String result(Object v) { return write(map("result", v)); }
}
