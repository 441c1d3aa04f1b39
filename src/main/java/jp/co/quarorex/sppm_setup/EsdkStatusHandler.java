/*
 * Reacts to EsdkStatusReceiver events for the menu screen. When disabled it updates license info
 * at once; when enabled it posts a MenuStatusRetryTask on the menu handler, which does the same.
 */
package jp.co.quarorex.sppm_setup;

import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.sppm.mod.galaxy.EsdkStatusReceiver;

class EsdkStatusHandler extends EsdkStatusReceiver {
    final MenuActivity activity;

    EsdkStatusHandler(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnabled() {
        // Refresh again after one second
        activity.handler.postDelayed(new MenuStatusRetryTask(this), TimeUnit.SECONDS.toMillis(1L));
    }

    @Override
    public void onDisabled() {
        activity.updateLicenseInfo();
    }
}
