/*
 * Runs on the service handler's thread and scans packages through the timer task's service, using
 * the condition the task captured.
 */
package jp.co.quarorex.android.mdm.application;

class EliminateAppServiceRunnable implements Runnable {

    final EliminateAppServiceTimerTask service;
    final EliminateAppCondition condition;

    EliminateAppServiceRunnable(EliminateAppServiceTimerTask service, EliminateAppCondition condition) {
        this.service = service;
        this.condition = condition;
    }

    @Override
    public void run() {
        service.service.scanPackages(condition);
    }
}
