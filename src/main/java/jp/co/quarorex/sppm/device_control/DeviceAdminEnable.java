/*
 * Forwards an admin-enable request and finishes at once. The explanation comes from the incoming
 * extra or a default string. With no admin component in the intent, it opens
 * DeviceAdminConsentActivity. Otherwise it starts the platform ACTION_ADD_DEVICE_ADMIN screen for
 * the given component.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm_setup.DeviceAdminConsentActivity;

public class DeviceAdminEnable extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only calls through; the result is not acted on here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String explanation;
		if (intent.hasExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION)) {
			explanation = intent.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION);
		} else {
			explanation = getString(R.string.sppm_requires_device_admin_enablement);
		}

		// 有効化対象のComponentNameを取得する
		ComponentName admin = (ComponentName)intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
		// The system add-admin screen needs a component, so without one the app's own consent
		// screen gets the explanation instead.
		if (admin == null) {
			// デバイス管理者同意画面
			Intent startIntent = new Intent(this, DeviceAdminConsentActivity.class);
			startIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
			startActivityForResult(startIntent, 0);

		} else {

			Intent starter = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			starter.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
            // SINGLE_TOP keeps a repeated request from stacking a second copy of the add-admin
            // screen on top of an existing one.
            starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            starter.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
            startActivityForResult(starter, 0);
		}
		// Finishing right after startActivityForResult means this activity does not receive either
		// result.
		finish();
	}
}
