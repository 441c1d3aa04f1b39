/*
 * Holds the scan logic shared by the job-based path. scheduleScan turns a package broadcast or a
 * timer tick into one delayed scan on a handler, and scanInstalledPackages runs that scan against
 * the installed package list. The provider and its condition are read at scheduling time, so the
 * scan uses the condition captured then.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;

class EliminateAppHelper {

    static void scheduleScan(final Context appContext, Handler handler) {
        EliminateAppConditionProvider listener =
                ((MdmLibraryApplication) appContext.getApplicationContext())
                        .getMdmManager().getEliminateAppConditionProvider();
        if (listener == null) return;
        EliminateAppCondition policy = listener.getEliminateAppCondition();
        if (policy == null) return;
        // The runnable becomes the message callback, so the handler runs it when the message is
        // dispatched.
        Message message = Message.obtain(
                handler, new EliminateAppScanRunnable(appContext, policy));
        message.what = 100;
        // Removing pending code-100 messages before posting collapses bursts: broadcasts at 0, 300
        // and 600 ms leave one scan, which runs at about 1600 ms.
        handler.removeMessages(message.what);
        handler.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(1));
    }

    static void scanInstalledPackages(Context context, EliminateAppCondition policy) {
        if (policy == null) return;
        PackageManager pm = context.getPackageManager();
        if (pm == null) return;
        List<String> installedPackages = new ArrayList<>();
        // Flags 0 is enough to read each installed package name; matching is delegated, and
        // onAppsFound is called only with a non-empty result.
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            installedPackages.add(pi.packageName);
        }
        List<String> targetPackages = AppPackageUtils.filterInstalledPackages(pm, installedPackages, policy);
        if (!targetPackages.isEmpty()) {
            policy.onAppsFound(targetPackages);
        }
    }
}
