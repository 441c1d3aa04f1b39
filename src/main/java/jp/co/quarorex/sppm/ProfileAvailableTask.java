/*
 * Runnable that ManagedProfileReceiver runs on a new thread when the tracked work profile becomes
 * available; it posts pending logs with the stored context.
 */
package jp.co.quarorex.sppm;

import android.content.Context;

import jp.co.quarorex.sppm.connect.LogUploadConnector;

class ProfileAvailableTask implements Runnable {

    final Context context;

    ProfileAvailableTask(ManagedProfileReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LogUploadConnector.postPendingLogs(context);
    }
}
