/*
 * Applies or lifts a package restriction through restrictors backed by DevicePolicyManager.
 * hidePackage picks a factory from the package's resolved restriction mode, creates a restrictor
 * and calls setRestricted. applyHidden chooses between SuspendPolicyFactory and
 * DevicePolicyProvider by API level. Both constructors take the DevicePolicyManager from the
 * application context, and the no-argument one leaves the policy null.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

import jp.co.quarorex.sppm.lock.RestrictAppLockPolicy;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * Android標準機能を使ってアプリの制限を制御するクラス。<br>
 * アプリの非表示、一時停止、完全非表示、制限なし に応じた制限の適用を行う。<br>
 * ポリシーが<code>RestrictAppLockPolicy</code>の場合は制限種別の判定に反映する。
 *
 * @see RestrictAppLockPolicy
 */
@TargetApi(23)
public class RestrictAppPolicyChecker {
	private RestrictAppPolicy policy;
	private DevicePolicyManager devicePolicyManager;

	/**
	 * <code>RestrictAppPolicyChecker</code>生成コンストラクタ
	 */
	public RestrictAppPolicyChecker() {
		setup(SppmApplication.getAppContext());
	}

	/**
	 * <code>RestrictAppPolicyChecker</code>生成コンストラクタ
	 * @param policy 適用させたい<code>RestrictAppPolicy</code>ポリシー
	 */
	public RestrictAppPolicyChecker(RestrictAppPolicy policy) {
		this.policy = policy;
		setup(SppmApplication.getAppContext());
	}

	/**
	 * DevicePolicyManager を取得する。
	 * @param ctx Contextインスタンス
	 */
	private void setup(Context ctx) {
		// DevicePolicyManager 取得
		devicePolicyManager = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	/**
	 * 制限種別に応じた PackageRestrictorFactory に処理を委ねる。
	 * @param packageName パッケージ名
	 * @return 処理の成否
	 */
	public boolean hidePackage(String packageName) {
		// With no policy, or when the policy allows the package, isRestricted is false and the
		// unrestrict factory lifts any restriction.
		boolean isRestricted = (policy != null && !policy.canUse(packageName));

		PackageRestrictorFactory policyFactory;
		if (isRestricted) {
			// For a lock policy, resolveRestrictType receives true, which lets the lock setting
			// affect the chosen mode.
			boolean isLockPolicy = (policy instanceof RestrictAppLockPolicy);
			final AppRestrictionPolicy appRestrictionPolicy =
					new AppRestrictionPolicy(policy, policy.getRestrictableChecker());
			final RestrictionMode restrictType =
					appRestrictionPolicy.resolveRestrictType(packageName, isLockPolicy);

			switch (restrictType) {
				case HIDDEN:
				case SUSPEND:
				case FORCE_HIDDEN:
					policyFactory = RestrictionPolicyFactory.createPolicyFactory(restrictType);
					break;
				// A resolved UN_RESTRICT still calls setRestricted with true, through the
				// unrestrict factory's restrictor.
				case UN_RESTRICT:
					policyFactory = new UnrestrictPolicyFactory(devicePolicyManager);
					break;
				default:
					policyFactory = new UnrestrictPolicyFactory(devicePolicyManager);
					break;
			}
		} else {
			policyFactory = new UnrestrictPolicyFactory(devicePolicyManager);
		}

		// The same flag goes to both create and setRestricted, so the restrictor is built for the
		// direction it then applies.
		return policyFactory.create(packageName, isRestricted).setRestricted(packageName, isRestricted);
	}

	/**
	 * API 29 未満の場合は<code>SuspendPolicyFactory</code>を、
	 * API 29 以降の場合は<code>DevicePolicyProvider</code>を使ってアプリ制御をかける。
	 * @param packageName パッケージ名
	 * @param enable 制限の有効化・無効化
	 * @return 制限の実行結果
	 */
	public boolean applyHidden(String packageName, boolean enable) {
		// Below API 29 (Q) suspension is used. From API 29 on, DevicePolicyProvider is used.
		return 	(Build.VERSION_CODES.Q > Build.VERSION.SDK_INT ?
				new SuspendPolicyFactory(devicePolicyManager)
				: new DevicePolicyProvider(devicePolicyManager))
					.create(packageName, enable).setRestricted(packageName, enable);
	}
}
