/*
 * Handle on a native record of eight strings: address and public key pairs for the base, wallet
 * and chat entries, plus a mnemonic and an error string. Every field is read and written through
 * native calls keyed by refnum. equals, hashCode and toString each walk the fields in the same
 * fixed order. A new field must be added to all three together, or equal handles could hash
 * differently.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class AccountInfo implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    AccountInfo(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    /**
     * Creates a new native record through __New. Its field values are whatever the native side
     * sets as defaults.
     */
    public AccountInfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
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
    public final native String getMnemonic();
    public final native void setMnemonic(String v);
    public final native String getError();
    public final native void setError(String v);
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AccountInfo)) {
            return false;
        }
        // Fields are checked one by one, and the first mismatch returns false at once, so the
        // remaining native getters are not called. With the addresses differing, only two
        // getAddress calls are made.
        AccountInfo that = (AccountInfo)(o);
        {
            // Each block below treats null as equal only to null, and any non-null value goes
            // through String.equals.
            String a = this.getAddress();
            String b = that.getAddress();
            if (a == null) {
                if (b != null) { return false; }
            } else {
                if (!a.equals(b)) { return false; }
            }
        }
        {
            String a = this.getPubKey();
            String b = that.getPubKey();
            if (a == null) {
                if (b != null) { return false; }
            } else {
                if (!a.equals(b)) { return false; }
            }
        }
        {
            String a = this.getWalletAddress();
            String b = that.getWalletAddress();
            if (a == null) {
                if (b != null) { return false; }
            } else {
                if (!a.equals(b)) { return false; }
            }
        }
        {
            String a = this.getWalletPubKey();
            String b = that.getWalletPubKey();
            if (a == null) {
                if (b != null) { return false; }
            } else {
                if (!a.equals(b)) { return false; }
            }
        }
        {
            String a = this.getChatAddress();
            String b = that.getChatAddress();
            if (a == null) {
                if (b != null) { return false; }
            } else {
                if (!a.equals(b)) { return false; }
            }
        }
        {
            String a = this.getChatPubKey();
            String b = that.getChatPubKey();
            if (a == null) {
                if (b != null) { return false; }
            } else {
                if (!a.equals(b)) { return false; }
            }
        }
        {
            String a = this.getMnemonic();
            String b = that.getMnemonic();
            if (a == null) {
                if (b != null) { return false; }
            } else {
                if (!a.equals(b)) { return false; }
            }
        }
        {
            // The error string counts toward equality, so two records with identical keys but
            // different error text are not equal.
            String a = this.getError();
            String b = that.getError();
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
        // Eight native reads per call. The hash is 31-based, so each field's position affects the
        // result. With every field null the result is 31^8, wrapped to int.
        return Arrays.hashCode(new Object[] {getAddress(), getPubKey(), getWalletAddress(), getWalletPubKey(), getChatAddress(), getChatPubKey(), getMnemonic(), getError()});
    }
    @Override
    public java.lang.String toString() {
        // Every field is printed, the mnemonic included, in declaration order, each followed by a
        // comma, so the text always ends ",}".
        StringBuilder b = new StringBuilder();
        b.append("AccountInfo").append("{");
        b.append("Address:").append(getAddress()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("WalletAddress:").append(getWalletAddress()).append(",");
        b.append("WalletPubKey:").append(getWalletPubKey()).append(",");
        b.append("ChatAddress:").append(getChatAddress()).append(",");
        b.append("ChatPubKey:").append(getChatPubKey()).append(",");
        b.append("Mnemonic:").append(getMnemonic()).append(",");
        b.append("Error:").append(getError()).append(",");
        return b.append("}").toString();
    }
}
