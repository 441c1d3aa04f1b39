package jp.co.quarorex.sppm.linkage;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.dialog.SnbrLicenseDialog;

/**
 * Click on the licence-number row (row id 2) of the SNBR details: shows the licence key in
 * SnbrLicenseDialog, from where it can be copied.
 */
class LicenseItemClickListener implements AdapterView.OnItemClickListener {
	private final LinkageAppDetails activity;

	LicenseItemClickListener(LinkageAppDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (id != 2) {
			return;
		}
		LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(activity);
		if (linkagePolicy == null) {
			return;
		}
		String appName = activity.getIntent().getStringExtra("jp.co.quarorex.sppm.linkage.extra.NAME");
		String licenseKey = linkagePolicy.getSnbrLicenseKey();
		Intent intent = new Intent(activity, SnbrLicenseDialog.class);
		intent.putExtra("jp.co.quarorex.sppm.dialog.extra.APP_NAME", appName);
		intent.putExtra("jp.co.quarorex.sppm.dialog.extra.LICENSE_KEY", licenseKey);
		activity.startActivity(intent);
	}
}
