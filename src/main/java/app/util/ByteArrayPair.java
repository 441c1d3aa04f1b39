package app.util;

/**
 * 2 つのバイト列 (暗号文と鍵など)。
 */
public class ByteArrayPair {
    public byte[] first;
    public byte[] second;
}
