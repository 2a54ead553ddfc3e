/*
 * Checks what is derived from one public key, the crops made of an image file, and the image
 * server's certificate. Derived values are compared across repeated calls to show they are stable,
 * and image sizes are traced from a blank PNG written to a temporary directory.
 */
package dorvevio;

import static dorvevio.Calls.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Identity from a public key, image crops and the image server's certificate.
class IdentityTest {
    static final String KEY = EncodingTest.G;

    @Test
    void aliasHashesCropsAndCertificate(@TempDir Path dir) throws Exception {
        String alias = json(Dorvevio.generateAlias(KEY)).get("result").asText();
        // The alias depends only on the key, so a second call gives the same name; isAlias accepts
        // it and refuses a made-up two-word name.
        assertEquals(alias, json(Dorvevio.generateAlias(KEY)).get("result").asText());
        assertTrue(json(Dorvevio.isAlias(alias)).get("result").asBoolean());
        assertFalse(json(Dorvevio.isAlias("Brave Panda")).get("result").asBoolean());
        String png = json(Dorvevio.identicon(KEY)).get("result").asText();
        // The identicon is a data URI, and the Base64 after its comma decodes to an image.
        BufferedImage icon = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(png.substring(png.indexOf(',') + 1))));
        // Pixel columns 0 and 49 of the top row must match.
        assertEquals(icon.getRGB(0, 0), icon.getRGB(49, 0));
        assertEquals(8, json(Dorvevio.emojiHash(KEY)).size());
        assertEquals(2, json(Dorvevio.colorHash(KEY)).get(0).size());
        assertTrue(json(Dorvevio.colorID(KEY)).get("result").isInt());

        Path file = dir.resolve("in.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
        // The crop runs from (10,20) to (110,70), an area of 100 by 50; scaled to width 240 it
        // becomes 240 by 120, and the second image, 40 high, comes as a JPEG data URI.
        var images = json(Dorvevio.generateImagesV2(obj("filepath", file.toString(), "aX", 10, "aY", 20, "bX", 110, "bY", 70)));
        assertEquals(240, images.get(0).get("width").asInt());
        assertEquals(120, images.get(0).get("height").asInt());
        assertEquals(40, images.get(1).get("height").asInt());
        assertTrue(images.get(1).get("uri").asText().startsWith("data:image/jpeg;base64,"));

        String cert = json(Dorvevio.imageServerTLSCert()).get("result").asText();
        assertTrue(cert.startsWith("-----BEGIN CERTIFICATE-----"));
        // The certificate is PEM text and stays the same between calls.
        assertEquals(cert, json(Dorvevio.imageServerTLSCert()).get("result").asText());
    }

    @Test
    void refused(@TempDir Path dir) throws Exception {
        assertEquals("not a secp256k1 public key", error(Dorvevio.generateAlias("0x1234")));
        assertEquals("not a secp256k1 public key", error(Dorvevio.identicon("zabc")));
        assertTrue(error(Dorvevio.generateImages(dir.resolve("none.png").toString(), 0, 0, 1, 1)).startsWith("no image at"));
        Path file = dir.resolve("in.png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
        // Both x values are 5, so the crop has zero width and is refused as empty.
        assertTrue(error(Dorvevio.generateImages(file.toString(), 5, 5, 5, 10)).contains("empty"));
    }
}
