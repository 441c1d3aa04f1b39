/*
 * Delivers permission-result changes inside the app process through LocalBroadcastManager, using
 * one action string for both registering and sending. send flattens a map of permission name to
 * granted flag into two parallel extras, names and results, where index i of one array matches
 * index i of the other. register and unregister take the same receiver object, so a receiver must
 * be unregistered with the instance that was registered.
 */
package jp.co.quarorex.android.mdm.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Iterator;
import java.util.Map;

/**
 * 権限付与に変化があった場合の通知を行うクラスです。
 *
 */
public class PermissionsBroadcastRegistry {

    /**
     * フィルタ
     */
    private static final IntentFilter filter = new IntentFilter("jp.co.quarorex.android.mdm.permissions.action.PERMISSION_CHANGED");

    /**
     * 受信登録を行います。
     *
     * @param context {@link Context}
     * @param receiver {@link PermissionsBroadcast.PermissionsBroadcastReceiver}
     */
    public static void register(Context context, PermissionsBroadcast.PermissionsBroadcastReceiver receiver) {
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
        broadcaster.registerReceiver(receiver, PermissionsBroadcastRegistry.filter);
    }

    /**
     * 権限の変化を通知します。
     * 
     * @param context {@link Context}
     * @param permissions 権限の一覧と結果の {@link Map}
     */
    public static void send(Context context, Map permissions) {
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);

        Intent intent = new Intent("jp.co.quarorex.android.mdm.permissions.action.PERMISSION_CHANGED");

        // Both arrays are sized from the map and filled in its iteration order, e.g. a map
        // iterating as {CAMERA=true, SMS=false} gives names [CAMERA, SMS] and results [true,
        // false].
        String[] names = new String[permissions.size()];
        boolean[] results = new boolean[permissions.size()];
        Iterator ite = permissions.entrySet().iterator();
        for (int i = 0; ite.hasNext(); i++) {
            Map.Entry e = (Map.Entry) ite.next();
            names[i] = (String) e.getKey();
            // Keys must be String and values Boolean; a null value throws NullPointerException on
            // unboxing, and other types throw ClassCastException, in both cases before anything is
            // sent.
            results[i] = (Boolean) e.getValue();
        }

        intent.putExtra("jp.co.quarorex.android.mdm.permissions.extras.PERMISSIONS", names);
        intent.putExtra("jp.co.quarorex.android.mdm.permissions.extras.RESULTS", results);

        // LocalBroadcastManager only queues the intent here; registered receivers run later on the
        // main thread.
        broadcaster.sendBroadcast(intent);
    }

    /**
     * 受信登録を解除します。
     *
     * @param context {@link Context}
     * @param receiver {@link PermissionsBroadcast.PermissionsBroadcastReceiver}
     */
    public static void unregister(Context context, PermissionsBroadcast.PermissionsBroadcastReceiver receiver) {
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
        broadcaster.unregisterReceiver(receiver);
    }

}
