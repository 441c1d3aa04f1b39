package jp.co.quarorex.sppm.linkage;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import jp.co.quarorex.sppm.linkage.callpickup.CallPickupSettingActivity;

/**
 * Click on a linkage launcher item: "OFFICE_LINK" opens the call pickup settings, an item with a
 * URL (androider) opens the URL, and an installed linked app opens its details screen.
 */
class AppsItemClickListener implements AdapterView.OnItemClickListener {
	private final LinkageAppsActivity activity;

	AppsItemClickListener(LinkageAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LinkageAppInfo item = (LinkageAppInfo) parent.getItemAtPosition(position);
		String packageName = item.getPackageName();
		Intent intent;
		if ("OFFICE_LINK".equals(packageName)) {
			intent = new Intent(activity, CallPickupSettingActivity.class);
		} else if (!TextUtils.isEmpty(item.getUrl())) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
		} else if (!"APP_PORTAL".equals(packageName)) {
			intent = new Intent(activity, LinkageAppDetails.class);
			intent.putExtra("jp.co.quarorex.sppm.linkage.extra.NAME", String.valueOf(item.getLabel()));
			intent.putExtra("jp.co.quarorex.sppm.linkage.extra.PACKAGE_NAME", packageName);
			intent.putExtra("jp.co.quarorex.sppm.linkage.extra.VERSION", item.getVersion());
		} else {
			// "APP_PORTAL" carries no package or URL to open.
			return;
		}
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			// 起動失敗は無視する
		}
	}
}
