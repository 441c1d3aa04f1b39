/*
 * Compares a package's signing certificate against one fixed fingerprint. The single certificate's
 * bytes are hashed with SHA-1, written as uppercase hex without separators, and matched against
 * the constant with its colons removed. Each failure path yields an empty string, which never
 * equals the constant.
 */
package jp.co.quarorex.sppm.messenger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * シグネチャ検証ユーティリティ.
 */
class SignatureVerifier {

	/**
	 * バイト配列を2桁の16進数文字列に変換する.
	 * @param data バイト配列
	 * @return 16進数文字列
	 */
	private static String toHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// %02X pads to two uppercase digits, so byte 0x0A becomes "0A" and byte -1 becomes
			// "FF"; a 20-byte SHA-1 gives 40 characters.
			buf.append(String.format("%02X", b));
		}
		return buf.toString();
	}

	/**
	 * クライアントアプリケーションの証明書が信頼できる証明書かどうか確認する.<br>
	 * 署名の証明書のSHA-1ハッシュを判定する.
	 *
	 * @param context コンテキスト
	 * @param packageName パッケージ名
	 * @return 信頼する場合はtrue
	 */
	static boolean isTrustedPackage(Context context, String packageName) {
		String hash2 = "8A:0A:12:45:44:8B:F4:3A:2B:24:56:16:98:95:76:E4:05:25:F7:08";
		// The comparison is case-sensitive, and both sides are uppercase hex.
		return TextUtils.equals(hash2.replaceAll(":", ""), getSignatureHash(context, packageName));
	}

	/**
	 * クライアントアプリケーションの証明書ハッシュを取得する.
	 *
	 * @param context コンテキスト
	 * @param packageName パッケージ名
	 * @return 証明書のハッシュ値
	 */
	private static String getSignatureHash(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return "";
		}

		try {
			PackageManager pkgManager = context.getPackageManager();
			PackageInfo info = pkgManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// A package with more than one signature, or none, gets an empty hash and fails the
			// check.
			if (info.signatures.length == 1) {
				// パッケージの証明書を取得する
				Signature signarure = info.signatures[0];
				byte[] rawCert = signarure.toByteArray();
				byte[] cert = sha1(rawCert);
				return toHexString(cert);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * バイト配列のSHA-1ハッシュ値を取得する.
	 *
	 * @param bytes バイト配列
	 * @return ハッシュ値
	 */
	private static byte[] sha1(byte[] bytes) {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			return sha1.digest(bytes);
		} catch (NoSuchAlgorithmException ignore) {
			// A null digest makes toHexString return an empty string, so the check fails.
			return null;
		}
	}
}
