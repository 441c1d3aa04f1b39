/*
 * Runs three steps in order: upload pending logs, wipe the device, then send a log through the
 * linkage service.
 */
package jp.co.quarorex.sppm.emergency;

import android.content.Context;

import app.util.PrivacyCleaner;

import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.linkage.McafeeService;

class ReconnectTask implements Runnable {

    final Context context;

    /**
     * Only the context is stored.
     */
    ReconnectTask(NoConnectionReceiver noConnectionReceiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Pending logs are posted before the wipe step runs; swapping the order would run the wipe
        // first.
        LogUploadConnector.postPendingLogs(context);

        PrivacyCleaner.wipeDevice(context);

        McafeeService.sendLog(context);
    }

}
