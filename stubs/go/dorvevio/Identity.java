// Stand-in node: an identity drawn from the keccak hash of a public key (alias from the
// stand-in's own word lists, identicon, emoji and colour hashes), image crops, and the image
// server's self-signed certificate through Bouncy Castle.
package go.dorvevio;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import org.web3j.crypto.Hash;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public final class Identity {
    private static final List<String> ADJECTIVES = List.of("Brave", "Calm", "Clever", "Eager", "Gentle", "Happy", "Jolly", "Kind",
        "Lively", "Nimble", "Proud", "Quiet", "Swift", "Tidy", "Witty", "Zesty");
    private static final List<String> ANIMALS = List.of("Badger", "Beaver", "Crane", "Dolphin", "Falcon", "Gecko", "Heron", "Ibex",
        "Koala", "Lynx", "Marmot", "Otter", "Panda", "Raven", "Tapir", "Walrus");
    private static final List<String> EMOJIS = List.of("😀", "🐱", "🌵", "🍀", "🍎", "🚀", "🎈", "⭐", "🌙", "🔥", "🌊", "🎵", "🍄", "🐝", "🦊", "🐢");
    private static String cert;

    private Identity() {}

    private static int[] hash(String pubKey) {
        byte[] h = Hash.sha3(Encoding.hexKey(pubKey));
        int[] out = new int[h.length];
        for (int i = 0; i < h.length; i++) out[i] = h[i] & 0xff;
        return out;
    }

    public static String generateAlias(String pubKey) {
        int[] h = hash(pubKey);
        return Json.result(ADJECTIVES.get(h[0] % 16) + " " + ADJECTIVES.get(h[1] % 16) + " " + ANIMALS.get(h[2] % 16));
    }

    public static String isAlias(String term) {
        String[] w = term == null ? new String[0] : term.split(" ");
        return Json.result(w.length == 3 && ADJECTIVES.contains(w[0]) && ADJECTIVES.contains(w[1]) && ANIMALS.contains(w[2]));
    }

    private static String uri(BufferedImage img, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return "data:image/" + format + ";base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // a 5 by 5 pattern, mirrored left to right, in a colour from the hash
    public static String identicon(String pubKey) throws Exception {
        int[] h = hash(pubKey);
        BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 50, 50);
        g.setColor(new Color(h[29], h[30], h[31]));
        for (int y = 0; y < 5; y++)
            for (int x = 0; x < 3; x++)
                if (h[y * 3 + x] % 2 == 1) {
                    g.fillRect(x * 10, y * 10, 10, 10);
                    g.fillRect((4 - x) * 10, y * 10, 10, 10);
                }
        g.dispose();
        return Json.result(uri(img, "png"));
    }

    public static String emojiHash(String publicKey) {
        int[] h = hash(publicKey);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 8; i++) out.add(EMOJIS.get(h[i] % 16));
        return Json.write(out);
    }

    public static String colorHash(String pubKey) {
        int[] h = hash(pubKey);
        List<int[]> out = new ArrayList<>();
        for (int i = 0; i < 8; i++) out.add(new int[] {1 + h[i] % 4, h[i + 8] % 12});
        return Json.write(out);
    }

    public static String colorID(String pubKey) { return Json.result(hash(pubKey)[31] % 32); }

    private static BufferedImage resized(BufferedImage src, int side) {
        double f = (double) side / Math.max(src.getWidth(), src.getHeight());
        int w = Math.max(1, (int) Math.round(src.getWidth() * f)), h = Math.max(1, (int) Math.round(src.getHeight() * f));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return img;
    }

    // the rectangle from (aX, aY) to (bX, bY), as a large and a thumbnail JPEG
    public static String generateImages(String filepath, long aX, long aY, long bX, long bY) throws Exception {
        File f = new File(filepath == null ? "" : filepath);
        BufferedImage src = f.isFile() ? ImageIO.read(f) : null;
        if (src == null) throw new IllegalArgumentException("no image at " + filepath);
        if (aX < 0 || aY < 0 || bX <= aX || bY <= aY || bX > src.getWidth() || bY > src.getHeight())
            throw new IllegalArgumentException("the rectangle is empty or outside the image");
        BufferedImage crop = src.getSubimage((int) aX, (int) aY, (int) (bX - aX), (int) (bY - aY));
        List<Object> out = new ArrayList<>();
        for (Object[] t : new Object[][] {{"large", 240}, {"thumbnail", 80}}) {
            BufferedImage img = resized(crop, (Integer) t[1]);
            out.add(Json.map("type", t[0], "uri", uri(img, "jpeg"), "width", img.getWidth(), "height", img.getHeight()));
        }
        return Json.write(out);
    }

    // made once a process
    public static synchronized String imageServerTLSCert() throws Exception {
        if (cert == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
            gen.initialize(256);
            KeyPair k = gen.generateKeyPair();
            X500Name name = new X500Name("CN=localhost");
            long now = System.currentTimeMillis();
            JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60_000),
                new Date(now + 365L * 86_400_000), name, k.getPublic());
            b.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName[] {new GeneralName(GeneralName.dNSName, "localhost"), new GeneralName(GeneralName.iPAddress, "127.0.0.1")}));
            byte[] der = b.build(new JcaContentSignerBuilder("SHA256withECDSA").build(k.getPrivate())).getEncoded();
            cert = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(der) + "\n-----END CERTIFICATE-----\n";
        }
        return Json.result(cert);
    }
}
