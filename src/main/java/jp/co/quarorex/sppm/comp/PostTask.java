package jp.co.quarorex.sppm.comp;

import app.util.PolicyUtils;
import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm_setup.PostRecInfo;

/**
 * Posts pending logs, then either continues the owner's work or reports an error. owner.activity
 * must implement CompCallback.
 */
class PostTask implements Runnable {

	final CompInstaller owner;

	PostTask(CompInstaller owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PostRec postResult = LogUploadConnector.postPendingLogs(owner.activity);
		// Only code 0 continues here, unlike LocalCompWp, where any code other than -1 counts as
		// sent.
		if (postResult.getResultCode() == 0) {
			owner.startWorker();
		} else {
			// running is cleared before the callback, so the activity sees the owner as stopped.
			owner.running = false;
			String message = PolicyUtils.buildErrorMessage(owner.activity, postResult.getPostUrl());
			((CompCallback) owner.activity).onResult(new PostRecInfo(postResult, message));
		}
	}
}
