/*
 * Runs after a delay to mark the receiver connected once USB power has persisted. It then removes
 * any other pending posts of itself from the shared Handler.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;

class UsbReconnectTask implements Runnable {
    final UsbConnectedReceiver receiver;
    private final Context context;

    public UsbReconnectTask(UsbConnectedReceiver receiver, Context context) {

        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        // USB接続状態が維持されている判定を実施
        receiver.setConnectionState(true, context);
        receiver.handler.removeCallbacks(this);
    }
}
