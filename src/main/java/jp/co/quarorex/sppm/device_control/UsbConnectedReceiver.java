/*
 * Tracks whether USB is connected while the device policy disallows USB, and logs each change to
 * connected. onReceive hands each broadcast to a UsbStateTask on the Handler. That task and
 * UsbReconnectTask change the state only through setConnectionState, which calls onConnected or
 * onDisconnected only on a real transition. The Handler and reconnectTask are shared with both
 * tasks, and reconnectTask is created on the first broadcast.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.storage.VolumeManager;

/**
 * USBの接続状態を検出するイベントを受信する
 */
public class UsbConnectedReceiver extends BroadcastReceiver {

    /**
     * Built once with the first broadcast's context and then reused, so Handler calls can cancel
     * pending posts of this same instance.
     */
    UsbReconnectTask reconnectTask;
    private boolean connected = false;
    /**
     * Bound to the looper of the thread that constructs the receiver, where the posted tasks run.
     */
    Handler handler = new Handler();

    /**
     * 接続状態プロパティを変更します。
     * 必要な場合に接続イベントハンドラが呼び出されます。
     *
     * @param value 新しい接続状態
     */
    final synchronized void setConnectionState(boolean value, Context context) {

        // Example: going from false to true calls onConnected, from true to false calls
        // onDisconnected, and true to true calls neither.
        if (connected && !value) {
            onDisconnected(context);
        } else if (!connected && value) {
            onConnected(context);
        }

        connected = value;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * メディア共有時にUSBマスストレージを無効にする
     */
    protected void onMediaShared() {
        VolumeManager.getInstance().setUsbMassStorageEnabled(false);
    }

    /**
     * USB接続時のイベントを通知する
     */
    protected void onConnected(Context context) {
        PolicyUtils2.writeLog(context, "3101", "usb");
    }

    protected void onDisconnected(Context context) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (reconnectTask == null) {
            reconnectTask = new UsbReconnectTask(this, context);
        }

        DevPolicy devPolicy = PolicyUtils2.getDevPolicy(context);
        // With no policy, or with USB allowed, the broadcast is dropped and the connection state
        // is left unchanged.
        if (devPolicy != null) {
            if (devPolicy.isAllowUsb()) {
                // USB制御許可
                return;
            }
        } else {
            return;
        }

        // Posting queues the work so broadcasts are processed in order on the Handler's thread.
        handler.post(new UsbStateTask(this, intent, context));

    }

}
