/*
 * Handle on a native value with no exposed fields, held only by refnum. Any two instances are
 * equal, hash to 1 and print as InitializeApplicationResponse{}.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class InitializeApplicationResponse implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    InitializeApplicationResponse(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    public InitializeApplicationResponse() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof InitializeApplicationResponse)) {
            return false;
        }
        // No fields remain to compare, so any non-null instance of this class matches.
        return true;
    }
    @Override
    public int hashCode() {
        // Arrays.hashCode of an empty array returns 1, consistent with every instance being equal.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("InitializeApplicationResponse").append("{");
        return b.append("}").toString();
    }
}
