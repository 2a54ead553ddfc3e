/*
 * Carries a boolean status and an error string as a Java proxy for a Go value. Both are read and
 * written natively. Equality compares the status first and then the error, with two null errors
 * counting as equal.
 */
package dorvevio;

import go.Seq;

public final class NotifyResult implements Seq.Proxy {
    static { Dorvevio.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    NotifyResult(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public NotifyResult() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native boolean getStatus();
    public final native void setStatus(boolean v);
    
    public final native String getError();
    public final native void setError(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NotifyResult)) {
            return false;
        }
        NotifyResult that = (NotifyResult)o;
        
        // The primitive status is compared with != before the string, so a mismatch returns
        // without reading the error from native code.
        if (this.getStatus() !=
          that.getStatus()) {
            return false;
        }
        { String v0 = this.getError();
          String v1 = that.getError();
          if (v0 == null) {
            if (v1 != null) {
              return false;
            }
          } else if (!v0.equals(v1)) {
          return false;
          }
        }
        return true;
    }
    
    /**
     * The boolean is boxed, and Boolean.TRUE hashes to 1231. Status true with a null error gives
     * (31 + 1231) * 31 + 0 = 39122.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getStatus(), getError()});
    }
    
    /**
     * Status true with error e prints as NotifyResult{Status:true,Error:e,}, with a comma after
     * every field, including the last.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NotifyResult").append("{");
        b.append("Status:").append(getStatus()).append(",");
        b.append("Error:").append(getError()).append(",");
        return b.append("}").toString();
    }
}
