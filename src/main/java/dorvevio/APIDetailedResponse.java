/*
 * Java handle on a natively held record with a status flag and a message, reached only through the
 * integer refnum. Each getter and setter is a native call, so equals, hashCode and toString read
 * live values every time. Equality and hashing go by field content, never by refnum, so two
 * handles on different native values can compare equal.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class APIDetailedResponse implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    /**
     * Raises the native reference count before the refnum is passed on, so the value stays alive
     * for the new holder as well as for this proxy.
     */
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    APIDetailedResponse(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    public APIDetailedResponse() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    public final native boolean getStatus();
    public final native void setStatus(boolean v);
    public final native String getMessage();
    public final native void setMessage(String v);
    public native String error();
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof APIDetailedResponse)) {
            return false;
        }
        APIDetailedResponse that = (APIDetailedResponse)(o);
        // The boolean is checked first because it is cheap and lets a mismatch return before the
        // message string crosses the native boundary.
        if (this.getStatus() != that.getStatus()) {
            return false;
        }
        {
            String a = this.getMessage();
            String b = that.getMessage();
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
        // Booleans box to 1231 (true) or 1237 (false), so status true with a null message gives
        // 31*(31*1+1231)+0 = 39122.
        return Arrays.hashCode(new Object[] {getStatus(), getMessage()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("APIDetailedResponse").append("{");
        b.append("Status:").append(getStatus()).append(",");
        b.append("Message:").append(getMessage()).append(",");
        return b.append("}").toString();
    }
}
