package jp.co.quarorex.sppm.linkage;

import android.content.Context;
import android.content.Intent;

import jp.co.quarorex.sppm_setup.R;

/**
 * Runs when a disabled linked app is enabled again: the alert asks the user to start it.
 */
class PackageRemovedTask implements Runnable {
	private final LinkagePackageReceiver receiver;
	private final Context context;
	private final Intent intent;

	PackageRemovedTask(LinkagePackageReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		// McAfeeとそれ以外で表示メッセージを切り替える
		if ("com.zenrivio.mdm".equals(intent.getData().getSchemeSpecificPart())) {
			receiver.showAlertForPackage(R.string.linkage_message_app_added_mcafee, context, intent);
		} else {
			receiver.showAlertForPackage(R.string.linkage_message_app_added, context, intent);
		}
	}
}
