/*
 * Carries a condition captured by EliminateAppServiceReceiver. When the service handler dispatches
 * it, it scans installed packages through the receiver's service.
 */
package jp.co.quarorex.android.mdm.application;

class EliminateAppReceiverRunnable implements Runnable {

    final EliminateAppServiceReceiver receiver;
    final EliminateAppCondition condition;

    EliminateAppReceiverRunnable(EliminateAppServiceReceiver receiver, EliminateAppCondition condition) {
        this.receiver = receiver;
        this.condition = condition;
    }

    @Override
    public void run() {
        receiver.service.scanPackages(condition);
    }
}
