/*
 * Carries one numeric score as a Java proxy for a Go value. The score is read and written natively
 * as a long, and equals, hashCode and toString each go through getScore.
 */
package dorvevio;

import go.Seq;

public final class PasswordScoreResponse implements Seq.Proxy {
    static { Dorvevio.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    PasswordScoreResponse(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public PasswordScoreResponse() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    /**
     * The score is a Java long, the type gomobile uses for Go int and int64. Java applies no range
     * limit of its own.
     */
    public final native long getScore();
    public final native void setScore(long v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PasswordScoreResponse)) {
            return false;
        }
        PasswordScoreResponse that = (PasswordScoreResponse)o;
        
        if (this.getScore() !=
          that.getScore()) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // The long is boxed, and Long.hashCode folds its two halves. A score of 3 gives 31 * 1 + 3
        // = 34.
        return java.util.Arrays.hashCode(new Object[] {getScore()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PasswordScoreResponse").append("{");
        b.append("Score:").append(getScore()).append(",");
        return b.append("}").toString();
    }
}
