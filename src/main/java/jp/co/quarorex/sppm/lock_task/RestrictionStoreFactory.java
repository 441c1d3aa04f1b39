/*
 * Maps a PolicyScope to its store: DEVICE to the lock task state preferences, POLICY to the lock
 * task policy preferences.
 */
package jp.co.quarorex.sppm.lock_task;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.LockTaskPolicyPreferences;
import jp.co.quarorex.sppm.preferences.LockTaskStatePreferences;

public class RestrictionStoreFactory {

	public static RestrictionStore createStore(Context context, PolicyScope policyScope) {
		// Calling equals on the constants lets a null scope fall through to the null return
		// instead of throwing.
		if (PolicyScope.DEVICE.equals(policyScope)) {
			return new LockTaskStatePreferences(context);
		} else if (PolicyScope.POLICY.equals(policyScope)) {
			return new LockTaskPolicyPreferences(context);
		} else {
			return null;
		}
	}
}
