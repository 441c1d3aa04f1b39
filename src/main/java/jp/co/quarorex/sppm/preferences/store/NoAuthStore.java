/*
 * Reads and removes lock, delete and wipe times in the no_auth file. Removals are staged in the
 * editor until commit2.
 */
package jp.co.quarorex.sppm.preferences.store;

import android.content.Context;

public class NoAuthStore extends BasePrefs {
    NoAuthStore(Context context) {
        super(context, "no_auth");
    }

    void clearLockTime() {
        remove("lock_time");
    }

    void clearWipeTime() {
        remove("wipe_time");
    }

    /**
     * A missing time reads as Long.MAX_VALUE, matching the NoAuthPrefs getter default.
     */
    long getDeleteTime() {
        return getLong("delete_time", Long.MAX_VALUE);
    }

    long getLockTime() {
        return getLong("lock_time", Long.MAX_VALUE);
    }

    long getWipeTime() {
        return getLong("wipe_time", Long.MAX_VALUE);
    }

    void clearDeleteTime() {
        remove("delete_time");
    }
}
