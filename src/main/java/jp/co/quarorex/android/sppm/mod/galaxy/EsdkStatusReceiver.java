/*
 * Abstract receiver that turns the status broadcast sent by AdminEnableAction.broadcast into
 * onEnabled or onDisabled calls. Subclasses register with the filter from createFilter and
 * implement only the two callbacks, since onReceive is final.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class EsdkStatusReceiver extends BroadcastReceiver {

	/**
	 * {@link EsdkStatusReceiver} 専用フィルターを返します。
	 *
	 * @return {@link IntentFilter}
	 */
	public static IntentFilter createFilter() {
		// A new filter on each call, so registrations do not share a mutable object.
		IntentFilter filter = new IntentFilter("jp.co.quarorex.android.sppm.mod.galaxy.action.STATUS_CHANGED");
		return filter;
	}

	/**
	 * 状態が enabled になったときに実行されます。
	 */
	public abstract void onEnabled();

	/**
	 * 状態が disabled になったときに実行されます。
	 */
	public abstract void onDisabled();

	@Override
	public final void onReceive(Context context, Intent intent) {

		AdminEnableAction action = (AdminEnableAction) intent.getSerializableExtra(
				"jp.co.quarorex.android.sppm.mod.galaxy.extras.STATUS");

		// An intent without the status extra is ignored.
		if (action == null) return;

		switch (action) {
	    case enabled:
	        onEnabled();
	        break;

	    case disabled:
	        onDisabled();
	        break;
    }
	}
}
