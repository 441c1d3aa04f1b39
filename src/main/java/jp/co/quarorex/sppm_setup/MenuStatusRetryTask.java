/*
 * Runnable that, when run, updates license info on the handler's menu activity.
 */
package jp.co.quarorex.sppm_setup;

class MenuStatusRetryTask implements Runnable {
    final EsdkStatusHandler owner;

    MenuStatusRetryTask(EsdkStatusHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        owner.activity.updateLicenseInfo();
    }
}
