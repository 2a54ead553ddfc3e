/*
 * Handle on a native logging request made of a boolean flag and a file string, reached by refnum.
 * Both fields are read natively on every access. equals compares the flag first and the file
 * second. hashCode and toString use the same two fields in the same order, so the three stay
 * consistent.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class InitLoggingRequest implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    InitLoggingRequest(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    public InitLoggingRequest() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    /**
     * Boolean native accessors compare with != in equals, because primitives have no null case to
     * handle.
     */
    public final native boolean getLogRequestGo();
    public final native void setLogRequestGo(boolean v);
    public final native String getLogRequestFile();
    public final native void setLogRequestFile(String v);
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof InitLoggingRequest)) {
            return false;
        }
        InitLoggingRequest that = (InitLoggingRequest)(o);
        // A differing flag returns false before the file string is fetched across the native
        // boundary.
        if (this.getLogRequestGo() != that.getLogRequestGo()) {
            return false;
        }
        {
            String a = this.getLogRequestFile();
            String b = that.getLogRequestFile();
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
        // The boolean boxes to 1231 for true or 1237 for false. Flag false with a null file gives
        // 31*(31+1237)+0 = 39308.
        return Arrays.hashCode(new Object[] {getLogRequestGo(), getLogRequestFile()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("InitLoggingRequest").append("{");
        b.append("LogRequestGo:").append(getLogRequestGo()).append(",");
        // A null file prints as null, so a request with only the flag set reads
        // InitLoggingRequest{LogRequestGo:true,LogRequestFile:null,}.
        b.append("LogRequestFile:").append(getLogRequestFile()).append(",");
        return b.append("}").toString();
    }
}
