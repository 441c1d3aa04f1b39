/*
 * Runnable that first reports the device state through the receiver and then wipes device data
 * with PrivacyCleaner, using the context given at construction for both steps.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;

import app.util.PrivacyCleaner;

/**
 * 端末状態の通知と端末情報の消去を行う
 * <p />
 *
 */
class ReceiverCleanupRunnable implements Runnable {

    final DeviceReceiver receiver;
    final Context context;

    /**
     * @param context context
     */
    ReceiverCleanupRunnable(DeviceReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        receiver.reportDeviceState(context);
        PrivacyCleaner.wipeDevice(context);
    }
}
