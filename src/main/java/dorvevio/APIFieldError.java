/*
 * Handle on a native value holding a single parameter string, reached through refnum. Field access
 * is native on every call. equals, hashCode and toString all go through getParameter, so they
 * agree on content, and error() stays outside them.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class APIFieldError implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    APIFieldError(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    /**
     * Obtains a fresh refnum from native __New, then registers this proxy with trackGoRef so the
     * native value's lifetime follows this object.
     */
    public APIFieldError() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    public final native String getParameter();
    public final native void setParameter(String v);
    public native String error();
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof APIFieldError)) {
            return false;
        }
        APIFieldError that = (APIFieldError)(o);
        {
            String a = this.getParameter();
            String b = that.getParameter();
            // A null parameter equals only another null; otherwise String.equals decides, and
            // a.equals(null) returns false.
            if (a == null) {
                if (b != null) { return false; }
            } else {
                if (!a.equals(b)) { return false; }
            }
        }
        return true;
    }
    @Override
    public int hashCode() {
        // A null parameter hashes as 31*1+0 = 31, which matches equals, since all null-parameter
        // handles compare equal.
        return Arrays.hashCode(new Object[] {getParameter()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("APIFieldError").append("{");
        b.append("Parameter:").append(getParameter()).append(",");
        return b.append("}").toString();
    }
}
