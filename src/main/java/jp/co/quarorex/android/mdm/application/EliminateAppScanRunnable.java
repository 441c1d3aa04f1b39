/*
 * Message callback posted by EliminateAppHelper.scheduleScan. When the handler dispatches it, it
 * scans installed packages with the context and condition captured at scheduling time.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.Context;

final class EliminateAppScanRunnable implements Runnable {

    final Context context;
    final EliminateAppCondition condition;

    EliminateAppScanRunnable(Context context, EliminateAppCondition condition) {
        this.context = context;
        this.condition = condition;
    }

    @Override
    public void run() {
        EliminateAppHelper.scanInstalledPackages(context, condition);
    }
}
