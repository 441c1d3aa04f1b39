/*
 * Listens for the user unlocking the device and puts messages left in under_finish or
 * under_showing back to wait, so MessageReceiveService's next poll shows them in the full message
 * dialog. registerFor registers the receiver at runtime.
 */
package jp.co.quarorex.sppm.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MessageReceiver extends BroadcastReceiver {

    public void registerFor(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            DeliveryMessageDao dao = new DeliveryMessageDao(context);
            dao.updateShowState("under_finish", "wait");
            dao.updateShowState("under_showing", "wait");
        }
    }
}
