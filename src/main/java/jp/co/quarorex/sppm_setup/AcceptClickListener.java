/*
 * Click handler that starts provisioning of the stored device through the setup object, passing
 * true; DeclineClickListener makes the same call with false.
 */
package jp.co.quarorex.sppm_setup;

import android.view.View;

import jp.co.quarorex.sppm.device_control.afw.AfwProvisioner;

class AcceptClickListener implements View.OnClickListener {
    final SPPM_Setup setup;
    final AfwProvisioner device;

    AcceptClickListener(SPPM_Setup setup, AfwProvisioner device) {
        super();
        this.setup = setup;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        setup.startProvisioning(device, true);
    }
}
