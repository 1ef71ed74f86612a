/*
 * Part of the stand-in for the app's backend server: makes the files that server would host
 * (placeholder pictures as PNG, short tones as WAV, zip packages) in code, so no binary is kept.
 */
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds file contents in memory. png writes an unfiltered 8-bit RGB image as one deflated IDAT
 * chunk, with each chunk framed by its length, type and CRC-32; the middle third of rows gets a
 * lighter colour derived from the name's hash. wav writes a 44-byte RIFF header, then 16-bit
 * little-endian sine samples at 8000 Hz, fading linearly over the last 1600 samples. zip adds map
 * entries in iteration order and writes bytes only for non-null values. text reads a classpath
 * resource as UTF-8, fill replaces {{key}} pairs, html escapes four characters, and crc64 gives a
 * reflected CRC-64 as unsigned decimal.
 */
final class Gen {

    private Gen() {
    }

    /** A placeholder picture: one solid colour, picked from the name, with a lighter band. */
    static byte[] png(String name, int w, int h) {
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        int light = (rgb & 0xfefefe) / 2 + 0x7f7f7f;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            int c = (y > h / 3 && y < h * 2 / 3) ? light : rgb;
            for (int x = 0; x < w; x++) {
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            deflated.write(buf, 0, deflater.deflate(buf));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(ihdr);
            header.writeInt(w);
            header.writeInt(h);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", deflated.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        stream.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        stream.write(typeBytes);
        stream.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        stream.writeInt((int) crc.getValue());
    }

    /** A short tone: 8 kHz mono 16-bit PCM WAV, fading out at the end. */
    static byte[] wav(int hz, double seconds) {
        int rate = 8000;
        int n = (int) (rate * seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n * 2);
        writeAscii(out, "RIFF");
        writeLittleEndian(out, 36 + n * 2, 4);
        writeAscii(out, "WAVEfmt ");
        writeLittleEndian(out, 16, 4);
        writeLittleEndian(out, 1, 2);
        writeLittleEndian(out, 1, 2);
        writeLittleEndian(out, rate, 4);
        writeLittleEndian(out, rate * 2, 4);
        writeLittleEndian(out, 2, 2);
        writeLittleEndian(out, 16, 2);
        writeAscii(out, "data");
        writeLittleEndian(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1.0, (n - i) / (rate * 0.2));
            writeLittleEndian(out, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 8000 * fade), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeLittleEndian(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >> (8 * i) & 0xff);
        }
    }

    /** A zip whose entries are the given relative paths (a path ending in "/" is a folder). */
    static byte[] zip(Map<String, byte[]> entries) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zipOut = new ZipOutputStream(out);
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zipOut.putNextEntry(new ZipEntry(e.getKey()));
                if (e.getValue() != null) {
                    zipOut.write(e.getValue());
                }
                zipOut.closeEntry();
            }
            zipOut.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A text file kept beside this class (stubs/standin/backend/...). */
    static String text(String path) {
        try (InputStream in = Gen.class.getResourceAsStream("/standin/backend/" + path)) {
            if (in == null) {
                throw new IllegalStateException("missing resource standin/backend/" + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) {
                out.write(buf, 0, r);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills {{key}} places of a template. */
    static String fill(String template, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            template = template.replace("{{" + kv[i] + "}}", kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return template;
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** CRC-64/ECMA-182 as the object store reports it in x-oss-hash-crc64ecma. */
    static String crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xffL;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return Long.toUnsignedString(~crc);
    }
}
