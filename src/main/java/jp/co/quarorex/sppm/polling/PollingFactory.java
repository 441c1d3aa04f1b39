/*
 * Maps a kind string through DataEntryType.fromValue. Only POLLING yields a PollingTaskList; any
 * other result gives null.
 */
package jp.co.quarorex.sppm.polling;

import android.content.Context;

import jp.co.quarorex.sppm.diagnostics.DataEntryType;

public class PollingFactory {
	public static AbstractTaskList create(Context context, String kind) {
		if (DataEntryType.fromValue(kind) == DataEntryType.POLLING) {
			return new PollingTaskList(context);
		}
		return null;
	}
}
