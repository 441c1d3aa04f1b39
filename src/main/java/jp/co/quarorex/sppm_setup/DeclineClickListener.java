/*
 * Click handler that hands the stored device to the setup object's startProvisioning with false;
 * it is the counterpart to AcceptClickListener, which passes true.
 */
package jp.co.quarorex.sppm_setup;

import android.view.View;

import jp.co.quarorex.sppm.device_control.afw.AfwProvisioner;

class DeclineClickListener implements View.OnClickListener {
    final SPPM_Setup setup;
    final AfwProvisioner device;

    DeclineClickListener(SPPM_Setup setup, AfwProvisioner device) {
        super();
        this.setup = setup;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        setup.startProvisioning(device, false);
    }
}
