package jp.co.quarorex.sppm.linkage;

import android.content.Context;
import android.content.Intent;

import jp.co.quarorex.sppm_setup.R;

/**
 * Runs a moment after a linked app was stopped (PACKAGE_RESTARTED). When its data was cleared as
 * well, the data-cleared alert is already up and only the flag is reset; otherwise the app was
 * force-stopped and the alert asks the user to start it again.
 */
class PackageInitTask implements Runnable {
	private final LinkagePackageReceiver receiver;
	private final Context context;
	private final Intent intent;

	PackageInitTask(LinkagePackageReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		if (LinkagePackageReceiver.dataCleared) {
			LinkagePackageReceiver.dataCleared = false;
			return;
		}
		// McAfeeとそれ以外で表示メッセージを切り替える
		if ("com.zenrivio.mdm".equals(intent.getData().getSchemeSpecificPart())) {
			receiver.showAlertForPackage(R.string.linkage_message_app_added_mcafee, context, intent);
		} else {
			receiver.showAlertForPackage(R.string.linkage_message_app_added, context, intent);
		}
	}
}
