// Stand-in for the app's server (api/res/web.sound.example, feedback.other.example): the files it serves.
// Plain placeholder pictures and sounds made in code, and reading the size of uploaded pictures.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

final class Media {
    private Media() {
    }

    /** A solid square whose colour follows the name, as PNG or GIF. */
    static byte[] placeholder(String name, String format, int side) {
        BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, side, side);
        g.dispose();
        return write(img, format);
    }

    /** A silent mono 8 kHz 8-bit WAV of the given length: 44 + 8000 * seconds bytes. */
    static byte[] silence(int seconds) {
        int n = 8000 * seconds;
        byte[] b = new byte[44 + n];
        put(b, 0, "RIFF");
        le(b, 4, 36 + n, 4);
        put(b, 8, "WAVEfmt ");
        le(b, 16, 16, 4);
        le(b, 20, 1, 2);
        le(b, 22, 1, 2);
        le(b, 24, 8000, 4);
        le(b, 28, 8000, 4);
        le(b, 32, 1, 2);
        le(b, 34, 8, 2);
        put(b, 36, "data");
        le(b, 40, n, 4);
        java.util.Arrays.fill(b, 44, b.length, (byte) 0x80);
        return b;
    }

    /** Width x height of a picture, or null when the bytes are no picture ImageIO reads. */
    static BufferedImage read(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static byte[] scaled(BufferedImage src, int side) {
        BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(src.getScaledInstance(side, side, Image.SCALE_SMOOTH), 0, 0, null);
        g.dispose();
        return write(img, "png");
    }

    static boolean isGif(byte[] d) {
        return d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F';
    }

    static boolean isPng(byte[] d) {
        return d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N';
    }

    static String ext(byte[] d) {
        return isGif(d) ? "gif" : isPng(d) ? "png" : "jpg";
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] write(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] b, int at, int v, int len) {
        for (int i = 0; i < len; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
