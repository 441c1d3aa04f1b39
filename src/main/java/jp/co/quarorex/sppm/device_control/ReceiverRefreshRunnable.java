/*
 * Runnable that wipes data according to the receiver's pass policy and then reports the device
 * state. This is the reverse of the order used by ReceiverCleanupRunnable.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;

import app.util.PrivacyCleaner;

/**
 * パスワードポリシーに沿った消去の後、端末状態を通知する
 * <p />
 *
 */
class ReceiverRefreshRunnable implements Runnable {

    final DeviceReceiver receiver;
    final Context context;

    /**
     * @param context context
     */
    ReceiverRefreshRunnable(DeviceReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // passPolicy is read from the receiver when run executes, not when the runnable is built.
        PrivacyCleaner.wipeByPassPolicy(receiver.passPolicy, context);
        receiver.reportDeviceState(context);
    }
}
