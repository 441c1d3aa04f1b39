/*
 * Saves the device's user-restriction state before lock task starts, and applies either that saved
 * state or the policy's restriction values. Save and apply meet through the RestrictionStore
 * chosen by PolicyScope, so they must agree on its layout: enum names as keys, a boolean per user
 * restriction and, on Android P and later, an int for lock task features.
 */
package jp.co.quarorex.sppm.lock_task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * 
 *
 * ユーザ制限を管理します。
 * 
 * 端末のユーザ制限状態の保存・復元と、ポリシーのユーザ制限の適用を行います。
 * 
 */
class RestrictionApplier
{
	/** 端末制御 */
	private DevicePolicyController deviceControl;

	RestrictionApplier(DevicePolicyController deviceControl) {
		this.deviceControl = deviceControl;
	}

	/**
	 * 各ユーザ制限が設定済みかどうかを表すバンドルを作成する
	 * @param bundle 現在のユーザ制限のバンドル
	 * @return 制限名をキーに、設定済みなら true, 未設定なら false を格納したバンドル
	 */
	private Bundle mapRestrictions(Bundle bundle) {
		Bundle restrictions = new Bundle();
		for (RestrictionKey key : RestrictionKey.values()) {
			if (key.isUserRestriction()) {
				if (bundle.containsKey(key.getRestrictionKey())) {
					restrictions.putBoolean(key.toString(), true);
				} else {
					restrictions.putBoolean(key.toString(), false);
				}
			}
		}
		return restrictions;
	}

	/**
	 * ユーザ制限を適用される.
	 * 
	 * @param context
	 * @param policyScope
	 */
	private void applyRestrictions(Context context, PolicyScope policyScope) {
		RestrictionStore restrictionStore = RestrictionStoreFactory.createStore(context, policyScope);
		if (restrictionStore != null) {
			Bundle bundle = restrictionStore.loadBundle();
			for (RestrictionKey key : RestrictionKey.values()) {
				// The per-key try lets the remaining keys be applied when one call fails.
				try {
					// For the other keys, Bundle.getBoolean gives false when a key was never
					// saved, so such a key is passed as true.
					if (key.equals(RestrictionKey.lock_task_feature)) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
							deviceControl.setLockTaskFeatures(bundle.getInt(key.toString()));
						}
					} else {
						// 保存値を反転して渡す
						deviceControl.setUserRestrictionFlag(key.getRestrictionKey(), !bundle.getBoolean(key.toString()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	void applyDeviceRestrictions(Context context) {
		applyRestrictions(context, PolicyScope.DEVICE);
	}

	@TargetApi(Build.VERSION_CODES.N)
	void saveDeviceRestrictions(Context context) {
		RestrictionStore restrictionStore = RestrictionStoreFactory.createStore(context, PolicyScope.DEVICE);
		if (restrictionStore != null) {
			Bundle bundle = mapRestrictions(deviceControl.getUserRestrictionsBundle());
			// Lock task features are stored only on Android P and later, matching the version
			// check in applyRestrictions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				bundle.putInt(RestrictionKey.lock_task_feature.toString(), deviceControl.getLockTaskFeatures());
			}
			restrictionStore.saveBundle(bundle);
		}
	}

	void applyPolicyRestrictions(Context context) {
		applyRestrictions(context, PolicyScope.POLICY);
	}
}
