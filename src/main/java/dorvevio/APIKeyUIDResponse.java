/*
 * Handle on a native value with one key UID string, identified by refnum. Each accessor is a
 * native call. Equality, hashing and printing depend only on the current key UID, so changing it
 * through setKeyUID changes the result of later hashCode calls.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class APIKeyUIDResponse implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    APIKeyUIDResponse(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    public APIKeyUIDResponse() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    /**
     * Because setKeyUID alters hashCode, a handle used as a key in a hash-based collection must
     * not have its key UID changed while it is stored there.
     */
    public final native String getKeyUID();
    public final native void setKeyUID(String v);
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof APIKeyUIDResponse)) {
            return false;
        }
        APIKeyUIDResponse that = (APIKeyUIDResponse)(o);
        {
            String a = this.getKeyUID();
            String b = that.getKeyUID();
            // Two null key UIDs count as equal; a null on one side only is a mismatch.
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
        return Arrays.hashCode(new Object[] {getKeyUID()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("APIKeyUIDResponse").append("{");
        b.append("KeyUID:").append(getKeyUID()).append(",");
        return b.append("}").toString();
    }
}
