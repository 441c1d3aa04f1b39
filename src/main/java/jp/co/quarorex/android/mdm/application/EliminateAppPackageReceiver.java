/*
 * Turns every package added, removed or changed broadcast into a debounced scan request on the
 * handler given at construction, ignoring what the intent contains.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class EliminateAppPackageReceiver extends BroadcastReceiver {

    Handler handler;

    public EliminateAppPackageReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EliminateAppHelper.scheduleScan(context, handler);
    }
}
