package jp.co.quarorex.sppm_setup;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import jp.co.quarorex.sppm.device_control.DeviceReceiver;

/**
 * Asks the user to activate this app's device admin (DeviceReceiver) and returns the system
 * screen's result to the caller: RESULT_OK once the admin is active. An explanation passed in
 * EXTRA_ADD_EXPLANATION is shown on the system screen.
 */
public class DeviceAdminConsentActivity extends Activity {

    private static final int REQUEST_ADD_DEVICE_ADMIN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ComponentName admin = new DeviceReceiver().getWho(this);
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        if (dpm.isAdminActive(admin)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Intent starter = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        starter.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
        String explanation = getIntent().getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION);
        if (explanation != null) {
            starter.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
        }
        startActivityForResult(starter, REQUEST_ADD_DEVICE_ADMIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_DEVICE_ADMIN) {
            setResult(resultCode);
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
