package jp.co.quarorex.sppm.linkage;

import android.content.Context;
import android.content.Intent;

/**
 * Shows the alert for a linked app whose data was cleared, asking the user to start it again.
 */
class PackageAddedTask implements Runnable {
	private final LinkagePackageReceiver receiver;
	private final Context context;
	private final Intent intent;
	private final int messageId;

	PackageAddedTask(LinkagePackageReceiver receiver, Context context, Intent intent, int messageId) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		receiver.showAlertForPackage(messageId, context, intent);
	}
}
