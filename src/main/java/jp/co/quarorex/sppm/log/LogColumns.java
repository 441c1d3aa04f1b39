/*
 * Names the sppm_log columns in the same order that LogDatabaseHelper creates them.
 */
package jp.co.quarorex.sppm.log;

import android.provider.BaseColumns;

public class LogColumns implements BaseColumns {
    public static final String[] COLUMNS = new String[] {"_id", "_count", "log_date", "softname", "log_code", "log_arg", "send_state"};
}
