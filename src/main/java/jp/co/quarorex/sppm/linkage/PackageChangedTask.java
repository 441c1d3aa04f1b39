package jp.co.quarorex.sppm.linkage;

import android.content.Context;
import android.content.Intent;

/**
 * Shows the alert for a linked app that was disabled, asking the user to enable it again.
 */
class PackageChangedTask extends PackageAddedTask {

	PackageChangedTask(LinkagePackageReceiver receiver, Context context, Intent intent, int messageId) {
		super(receiver, context, intent, messageId);
	}
}
