/*
 * Runnable that creates the COMP connection object once, picking its implementation from the
 * device state, and then signals it ready.
 */
package jp.co.quarorex.sppm_setup;

import jp.co.quarorex.sppm.comp.CompServiceConnection;
import jp.co.quarorex.sppm.comp.DeviceAdminBinder;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * 端末の状態に応じたCOMP実装を生成して開始する
 */

class CompInitializer implements Runnable {
    final SppmApplication app;

    CompInitializer(SppmApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        // Builds only when none exists, so repeated runs reuse the same object.
        if (app.compLock == null) {
            DevicePolicyController controller = new DevicePolicyController(SppmApplication.appContext);
            // An affiliated managed profile gets CompServiceConnection and a company-owned managed
            // profile gets DeviceAdminBinder; otherwise compLock stays null and nothing further
            // happens.
            if (controller.isManagedProfileWithAffiliation()) {

                app.compLock = new CompServiceConnection(SppmApplication.appContext);
            } else if (controller.isCompanyOwnedManagedProfile()) {

                app.compLock = new DeviceAdminBinder(SppmApplication.appContext);
            }
        }

        // onReady is called on every run, including when the object already existed.
        if (app.compLock != null) {
            app.compLock.onReady();
        }
    }
}
