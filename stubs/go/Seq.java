// Stand-in for gomobile's Java runtime go.Seq: only the members the binding calls. It loads the
// stand-in libgojni and keeps the counts of the stand-in node's values by refnum.
package go;

import go.dorvevio.Store;

import java.lang.ref.Cleaner;

public class Seq {
    static { System.loadLibrary("gojni"); }

    private static final Cleaner cleaner = Cleaner.create();

    private Seq() {}

    // touch is called to make sure the library is loaded first
    public static void touch() {}

    // incGoRef adds one count to the value behind refnum
    public static void incGoRef(int refnum, Proxy p) { Store.inc(refnum); }

    // trackGoRef drops a count when the proxy p is collected; at 0 the value leaves the store
    public static void trackGoRef(int refnum, Proxy p) {
        Store.inc(refnum);
        cleaner.register(p, () -> Store.dec(refnum));
    }

    // A Java object that stands for a value on the Go side
    public interface Proxy {
        public int incRefnum();
    }
}
