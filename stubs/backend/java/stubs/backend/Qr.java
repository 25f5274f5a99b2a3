package stubs.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** A small QR code writer (byte mode, error correction L, versions 1 to 5, mask 0) to PNG. */
final class Qr {
    private static final int[] DATA = {0, 19, 34, 55, 80, 108};
    private static final int[] ECC = {0, 7, 10, 15, 20, 26};
    private boolean[][] dark;
    private boolean[][] fixed;
    private int size;

    private Qr() {
    }

    static byte[] png(String text, int width, int height) {
        boolean[][] m = new Qr().encode(text.getBytes(StandardCharsets.UTF_8));
        int n = m.length + 8;
        int scale = Math.max(1, Math.min(width, height) / n);
        BufferedImage img = new BufferedImage(n * scale, n * scale, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, n * scale, n * scale);
        g.setColor(Color.BLACK);
        for (int y = 0; y < m.length; y++) for (int x = 0; x < m.length; x++) if (m[y][x]) g.fillRect((x + 4) * scale, (y + 4) * scale, scale, scale);
        g.dispose();
        return write(img);
    }

    /** The seed's pictures: a plain tile whose colour follows the name. */
    static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.85f);
        g.setColor(c.darker());
        g.fillRect(0, 0, 240, 240);
        g.setColor(c);
        g.fillRect(12, 12, 216, 216);
        g.dispose();
        return write(img);
    }

    private static byte[] write(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private boolean[][] encode(byte[] text) {
        int ver = 1;
        while (ver < 5 && 12 + 8 * text.length > DATA[ver] * 8) ver++;
        if (12 + 8 * text.length > DATA[ver] * 8) throw new IllegalArgumentException("text too long for a QR code");
        int cap = DATA[ver] * 8;
        StringBuilder bits = new StringBuilder();
        put(bits, 4, 4);
        put(bits, text.length, 8);
        for (byte b : text) put(bits, b & 0xff, 8);
        put(bits, 0, Math.min(4, cap - bits.length()));
        while (bits.length() % 8 != 0) bits.append('0');
        for (int pad = 0xEC; bits.length() < cap; pad ^= 0xEC ^ 0x11) put(bits, pad, 8);
        byte[] data = new byte[DATA[ver]];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        byte[] all = Arrays.copyOf(data, data.length + ECC[ver]);
        System.arraycopy(ecc(data, ECC[ver]), 0, all, data.length, ECC[ver]);

        size = 17 + 4 * ver;
        dark = new boolean[size][size];
        fixed = new boolean[size][size];
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        for (int[] c : new int[][]{{3, 3}, {size - 4, 3}, {3, size - 4}}) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int d = Math.max(Math.abs(dx), Math.abs(dy));
                    int x = c[0] + dx, y = c[1] + dy;
                    if (x >= 0 && x < size && y >= 0 && y < size) set(x, y, d != 2 && d != 4);
                }
            }
        }
        if (ver > 1) {
            for (int dy = -2; dy <= 2; dy++) for (int dx = -2; dx <= 2; dx++) set(size - 7 + dx, size - 7 + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
        }
        format(0);
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    int y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (!fixed[y][x] && i < all.length * 8) {
                        dark[y][x] = ((all[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                    if (!fixed[y][x] && (x + y) % 2 == 0) dark[y][x] = !dark[y][x];
                }
            }
        }
        format(0);
        return dark;
    }

    private static void put(StringBuilder sb, int value, int len) {
        for (int i = len - 1; i >= 0; i--) sb.append((value >>> i & 1) != 0 ? '1' : '0');
    }

    private void set(int x, int y, boolean on) {
        dark[y][x] = on;
        fixed[y][x] = true;
    }

    /** Format information for level L and the given mask, in both copies, plus the dark module. */
    private void format(int mask) {
        int data = 1 << 3 | mask;
        int rem = data;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) set(8, i, bit(bits, i));
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) set(14 - i, 8, bit(bits, i));
        for (int i = 0; i < 8; i++) set(size - 1 - i, 8, bit(bits, i));
        for (int i = 8; i < 15; i++) set(8, size - 15 + i, bit(bits, i));
        set(8, size - 8, true);
    }

    private static boolean bit(int x, int i) {
        return (x >>> i & 1) != 0;
    }

    /** Reed-Solomon error correction codewords over GF(256) with polynomial 0x11D. */
    private static byte[] ecc(byte[] data, int degree) {
        byte[] div = new byte[degree];
        div[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                div[j] = (byte) mul(div[j] & 0xff, root);
                if (j + 1 < degree) div[j] ^= div[j + 1];
            }
            root = mul(root, 2);
        }
        byte[] res = new byte[degree];
        for (byte b : data) {
            int f = (b ^ res[0]) & 0xff;
            System.arraycopy(res, 1, res, 0, degree - 1);
            res[degree - 1] = 0;
            for (int i = 0; i < degree; i++) res[i] ^= mul(div[i] & 0xff, f);
        }
        return res;
    }

    private static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }
}
