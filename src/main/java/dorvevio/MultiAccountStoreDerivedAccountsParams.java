/*
 * Carries one password string as a Java proxy for a Go value. The string is read and written
 * natively, and equals, hashCode and toString compare or print it through getPassword.
 */
package dorvevio;

import go.Seq;

public final class MultiAccountStoreDerivedAccountsParams implements Seq.Proxy {
    static { Dorvevio.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    MultiAccountStoreDerivedAccountsParams(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * __New allocates the Go value first, and only its returned number is then tracked. Later
     * setPassword calls write into that same Go value.
     */
    public MultiAccountStoreDerivedAccountsParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getPassword();
    public final native void setPassword(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MultiAccountStoreDerivedAccountsParams)) {
            return false;
        }
        MultiAccountStoreDerivedAccountsParams that = (MultiAccountStoreDerivedAccountsParams)o;
        
        { String v0 = this.getPassword();
          String v1 = that.getPassword();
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
        return java.util.Arrays.hashCode(new Object[] {getPassword()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiAccountStoreDerivedAccountsParams").append("{");
        b.append("Password:").append(getPassword()).append(",");
        return b.append("}").toString();
    }
}
