/*
 * Runnable that replaces the application's call-state listener: it stops the previous one, if any,
 * then creates a CallLockListener and listens for call state changes.
 */
package jp.co.quarorex.sppm_setup;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import jp.co.quarorex.sppm.lock.CallLockListener;

/**
 * 電話コール状態を検知するリスナーを登録する
 */

class PhoneStateListenerRegistrar implements Runnable {
    final SppmApplication app;
    final Context context;

    PhoneStateListenerRegistrar(SppmApplication app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public void run() {
        // 既存のリスナーはいったん解除する
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Without this step a rerun would leave the old listener receiving events alongside the
        // new one.
        if (app.phoneStateListener != null) {
            tm.listen(app.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        // Stored on the application so the next run can find it and stop it.
        app.phoneStateListener = new CallLockListener(context);
        tm.listen(app.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
