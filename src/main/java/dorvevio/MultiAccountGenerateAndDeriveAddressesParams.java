/*
 * Handle on a native parameter record with no exposed fields, held by refnum. All instances are
 * equal, hash to 1 and print with empty braces.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class MultiAccountGenerateAndDeriveAddressesParams implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    MultiAccountGenerateAndDeriveAddressesParams(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    /**
     * Each call makes a new native value through __New, even though nothing in it can be read or
     * set from Java.
     */
    public MultiAccountGenerateAndDeriveAddressesParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MultiAccountGenerateAndDeriveAddressesParams)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // An empty array hashes to 1 under Arrays.hashCode.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiAccountGenerateAndDeriveAddressesParams").append("{");
        return b.append("}").toString();
    }
}
