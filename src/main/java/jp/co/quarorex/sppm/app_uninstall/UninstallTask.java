/*
 * Runs on UninstallService's Timer every 10 seconds while holding the lock on the service's
 * pendingApps. Each run cancels itself on an empty list, drops every entry that is not installed
 * or fails isNotActiveAdmin (deleting its stored row), and then opens UninstallActivity for the
 * head entry if it still qualifies. The head entry stays queued, so the prompt is reissued on each
 * tick until the package is gone. Policy manager, package helper and store are created lazily and
 * kept for the task's lifetime.
 */
package jp.co.quarorex.sppm.app_uninstall;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.util.Logger;
import app.util.PackageManagerWrapper;

import java.util.Iterator;
import java.util.TimerTask;

import jp.co.quarorex.android.mdm.application.AppPackageUtils;

class UninstallTask extends TimerTask {
    private final Context context;
    /**
     * Its pendingApps list is both the lock and the work queue.
     */
    final UninstallService service;
    private UninstallStore store;
    private PackageManagerWrapper packageHelper;

    private DevicePolicyManager policyManager;

    private DevicePolicyManager getPolicyManager() {
        if (policyManager == null) {
            policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        }
        return policyManager;
    }

    private PackageManagerWrapper getPackageHelper() {
        if (this.packageHelper == null) {
            this.packageHelper = new PackageManagerWrapper(this.context);
        }

        return this.packageHelper;
    }

    private UninstallStore getStore() {
        if (this.store == null) {
            this.store = new UninstallStore(this.context);
        }

        return this.store;
    }

    public final void run() {
        try {
            synchronized (this.service.pendingApps) {
                // 停止の必要性の有無を検証
                if (this.service.pendingApps.isEmpty()) {
                    // This stops only this task; the Timer itself is cancelled by the service's
                    // stopTimer.
                    cancel();
                    return;
                }

                // 不要アプリを一覧から除外
                Iterator<UninstallApp> it = this.service.pendingApps.iterator();
                while (it.hasNext()) {
                    final UninstallApp app = it.next();
                    // アプリ情報を取得
                    final ApplicationInfo info = getPackageHelper().getApplicationInfo(app.packageName, 0);
                    // 管理者権限の有無を検証
                    final DevicePolicyManager manager = getPolicyManager();
                    // Example: pending [A not installed, B installed and passing] leaves only B,
                    // and A's row is deleted.
                    if ((info == null) || !AppPackageUtils.isNotActiveAdmin(manager, info)) {
                        // アプリがインストールされてない、あるいは管理者権限がない場合、一覧から削除する。
                        // (アンインストールを確認する必要なし)
                        getStore().removeApp(app);
                        it.remove();
                    }
                }

                if (this.service.pendingApps.isEmpty()) {
                    // The next tick finds the list empty and cancels the task.
                    return;
                }

                // アンインストールアプリを確認
                UninstallApp app = this.service.pendingApps.get(0);
                // アプリ情報を取得
                ApplicationInfo info = getPackageHelper().getApplicationInfo(app.packageName, 0);
                // Covers a package removed between the sweep above and this second lookup.
                if (info == null) {
                    // 未インストールの場合
                    getStore().removeApp(app);
                    this.service.pendingApps.remove(0);
                    return;
                }

                // 管理者権限の有無を検証
                if (AppPackageUtils.isNotActiveAdmin(getPolicyManager(), info)) {
                    // 管理者権限がある場合
                    UninstallActivity.start(this.context, app);
                } else {
                    // 管理者アプリやデバイスオーナでない場合
                    getStore().removeApp(app);
                    this.service.pendingApps.remove(0);
                }
            }
        }
        catch (Exception e) {
            // Catching everything keeps the Timer's thread alive, since an exception escaping a
            // TimerTask ends the whole Timer.
            Logger.warnStackTrace(e);
        }
        finally {
            if (this.context == null) {
                cancel();
            }
        }
    }

    /**
     * UninstallService passes itself as both the service and the context.
     */
    UninstallTask(final UninstallService service, final Context context) {
        this.service = service;
        this.context = context;
    }
}
