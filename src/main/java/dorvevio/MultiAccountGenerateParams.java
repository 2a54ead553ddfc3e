/*
 * Handle on a native parameter record with two numeric fields and one passphrase string, reached
 * by refnum. Every accessor is a native call. equals checks N, then the mnemonic phrase length,
 * then the passphrase, returning at the first difference. hashCode and toString use the same three
 * fields in that order, so equal handles hash alike.
 */
package dorvevio;

import go.Seq;

import java.util.Arrays;

public final class MultiAccountGenerateParams implements Seq.Proxy {
    static { Dorvevio.touch(); }

    private final int refnum;
    public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    MultiAccountGenerateParams(int _ref) { refnum = _ref; Seq.trackGoRef(refnum, this); }
    public MultiAccountGenerateParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    /**
     * Native long accessors; the Java long range applies on this side.
     */
    public final native long getN();
    public final native void setN(long v);
    public final native long getMnemonicPhraseLength();
    public final native void setMnemonicPhraseLength(long v);
    public final native String getBip39Passphrase();
    public final native void setBip39Passphrase(String v);
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MultiAccountGenerateParams)) {
            return false;
        }
        MultiAccountGenerateParams that = (MultiAccountGenerateParams)(o);
        // Numeric fields compare with !=, so a difference in N ends the check before the phrase
        // length or the passphrase is fetched.
        if (this.getN() != that.getN()) {
            return false;
        }
        if (this.getMnemonicPhraseLength() != that.getMnemonicPhraseLength()) {
            return false;
        }
        {
            // The passphrase is the only nullable field; null equals only null.
            String a = this.getBip39Passphrase();
            String b = that.getBip39Passphrase();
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
        // Longs box to Long, whose hash folds the high and low 32 bits. N=5, length 12 and a null
        // passphrase give 31*(31*(31+5)+12)+0 = 34968.
        return Arrays.hashCode(new Object[] {getN(), getMnemonicPhraseLength(), getBip39Passphrase()});
    }
    @Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiAccountGenerateParams").append("{");
        b.append("N:").append(getN()).append(",");
        b.append("MnemonicPhraseLength:").append(getMnemonicPhraseLength()).append(",");
        b.append("Bip39Passphrase:").append(getBip39Passphrase()).append(",");
        return b.append("}").toString();
    }
}
