package jp.co.quarorex.sppm.cert;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import app.util.FileUtils;

/**
 * A private key file in PEM form: PKCS#8 ("BEGIN PRIVATE KEY", RSA or EC) or PKCS#1 ("BEGIN RSA
 * PRIVATE KEY").
 */
public class PemKeyFile extends File {

    public PemKeyFile(File file) {
        super(file.getAbsolutePath());
    }

    public PrivateKey readPrivateKey() throws IOException, GeneralSecurityException {
        String pem = FileUtils.readFileToString(this);
        if (pem == null) {
            throw new IOException("cannot read " + getPath());
        }
        if (pem.contains("-----BEGIN RSA PRIVATE KEY-----")) {
            byte[] pkcs1 = decodeBlock(pem, "RSA PRIVATE KEY");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(wrapPkcs1(pkcs1)));
        }
        byte[] pkcs8 = decodeBlock(pem, "PRIVATE KEY");
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(pkcs8);
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (GeneralSecurityException e) {
            return KeyFactory.getInstance("EC").generatePrivate(spec);
        }
    }

    private static byte[] decodeBlock(String pem, String label) throws IOException {
        String begin = "-----BEGIN " + label + "-----";
        String end = "-----END " + label + "-----";
        int from = pem.indexOf(begin);
        int to = pem.indexOf(end);
        if (from < 0 || to < from) {
            throw new IOException("no " + label + " block");
        }
        String body = pem.substring(from + begin.length(), to).replaceAll("\\s", "");
        return Base64.decode(body, Base64.DEFAULT);
    }

    /**
     * Wraps a PKCS#1 RSAPrivateKey into a PKCS#8 PrivateKeyInfo (version 0, rsaEncryption).
     */
    private static byte[] wrapPkcs1(byte[] pkcs1) {
        byte[] algorithm = {0x02, 0x01, 0x00, 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48,
                (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00};
        byte[] octetString = der(0x04, pkcs1);
        byte[] content = new byte[algorithm.length + octetString.length];
        System.arraycopy(algorithm, 0, content, 0, algorithm.length);
        System.arraycopy(octetString, 0, content, algorithm.length, octetString.length);
        return der(0x30, content);
    }

    private static byte[] der(int tag, byte[] content) {
        int len = content.length;
        byte[] lengthBytes;
        if (len < 0x80) {
            lengthBytes = new byte[]{(byte) len};
        } else if (len < 0x100) {
            lengthBytes = new byte[]{(byte) 0x81, (byte) len};
        } else if (len < 0x10000) {
            lengthBytes = new byte[]{(byte) 0x82, (byte) (len >> 8), (byte) len};
        } else {
            lengthBytes = new byte[]{(byte) 0x83, (byte) (len >> 16), (byte) (len >> 8), (byte) len};
        }
        byte[] out = new byte[1 + lengthBytes.length + len];
        out[0] = (byte) tag;
        System.arraycopy(lengthBytes, 0, out, 1, lengthBytes.length);
        System.arraycopy(content, 0, out, 1 + lengthBytes.length, len);
        return out;
    }
}
