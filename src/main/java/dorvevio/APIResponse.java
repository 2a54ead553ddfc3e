/*
 * Handle on a native value carrying one error string, reached by refnum. Getters and setters are
 * native, and equals, hashCode and toString compare and show only that string. A null error is
 * valid and prints as null.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class APIResponse implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    APIResponse(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    public APIResponse() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    public final native String getError();
    public final native void setError(String v);
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof APIResponse)) {
            return false;
        }
        APIResponse that = (APIResponse)(o);
        {
            // Both sides are read afresh from native code here, so the result reflects the values
            // at this call, not at construction.
            String a = this.getError();
            String b = that.getError();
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
        // An error of "" hashes as 31*1+0 = 31, the same as null, so only equals tells the two
        // apart.
        return Arrays.hashCode(new Object[] {getError()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("APIResponse").append("{");
        b.append("Error:").append(getError()).append(",");
        return b.append("}").toString();
    }
}
