package jp.co.quarorex.android.mdm.permissions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 権限の変化の通知に使う型をまとめたクラスです。
 *
 */
public class PermissionsBroadcast {

    /**
     * 権限の変化を受け取る {@link BroadcastReceiver} です。
     *
     */
    public abstract static class PermissionsBroadcastReceiver extends BroadcastReceiver {

        /**
         * 権限に変化があった場合呼び出されます。
         *
         * @param context {@link Context}
         * @param permissions 権限の一覧と、その結果 {@link Map}
         */
        abstract public void onPermissionsChanged(Context context, Map permissions);

        /**
         * Final, so subclasses react only through onPermissionsChanged. The two extras are parallel
         * arrays written by PermissionsBroadcastRegistry.send.
         */
        @Override
        final public void onReceive(Context context, Intent intent) {

            String[] names = intent.getStringArrayExtra("jp.co.quarorex.android.mdm.permissions.extras.PERMISSIONS");
            boolean[] results = intent.getBooleanArrayExtra("jp.co.quarorex.android.mdm.permissions.extras.RESULTS");
            Map data = new HashMap();
            // Index i of names pairs with index i of results. A repeated name keeps the last result.
            for (int i = 0; i < names.length; i++) {
                data.put(names[i], results[i]);
            }

            this.onPermissionsChanged(context, data);
        }
    }
}
