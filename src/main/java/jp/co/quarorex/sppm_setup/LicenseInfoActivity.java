/*
 * Shows the license key, soft id and device id read from DeviceInfoPrefs; its close button
 * finishes the activity.
 */
package jp.co.quarorex.sppm_setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

public class LicenseInfoActivity extends Activity implements OnClickListener {

	/**
	 * Must run after setContentView, because it looks the fields up in the inflated layout.
	 */
	private void populateFields() {
		DeviceInfoPrefs prefs = new DeviceInfoPrefs(this);
		EditText textView;

		textView = ((EditText) findViewById(R.id.shortKey_TextView));
		textView.setText(prefs.getLicenseKey());

		textView = ((EditText) findViewById(R.id.softId_TextView));
		textView.setText(prefs.getSoftId());

		// textView now refers to the device id field, so the input-type change below applies to
		// that field alone; the key and soft id fields keep their layout input type.
		textView = ((EditText) findViewById(R.id.deviceId_TextView));
		textView.setText(prefs.getDeviceId());
		// disable edit
		textView.setInputType(0);

		View button = findViewById(R.id.close_Button);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.close_Button) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license_info);

		String title = this.getString(R.string.title_license_info);
		setTitle(this.getTitle() + " - " + title);

		populateFields();
	}
}
