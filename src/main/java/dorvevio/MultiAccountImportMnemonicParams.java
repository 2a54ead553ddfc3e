/*
 * Holds two strings, a mnemonic phrase and a passphrase, in a Java proxy for a Go value. The data
 * lives on the Go side: the class has no field but refnum, and each getter and setter is a native
 * call. The public constructor allocates a new Go value, and the package-private one wraps a
 * number handed over by Go; both register with Seq. equals, hashCode and toString read the data
 * through the getters.
 */
package dorvevio;

import go.Seq;

public final class MultiAccountImportMnemonicParams implements Seq.Proxy {
    static { Dorvevio.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    MultiAccountImportMnemonicParams(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public MultiAccountImportMnemonicParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getMnemonicPhrase();
    public final native void setMnemonicPhrase(String v);
    
    public final native String getBip39Passphrase();
    public final native void setBip39Passphrase(String v);
    
    /**
     * Compares field values, not reference numbers, so proxies over two different Go values are
     * equal when both strings match. Two nulls count as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MultiAccountImportMnemonicParams)) {
            return false;
        }
        MultiAccountImportMnemonicParams that = (MultiAccountImportMnemonicParams)o;
        
        { String v0 = this.getMnemonicPhrase();
          String v1 = that.getMnemonicPhrase();
          if (v0 == null) {
            if (v1 != null) {
              return false;
            }
          } else if (!v0.equals(v1)) {
          return false;
          }
        }
        { String v0 = this.getBip39Passphrase();
          String v1 = that.getBip39Passphrase();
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
        return java.util.Arrays.hashCode(new Object[] {getMnemonicPhrase(), getBip39Passphrase()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiAccountImportMnemonicParams").append("{");
        b.append("MnemonicPhrase:").append(getMnemonicPhrase()).append(",");
        b.append("Bip39Passphrase:").append(getBip39Passphrase()).append(",");
        return b.append("}").toString();
    }
}
