/*
 * Checks that a named permission is signature-level and defined by a package whose certificate
 * matches SignatureVerifier's fixed value.
 */
package jp.co.quarorex.sppm.messenger;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

/**
 * パーミッションチェッカ.
 */
class PermissionChecker {

	/**
	 * 指定の許可要求事項が署名レベルで、信頼するパッケージに定義されているかチェックする.
	 *
	 * @param context コンテキスト
	 * @param targetPermission 対象の許可要求事項
	 * @return 信頼できる場合はtrue
	 */
	static boolean hasTrustedPermission(Context context,
									    String targetPermission) {
		try {
			PackageManager pm = context.getPackageManager();

			// 許可要求事項の情報を取得
			PermissionInfo info = pm.getPermissionInfo(targetPermission, PackageManager.GET_META_DATA);

			// protectionLevel must equal PROTECTION_SIGNATURE exactly, so a level with extra flag
			// bits is rejected.
			if (info.protectionLevel != PermissionInfo.PROTECTION_SIGNATURE) {
				return false;
			}

			return SignatureVerifier.isTrustedPackage(context, info.packageName);

		} catch (PackageManager.NameNotFoundException e) {
			// An undefined permission fails the check.
			e.printStackTrace();
		}

		return false;
	}
}
