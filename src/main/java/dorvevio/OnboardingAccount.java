/*
 * Holds seven strings as a Java proxy for a Go value: an ID, plus address and public-key pairs for
 * the account, the wallet and the chat. None of the strings are stored in Java; each accessor is a
 * native call on the Go value named by refnum. equals, hashCode and toString each read all seven
 * through the getters, so a single call makes up to seven native reads.
 */
package dorvevio;

import go.Seq;

public final class OnboardingAccount implements Seq.Proxy {
    static { Dorvevio.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a value created on the Go side by adopting its reference number. Like the public
     * constructor, it registers with Seq so the Go value can be released after this proxy is
     * collected.
     */
    OnboardingAccount(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public OnboardingAccount() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getID();
    public final native void setID(String v);
    
    public final native String getAddress();
    public final native void setAddress(String v);
    
    public final native String getPubKey();
    public final native void setPubKey(String v);
    
    public final native String getWalletAddress();
    public final native void setWalletAddress(String v);
    
    public final native String getWalletPubKey();
    public final native void setWalletPubKey(String v);
    
    public final native String getChatAddress();
    public final native void setChatAddress(String v);
    
    public final native String getChatPubKey();
    public final native void setChatPubKey(String v);
    
    /**
     * Compares fields in the order ID, Address, PubKey, WalletAddress, WalletPubKey, ChatAddress,
     * ChatPubKey, and returns false at the first mismatch. Later fields are then not read. Two
     * nulls in the same field count as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof OnboardingAccount)) {
            return false;
        }
        OnboardingAccount that = (OnboardingAccount)o;
        
        { String v0 = this.getID();
          String v1 = that.getID();
          if (v0 == null) {
            if (v1 != null) {
              return false;
            }
          } else if (!v0.equals(v1)) {
          return false;
          }
        }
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
        { String v0 = this.getPubKey();
          String v1 = that.getPubKey();
          if (v0 == null) {
            if (v1 != null) {
              return false;
            }
          } else if (!v0.equals(v1)) {
          return false;
          }
        }
        { String v0 = this.getWalletAddress();
          String v1 = that.getWalletAddress();
          if (v0 == null) {
            if (v1 != null) {
              return false;
            }
          } else if (!v0.equals(v1)) {
          return false;
          }
        }
        { String v0 = this.getWalletPubKey();
          String v1 = that.getWalletPubKey();
          if (v0 == null) {
            if (v1 != null) {
              return false;
            }
          } else if (!v0.equals(v1)) {
          return false;
          }
        }
        { String v0 = this.getChatAddress();
          String v1 = that.getChatAddress();
          if (v0 == null) {
            if (v1 != null) {
              return false;
            }
          } else if (!v0.equals(v1)) {
          return false;
          }
        }
        { String v0 = this.getChatPubKey();
          String v1 = that.getChatPubKey();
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
        // With all seven fields null, the result is 31 to the 7th power, 27512614111. This wraps
        // in int arithmetic to 1742810335, and equal objects still match because both sides
        // compute the same way.
        return java.util.Arrays.hashCode(new Object[] {getID(), getAddress(), getPubKey(), getWalletAddress(), getWalletPubKey(), getChatAddress(), getChatPubKey()});
    }
    
    /**
     * The seven fields print in the same order as in equals, each followed by a comma. An all-null
     * object prints every field as null, ending in ChatPubKey:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("OnboardingAccount").append("{");
        b.append("ID:").append(getID()).append(",");
        b.append("Address:").append(getAddress()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("WalletAddress:").append(getWalletAddress()).append(",");
        b.append("WalletPubKey:").append(getWalletPubKey()).append(",");
        b.append("ChatAddress:").append(getChatAddress()).append(",");
        b.append("ChatPubKey:").append(getChatPubKey()).append(",");
        return b.append("}").toString();
    }
}
