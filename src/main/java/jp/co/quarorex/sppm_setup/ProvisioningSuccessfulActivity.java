/*
 * Runs once after provisioning and always finishes without showing any UI. Below API 29 it does
 * nothing. A profile owner is sent on to AttestationTestActivity with the same intent. Otherwise
 * it sets the kitting-update flag and passes this app's own installed APK to InstallHelper,
 * clearing the flag again if the install does not start.
 */
package jp.co.quarorex.sppm_setup;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.co.quarorex.sppm.delivery.InstallHelper;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;

public class ProvisioningSuccessfulActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DevicePolicyController policyController = new DevicePolicyController(this);
        if( 29 > Build.VERSION.SDK_INT ) {
        } else if (policyController.isProfileOwner()) {
            AttestationTestActivity.startWithIntent(this, getIntent());
        } else {
            try {

                SppmUpdatePolicy policy = new SppmUpdatePolicy(this);
                // The flag is committed before the install begins, so it is already stored when
                // the install runs.
                policy.setKittingUpdate(true);
                policy.commit2();
                // publicSourceDir is the path of this app's own installed APK.
                FileInputStream mdmsetupIs = new FileInputStream(new File(this.getApplicationInfo().publicSourceDir));
                if (InstallHelper.installApk(this, mdmsetupIs, this.getPackageName())) {
                    finish();
                    return;
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            // The install did not start, so the flag is cleared again.
            SppmUpdatePolicy resetPolicy = new SppmUpdatePolicy(this);
            resetPolicy.setKittingUpdate(false);
            resetPolicy.commit2();
        }
        finish();
    }
}
