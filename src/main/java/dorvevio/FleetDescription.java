/*
 * Handle on a native value holding one default fleet string, addressed through refnum. The getter
 * and setter are native calls. equals, hashCode and toString depend only on that string, so two
 * handles with the same default fleet are interchangeable in sets and maps.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class FleetDescription implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    FleetDescription(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    /**
     * Each call creates a separate native value via __New, so two handles built this way are
     * distinct natives that may still compare equal by content.
     */
    public FleetDescription() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    public final native String getDefaultFleet();
    public final native void setDefaultFleet(String v);
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FleetDescription)) {
            return false;
        }
        FleetDescription that = (FleetDescription)(o);
        {
            String a = this.getDefaultFleet();
            String b = that.getDefaultFleet();
            // Null on both sides counts as a match; null against a string, in either order, is a
            // mismatch.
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
        return Arrays.hashCode(new Object[] {getDefaultFleet()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FleetDescription").append("{");
        // For a fleet named eth.prod the result is FleetDescription{DefaultFleet:eth.prod,}.
        b.append("DefaultFleet:").append(getDefaultFleet()).append(",");
        return b.append("}").toString();
    }
}
