/*
 * Handle on a native value that carries one message string, addressed by refnum. Two handles are
 * equal when both messages are null or equal strings, whatever their refnums. error() is a
 * separate native call that equals, hashCode and toString never use.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class APIError implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    /**
     * Adopts an existing refnum instead of creating a native value; being package-private, only
     * code in this package can wrap a reference this way.
     */
    APIError(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    public APIError() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    public final native String getMessage();
    public final native void setMessage(String v);
    public native String error();
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof APIError)) {
            return false;
        }
        APIError that = (APIError)(o);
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
        return Arrays.hashCode(new Object[] {getMessage()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("APIError").append("{");
        // The output keeps a trailing comma, e.g. APIError{Message:boom,}, and a null message
        // prints as null.
        b.append("Message:").append(getMessage()).append(",");
        return b.append("}").toString();
    }
}
