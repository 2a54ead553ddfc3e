/*
 * Carries an account ID and a password as a Java proxy for a Go value. The only Java state is
 * refnum, and the accessors read and write the Go value natively. Equality and hashing use both
 * strings in the order AccountID, then Password.
 */
package dorvevio;

import go.Seq;

public final class MultiAccountStoreAccountParams implements Seq.Proxy {
    static { Dorvevio.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Used when Go hands over an existing value: it adopts that number instead of calling __New,
     * and registers it with Seq the same way.
     */
    MultiAccountStoreAccountParams(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public MultiAccountStoreAccountParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getAccountID();
    public final native void setAccountID(String v);
    
    public final native String getPassword();
    public final native void setPassword(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MultiAccountStoreAccountParams)) {
            return false;
        }
        MultiAccountStoreAccountParams that = (MultiAccountStoreAccountParams)o;
        
        { String v0 = this.getAccountID();
          String v1 = that.getAccountID();
          if (v0 == null) {
            if (v1 != null) {
              return false;
            }
          } else if (!v0.equals(v1)) {
          return false;
          }
        }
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
    
    /**
     * Two null fields give 31 * (31 * 1 + 0) + 0 = 961, so equal proxies always share a hash
     * because both sides read the same getters.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getAccountID(), getPassword()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiAccountStoreAccountParams").append("{");
        b.append("AccountID:").append(getAccountID()).append(",");
        b.append("Password:").append(getPassword()).append(",");
        return b.append("}").toString();
    }
}
