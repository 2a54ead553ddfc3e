/*
 * Handle on a native value holding one password string, reached through refnum. The setter writes
 * into native memory, and the getter reads back from it on each call. equals, hashCode and
 * toString all use the password value, and toString includes it in plain text.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class GetPasswordStrengthRequest implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    GetPasswordStrengthRequest(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    public GetPasswordStrengthRequest() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    /**
     * Returns the value stored natively, so a handle made with the public constructor and never
     * set returns whatever the native side initialised.
     */
    public final native String getPassword();
    public final native void setPassword(String v);
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof GetPasswordStrengthRequest)) {
            return false;
        }
        GetPasswordStrengthRequest that = (GetPasswordStrengthRequest)(o);
        {
            String a = this.getPassword();
            String b = that.getPassword();
            // Two handles with no password set compare equal only if both getters return null, or
            // both return equal strings.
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
        // Delegates to String.hashCode through Arrays.hashCode, giving 31 plus the password's own
        // hash.
        return Arrays.hashCode(new Object[] {getPassword()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GetPasswordStrengthRequest").append("{");
        b.append("Password:").append(getPassword()).append(",");
        return b.append("}").toString();
    }
}
