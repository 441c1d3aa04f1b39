package jp.co.quarorex.sppm.linkage;

import jp.co.quarorex.sppm.preferences.LinkagePreferences;

/**
 * Posts the SNBR detection log off the main thread. The resend flag is set before the post and
 * cleared only on success, so a failed post is sent again by SnbrService.resendLog.
 */
class LicensePostRetryTask implements Runnable {
	private final SnbrService service;
	private final AntiVirusLogUpload upload;

	LicensePostRetryTask(SnbrService service, AntiVirusLogUpload upload) {
		this.service = service;
		this.upload = upload;
	}

	@Override
	public void run() {
		LinkagePreferences preferences = new LinkagePreferences(service.self);
		preferences.setSnbrResendLog(true);
		preferences.commit2();

		if (upload.post().getResultCode() == 0) {
			LinkagePreferences preferences2 = new LinkagePreferences(service.self);
			preferences2.setSnbrResendLog(false);
			preferences2.commit2();
		}
	}
}
