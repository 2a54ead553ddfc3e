/*
 * Wraps a Go value with one string field in a Java proxy. getPrivateKey and setPrivateKey are
 * native calls, and equals, hashCode and toString read the value through them, so each of those
 * methods crosses into native code.
 */
package dorvevio;

import go.Seq;

public final class MultiAccountImportPrivateKeyParams implements Seq.Proxy {
    static { Dorvevio.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    MultiAccountImportPrivateKeyParams(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public MultiAccountImportPrivateKeyParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getPrivateKey();
    public final native void setPrivateKey(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MultiAccountImportPrivateKeyParams)) {
            return false;
        }
        MultiAccountImportPrivateKeyParams that = (MultiAccountImportPrivateKeyParams)o;
        
        { String v0 = this.getPrivateKey();
          String v1 = that.getPrivateKey();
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
    
    @Override public int hashCode() {
        // Arrays.hashCode over one element gives 31 plus the string's hash, or exactly 31 when the
        // value is null. This matches equals, which treats two nulls as equal.
        return java.util.Arrays.hashCode(new Object[] {getPrivateKey()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiAccountImportPrivateKeyParams").append("{");
        b.append("PrivateKey:").append(getPrivateKey()).append(",");
        return b.append("}").toString();
    }
}
