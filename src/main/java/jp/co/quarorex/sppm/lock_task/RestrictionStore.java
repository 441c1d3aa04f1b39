/*
 * Persists and reloads one Bundle of restriction values for a given scope.
 */
package jp.co.quarorex.sppm.lock_task;

import android.os.Bundle;

/**
 * 
 *
 * ユーザ制限状態を保存します。
 * 
 */
public interface RestrictionStore {
	void saveBundle(Bundle bundle);
	Bundle loadBundle();
}
