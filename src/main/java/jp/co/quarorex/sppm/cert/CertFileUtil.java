package jp.co.quarorex.sppm.cert;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import app.util.FileUtils;
import app.util.PolicyUtils2;

/**
 * Where certificate archives are kept, and their extraction. An archive is a .tar.gz holding a
 * certificate ("cert*.pem") and, for a key pair, its private key ("key*.pem").
 */
public final class CertFileUtil {

    private static final String CERT_DIR = "cert";
    private static final int BLOCK = 512;

    private CertFileUtil() {
    }

    static String keyOf(String name, String id) {
        return name + "_" + id;
    }

    /** File name of the archive of the certificate with the given key. */
    public static String tarGzName(String key) {
        return key + ".tar.gz";
    }

    /** Directory holding the archives and extracted certificates of the device. */
    static File certDir(Context context, String deviceId) {
        File dir = new File(new File(context.getFilesDir(), CERT_DIR), deviceId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The downloaded archive tarGzName of the device. */
    public static File certFileFor(Context context, String deviceId, String tarGzName) {
        return new File(certDir(context, deviceId), tarGzName);
    }

    /** Directory the archive of key is extracted to. */
    static File extractedDirFor(Context context, String deviceId, String key) {
        return new File(certDir(context, deviceId), key);
    }

    /**
     * Extracts the regular files of the tar.gz archive into dir (flat, by base name), replacing
     * what dir held before.
     */
    static void extract(File tarGz, File dir) throws IOException {
        PolicyUtils2.deleteRecursively(dir);
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(tarGz));
            in = new GZIPInputStream(in);
            byte[] header = new byte[BLOCK];
            while (readFully(in, header)) {
                if (isZeroBlock(header)) {
                    break;
                }
                String name = readString(header, 0, 100);
                String octalSize = readString(header, 124, 12).trim();
                long size = octalSize.isEmpty() ? 0 : Long.parseLong(octalSize, 8);
                char type = (char) header[156];
                long padded = (size + BLOCK - 1) / BLOCK * BLOCK;
                if (type == '0' || type == 0) {
                    String baseName = new File(name).getName();
                    OutputStream out = new FileOutputStream(new File(dir, baseName));
                    try {
                        copy(in, out, size);
                    } finally {
                        FileUtils.closeQuietly(out);
                    }
                    skip(in, padded - size);
                } else {
                    skip(in, padded);
                }
            }
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    private static boolean isZeroBlock(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private static String readString(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset);
    }

    private static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buf = new byte[8 * 1024];
        long left = size;
        while (left > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n < 0) {
                throw new IOException("truncated archive");
            }
            out.write(buf, 0, n);
            left -= n;
        }
    }

    private static void skip(InputStream in, long count) throws IOException {
        byte[] buf = new byte[BLOCK];
        long left = count;
        while (left > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n < 0) {
                throw new IOException("truncated archive");
            }
            left -= n;
        }
    }
}
