/*
 * Decides whether a package is out of reach because of a hidden, suspended or force-hidden
 * restriction. It resolves the package's mode through AppRestrictionPolicy and, for those three
 * modes, asks the matching restrictor from RestrictionPolicyFactory whether the package is
 * currently eliminated.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;

/**
 * パッケージの非表示を判定する。
 */
@TargetApi(23)
public class PackageHiddenChecker {

	/**
	 * パッケージが非表示、一時停止、または完全非表示の制限対象となっているかどうか判定する。
	 *
	 * @param policy ポリシー
	 * @param packageName パッケージ名
	 * @return 判定結果
	 */
	public static boolean isHiddenOrSuspended(RestrictAppPolicy policy, String packageName) {

		AppRestrictionPolicy appRestrictionPolicy =
				new AppRestrictionPolicy(policy, policy.getRestrictableChecker());

		// パッケージの非表示設定値を定義
		boolean isHidden = false;
		// パッケージの一時停止設定値を定義
		boolean isSuspend = false;
		// パッケージの完全非表示設定値を定義
		boolean isForceHidden = false;

		// パッケージ用非表示設定値を取得
		final RestrictionMode restrictType =
				appRestrictionPolicy.resolveRestrictType(packageName, false);

		// 設定状態に応じてパッケージの状態を判定
		switch (restrictType) {
			case HIDDEN:
				isHidden = true;
				break;
			case SUSPEND:
				isSuspend = true;
				break;
			case FORCE_HIDDEN:
				isForceHidden = true;
				break;
			case UN_RESTRICT:
			default:
				break;
		}
		
		// UN_RESTRICT and any other mode return false without consulting a restrictor.
		if (!(isHidden || isSuspend || isForceHidden)) return false;

		// For example, a SUSPEND package returns true only if the suspend restrictor reports it as
		// eliminated.
		return RestrictionPolicyFactory.createPolicy(restrictType).isEliminated(packageName);
	}
}
