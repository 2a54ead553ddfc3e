/*
 * Handle on a native parameter record holding one account ID string, accessed through refnum. Both
 * accessors are native. equals, hashCode and toString depend only on the account ID, so two
 * handles with the same ID are interchangeable as map keys unless one is later changed.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class MultiAccountDeriveAddressesParams implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    MultiAccountDeriveAddressesParams(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    /**
     * Creates the native record through __New and registers this proxy for it; the account ID must
     * then be set through setAccountID.
     */
    public MultiAccountDeriveAddressesParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    public final native String getAccountID();
    public final native void setAccountID(String v);
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MultiAccountDeriveAddressesParams)) {
            return false;
        }
        MultiAccountDeriveAddressesParams that = (MultiAccountDeriveAddressesParams)(o);
        {
            String a = this.getAccountID();
            String b = that.getAccountID();
            // Null matches only null; any non-null ID must be equal by String.equals.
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
        // With account ID "a", the hash is 31*1+97 = 128.
        return Arrays.hashCode(new Object[] {getAccountID()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiAccountDeriveAddressesParams").append("{");
        b.append("AccountID:").append(getAccountID()).append(",");
        return b.append("}").toString();
    }
}
