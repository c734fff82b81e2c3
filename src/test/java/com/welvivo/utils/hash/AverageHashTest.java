/*
 * Hashes in-memory PNGs with a filled left half and a black right half through the byte-array,
 * stream and Base64-string inputs, and checks the 576-character strings of 0s and 1s that come
 * back.
 */
package com.welvivo.utils.hash;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.bytedeco.javacpp.Loader;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class AverageHashTest {

    /**
     * 24 rows of twelve 1s then twelve 0s: the 24x24 grid expected when the left half is brighter
     * than the right.
     */
    private static final String LEFT_WHITE = String.join("", Collections.nCopies(24, "111111111111000000000000"));

    private final HashGen hashGen = new AverageHash();

    /**
     * Assume skips every test here on other platforms instead of failing them.
     */
    @BeforeClass
    public static void nativeFilesServed() {
        // OpenCV 3.0.0 presets ship Linux native files for x86-64 only.
        Assume.assumeTrue("linux-x86_64".equals(Loader.getPlatform()));
    }

    /**
     * Fresh BufferedImage pixels are zero, which leaves the unfilled right half black.
     */
    private static byte[] png(int size, int type, Color left) throws Exception {
        BufferedImage image = new BufferedImage(size, size, type);
        Graphics g = image.getGraphics();
        g.setColor(left);
        g.fillRect(0, 0, size / 2, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void bytesHashImageShrunkTo24() throws Exception {
        // A 48x48 source still yields 576 characters, so the image is expected to be reduced to
        // 24x24.
        assertEquals(LEFT_WHITE, hashGen.getHash(png(48, BufferedImage.TYPE_BYTE_GRAY, Color.WHITE)));
    }

    @Test
    public void streamHashesColourImageInGray() throws Exception {
        // Red on black must still give the LEFT_WHITE pattern, so colour is expected to be read as
        // gray.
        ByteArrayInputStream in = new ByteArrayInputStream(png(40, BufferedImage.TYPE_INT_RGB, Color.RED));
        assertEquals(LEFT_WHITE, hashGen.getHash(in));
        // -1 shows getHash read the stream to its end.
        assertEquals(-1, in.read());
    }

    @Test
    public void base64Hashes24x24Image() throws Exception {
        byte[] image = png(24, BufferedImage.TYPE_BYTE_GRAY, Color.WHITE);
        assertEquals(LEFT_WHITE, hashGen.getHash(Base64.getEncoder().encodeToString(image)));
    }

    @Test
    public void uniformImageGivesAllZeros() throws Exception {
        String hash = hashGen.getHash(png(24, BufferedImage.TYPE_BYTE_GRAY, Color.BLACK));
        // With no brighter pixel, all 576 positions are 0.
        assertEquals(String.join("", Collections.nCopies(576, "0")), hash);
    }

    @Test
    public void nonImageGivesNull() throws Exception {
        assertNull(hashGen.getHash("no image".getBytes("UTF-8")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void invalidBase64Throws() throws Exception {
        hashGen.getHash("not base64!");
    }
}
