/*
 * Computes a hex digest of a file's bytes and reads a whole file into a string. Both methods open
 * a stream and release it through closeQuietly in a finally block, so a failed open (null stream)
 * or a failing close never replaces the result.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * ファイル操作のユーティリティ
 *
 */
public class FileUtils {

	public static String computeFileDigest(File fileArg, String typeArg) throws IOException {
		MessageDigest md = null;
		BufferedInputStream is = null;
		try {
			md = MessageDigest.getInstance(typeArg);
			is = new BufferedInputStream(new FileInputStream(fileArg));

			// Reads 8192-byte chunks until read returns -1; the loop test runs once more after the
			// last chunk, so the length check keeps the end marker out of the digest.
			byte[] digestBytes = new byte[8192];
			int length = 0;
			while(length>=0) {
				length = is.read(digestBytes);
				if(length > 0)
					md.update(digestBytes, 0, length);
			}

			return PolicyUtils.toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name yields null, while an IOException from reading still
			// propagates to the caller.
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * クローズ時の例外をすべて無視してクローズする
	 *
	 * @param cArg
	 */
	public static void closeQuietly(Closeable cArg) {
		if(cArg == null) return;
		try {
			cArg.close();
		} catch (Exception e) {
		}
	}


	/**
	 * ファイルから文字列を取得して返す。読み込みに失敗した場合、nullを返す。
	 * @param fileArg
	 */
	public static String readFileToString(File fileArg) {
		FileInputStream fis = null;
		DataInputStream dis = null;
		try {
			fis = new FileInputStream(fileArg);
			dis = new DataInputStream(fis);

			// The buffer is sized from the file length cast to int, and the bytes are decoded with
			// the platform default charset.
			byte[] bytes = new byte[(int) fileArg.length()];
			dis.readFully(bytes);
			return new String(bytes);
		} catch (IOException e) {
			Logger.warnStackTrace(e);
		} finally {
			closeQuietly(dis);
		}
		return null;
	}


}
