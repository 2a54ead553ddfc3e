/*
 * Checks the proxy types: new ones read as zero, null or false, setters are read back, equal field
 * values make equal objects, and toString lists each field with a trailing comma.
 */
package dorvevio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// Proxies keep their values in the stand-in's store, and equals, hashCode and toString
// follow the rules their comments state.
class ProxiesTest {
    @Test
    void valuesSetAreReadBackAndCompared() {
        MultiAccountGenerateParams p = new MultiAccountGenerateParams();
        assertEquals(0, p.getN());
        assertNull(p.getBip39Passphrase());
        p.setN(5);
        p.setMnemonicPhraseLength(12);
        // Exact hash values pin hashCode to the field values; q equals p only while all its values
        // match.
        assertEquals(34968, p.hashCode());
        assertEquals("MultiAccountGenerateParams{N:5,MnemonicPhraseLength:12,Bip39Passphrase:null,}", p.toString());

        MultiAccountGenerateParams q = new MultiAccountGenerateParams();
        q.setN(5);
        q.setMnemonicPhraseLength(12);
        assertEquals(p, q);
        q.setBip39Passphrase("x");
        assertNotEquals(p, q);
        assertEquals("x", q.getBip39Passphrase());

        APIDetailedResponse r = new APIDetailedResponse();
        assertFalse(r.getStatus());
        assertEquals(39308, r.hashCode());
        r.setStatus(true);
        r.setMessage("bad");
        assertTrue(r.getStatus());
        // error() gives Message for a response and Parameter for a field error.
        assertEquals("bad", r.error());
        APIFieldError f = new APIFieldError();
        f.setParameter("NetworkId");
        assertEquals("NetworkId", f.error());
        assertEquals(new APIFieldError(), new APIFieldError());
    }
}
