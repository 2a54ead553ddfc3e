// Stand-in for the Go package dorvevio and the node beneath it, which can't be had here. This is
// the one entry that stubs/gojni.c calls for every native method: proxy calls go to the Store,
// Dorvevio's calls to the public static method of the same name in the area classes, and a V2
// form to its positional form. Every call answers JSON text; a failure {"error":"message"}.
package go.dorvevio;

import com.fasterxml.jackson.databind.JsonNode;

import dorvevio.Dorvevio;
import dorvevio.SignalHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Node {
    private static final Map<String, Method> calls = new HashMap<>();
    private static SignalHandler handler;

    static {
        for (Class<?> c : List.of(Accounts.class, Profiles.class, NodeCalls.class, Signing.class, Encoding.class, Identity.class, Pairing.class))
            for (Method m : c.getDeclaredMethods())
                if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())) calls.put(m.getName(), m);
    }

    private Node() {}

    public static Object call(String cls, String name, int ref, Object[] args) {
        if (!cls.equals("Dorvevio")) return Store.call(cls, name, ref, args);
        if (name.equals("_init")) return null;
        if (name.equals("setMobileSignalHandler")) {
            handler = (SignalHandler) args[0];
            return null;
        }
        try {
            NodeCalls.request(name, args);
            return invoke(name, args);
        } catch (Exception e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            return Json.error(t.getMessage() == null ? t.toString() : t.getMessage());
        }
    }

    private static Object invoke(String name, Object[] args) throws Exception {
        Method m = calls.get(name);
        if (m != null) return m.invoke(null, args);
        if (!name.endsWith("V2")) throw new UnsupportedOperationException(name + " is not in the stand-in");
        // a V2 form: its keys are the parameter names of the positional form
        String form = name.substring(0, name.length() - 2);
        JsonNode in = Json.parse((String) args[0]);
        for (Method f : Dorvevio.class.getMethods()) {
            if (!f.getName().equals(form)) continue;
            Parameter[] ps = f.getParameters();
            Object[] a = new Object[ps.length];
            for (int i = 0; i < ps.length; i++) {
                a[i] = ps[i].getType() == long.class ? (Object) Json.num(in, ps[i].getName()) : Json.str(in, ps[i].getName());
            }
            Object r = invoke(form, a);
            return r == null ? Json.ok() : r;
        }
        throw new UnsupportedOperationException(name + " has no positional form");
    }

    // hands {"type":type,"event":event} to the caller's SignalHandler
    static void signal(String type, Object event) {
        if (handler != null) handler.handleSignal(Json.write(Json.map("type", type, "event", event)));
    }
}
