package app.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES による文字列の暗号化。
 * 鍵は鍵文字列 (UTF-8) の SHA-256 の先頭 16 バイト、AES/ECB/PKCS5Padding、結果は Base64 (改行なし)。
 */
public final class AesCipher {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private AesCipher() {
    }

    /**
     * 平文を暗号化する。
     * @param plain 平文
     * @param key 鍵文字列
     * @return Base64 の暗号文
     * @throws Exception 暗号化できない場合
     */
    public static String encrypt(String plain, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        byte[] keyBytes = new byte[16];
        System.arraycopy(digest, 0, keyBytes, 0, keyBytes.length);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        byte[] encrypted = cipher.doFinal(plain.getBytes(UTF8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
