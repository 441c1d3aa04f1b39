/*
 * Processes one broadcast on the receiver's Handler. A media-shared broadcast disables USB mass
 * storage. Battery changes count USB power as a connection only after it persists 3 seconds, via
 * the reconnect task, while AC or other states cancel that wait and mark the device disconnected.
 * USB_STATE broadcasts set the state from the "connected" extra. When the vendor admin is active,
 * they also submit a restriction command with the extras and start the SDK manager.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.sppm.mod.sharp.AdminHelper;
import jp.co.quarorex.android.sppm.mod.sharp.SHsdkManager;
import jp.co.quarorex.android.sppm.mod.sharp.command.UsbRestrictionCommand;

class UsbStateTask implements Runnable {
    final UsbConnectedReceiver receiver;
    final Intent intent;
    final Context context;

    UsbStateTask(UsbConnectedReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        String action = intent.getAction();

        if (Intent.ACTION_MEDIA_SHARED.equals(action)) {
            // マウントされたらマスストレージは有効にしない
            receiver.onMediaShared();
        }
        else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // 充電状態の変化からUSB接続を検出する
            switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    // ACモードは対象外
                    if (receiver.reconnectTask != null) {
                        // Cancels a pending promotion so that switching from USB to AC within 3
                        // seconds never marks the device connected.
                        receiver.handler.removeCallbacks(receiver.reconnectTask);
                    }
                    receiver.setConnectionState(false, context);
                    break;

                case BatteryManager.BATTERY_PLUGGED_USB:
                    // 3秒後に接続状態とする
                    if (!receiver.isConnected() && receiver.reconnectTask != null) {
                        receiver.handler.postDelayed(receiver.reconnectTask, TimeUnit.SECONDS.toMillis(3));
                    }
                    break;

                // Covers unplugged and any other power source, for example wireless charging.
                default:
                    // USB接続状態以外の場合は無効にする
                    if (receiver.reconnectTask != null) {
                        receiver.handler.removeCallbacks(receiver.reconnectTask);
                    }
                    receiver.setConnectionState(false, context);
                    break;
            }
        } else if ("android.hardware.usb.action.USB_STATE".equals(action)) {
            Bundle extras = intent.getExtras();
            // USB接続が有効かどうかの判定
            if (extras != null && extras.containsKey("connected")) {
                // true=ケーブルが接続されている, false=ケーブルが未接続
                boolean connected = extras.getBoolean("connected");
                receiver.setConnectionState(connected, context);
            } else {
                // 接続が無効とみなす
                receiver.setConnectionState(false, context);
            }

            // The restriction command receives the extras as given, which may be null.
            if (AdminHelper.isAdminActive(context)) {
                SHsdkManager.submitCommand(new UsbRestrictionCommand(context, extras));
                SHsdkManager.start(context);
            }

        }

    }

}
