// Stand-in for the Go side's store of proxy values: the fields of each value by refnum, with the
// counts that go.Seq keeps. An unset field reads null; libgojni reads null as false or 0.
package go.dorvevio;

import java.util.HashMap;
import java.util.Map;

public final class Store {
    private static final Map<Integer, Map<String, Object>> values = new HashMap<>();
    private static final Map<Integer, Integer> counts = new HashMap<>();
    private static int next = 1;

    private Store() {}

    // __New, getX, setX and error() of a proxy class
    static synchronized Object call(String cls, String name, int ref, Object[] args) {
        if (name.equals("__New")) {
            values.put(next, new HashMap<>());
            return next++;
        }
        Map<String, Object> fields = values.get(ref);
        if (fields == null) throw new IllegalStateException("no value " + ref + " of " + cls);
        if (name.equals("error")) return fields.getOrDefault("Message", fields.get("Parameter"));
        if (name.startsWith("set")) fields.put(name.substring(3), args[0]);
        return fields.get(name.substring(3));
    }

    public static synchronized void inc(int ref) { counts.merge(ref, 1, Integer::sum); }

    // the value leaves the store when its count falls to 0
    public static synchronized void dec(int ref) {
        if (counts.merge(ref, -1, Integer::sum) <= 0) {
            counts.remove(ref);
            values.remove(ref);
        }
    }
}
