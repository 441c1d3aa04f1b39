/*
 * Worker thread that builds the app-list report, posts it through ApklistUploader and, on failure
 * code -1, stores and commits a resend flag in SendAppsInfo.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.ApklistUploader;
import jp.co.quarorex.sppm.preferences.SendAppsInfo;

class PackageChangeUploader extends Thread {
	private Context context;

	public PackageChangeUploader(PackageChangedEventService changedEventService, Context context) {
		this.context = context;
	}

	/**
	 * アプリ一覧を送信し、結果が -1 の場合は再送フラグを保存する
	 */
	@Override
	public void run() {
		String content = PolicyUtils2.buildAppListReport(this.context);
		ApklistUploader uploader = new ApklistUploader(this.context, content);
		// Only a result code of exactly -1 sets the flag. Any other code leaves it unchanged.
		if (uploader.post().getResultCode() == -1) {
			SendAppsInfo sendAppsInfo = new SendAppsInfo(this.context);
			sendAppsInfo.setResendApps(true);
			sendAppsInfo.commit2();
		}
	}
}
