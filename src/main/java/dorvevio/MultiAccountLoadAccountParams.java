/*
 * Carries an address and a password as a Java proxy for a Go value. The object is either allocated
 * through __New or wrapped from a reference number passed by Go, and in both cases it is tracked
 * by Seq. Every accessor reads or writes the Go value natively, and the value-based equals,
 * hashCode and toString go through those accessors.
 */
package dorvevio;

import go.Seq;

public final class MultiAccountLoadAccountParams implements Seq.Proxy {
    static { Dorvevio.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    MultiAccountLoadAccountParams(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public MultiAccountLoadAccountParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getAddress();
    public final native void setAddress(String v);
    
    public final native String getPassword();
    public final native void setPassword(String v);
    
    /**
     * Checks the address first and returns at the first mismatch, so the password is read from
     * native code only when the addresses match.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MultiAccountLoadAccountParams)) {
            return false;
        }
        MultiAccountLoadAccountParams that = (MultiAccountLoadAccountParams)o;
        
        { String v0 = this.getAddress();
          String v1 = that.getAddress();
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
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getAddress(), getPassword()});
    }
    
    /**
     * Each field is followed by a comma, including the last. Address a and password p therefore
     * print as MultiAccountLoadAccountParams{Address:a,Password:p,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiAccountLoadAccountParams").append("{");
        b.append("Address:").append(getAddress()).append(",");
        b.append("Password:").append(getPassword()).append(",");
        return b.append("}").toString();
    }
}
