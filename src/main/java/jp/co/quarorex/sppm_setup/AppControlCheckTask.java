package jp.co.quarorex.sppm_setup;

import java.util.TimerTask;

import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.monitoring.MonitoringScheduler;

/**
 * Timer check that opens the permission request screen when usage stats access is needed. It also
 * opens that screen when app monitoring is enabled without usage stats access.
 */
class AppControlCheckTask extends TimerTask {
    final PermissionsService service;

    AppControlCheckTask(PermissionsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (AppControlHelper.needsUsageStatsPermission(service.self)) {
            PermissionsRequestActivity.start(service.self, null);
        } else if (MonitoringScheduler.isAppMonitoringEnabled(service.self) && !AppControlHelper.hasUsageStatsAccess(service.self)) {
            PermissionsRequestActivity.start(service.self, null);
        }
    }
}
