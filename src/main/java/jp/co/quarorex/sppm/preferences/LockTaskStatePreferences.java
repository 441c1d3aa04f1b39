/*
 * Keeps lock-task restriction flags in its own lock_task_state_info store, reusing every
 * RestrictionPreferences read and write.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;

/**
 * ロックタスクの状態保存に使用する
 *
 * @see RestrictionPreferences
 */
public class LockTaskStatePreferences extends RestrictionPreferences {

    public LockTaskStatePreferences(Context context) {
        super(context, PreferenceInfoType.lock_task_state_info);
    }
}
