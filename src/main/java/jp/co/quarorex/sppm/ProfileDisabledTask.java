/*
 * Runnable that ManagedProfileReceiver runs on a new thread when the tracked work profile becomes
 * unavailable; it posts pending logs with the stored context.
 */
package jp.co.quarorex.sppm;

import android.content.Context;

import jp.co.quarorex.sppm.connect.LogUploadConnector;

class ProfileDisabledTask implements Runnable {

    final Context context;

    ProfileDisabledTask(ManagedProfileReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LogUploadConnector.postPendingLogs(context);
    }
}
