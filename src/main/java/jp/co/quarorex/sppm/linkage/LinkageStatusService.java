/*
 * Keeps the linkage status record in storage and uploads status to the server. For intents that
 * carry extras, saveStatusFromBundle merges those extras key by key into the stored LinkageStatus,
 * and the same extras are then uploaded. The resend action instead builds a complete bundle from
 * the stored record with buildStatusBundle. When the upload result code is -1, a resend flag is
 * stored in LinkagePreferences. resendStatus clears that flag, makes sure the foreground service
 * is running, and starts this service with the resend action.
 */
package jp.co.quarorex.sppm.linkage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * リンケージ状態送信処理を行うIntentService。
 */
public class LinkageStatusService extends BaseIntentService {

	private final LinkageStatusService self = this;

	/*===============================================================
		コンストラクタ
	===============================================================*/

	public LinkageStatusService() {
		super("LinkageStatusService");
	}

	/*===============================================================
		内部メソッド
	===============================================================*/

	/**
	 * 保存されているステータス値を元にServerに送信するBundleをビルド。
	 */
	private Bundle buildStatusBundle() {

		// Returns null when no status has been stored yet; onHandleIntent then sends nothing.
		LinkageStatus linkageStatus = PolicyUtils2.readLinkageStatus(self);
		if (linkageStatus == null) return null;

		Bundle bundle = new Bundle();

		// Each field is written under the same keys that updateStatus and saveStatusFromBundle
		// use, so a resend carries the full state for all three packages.
		bundle.putBoolean("jp.co.quarorex.sppm.linkage.extra.SNBR_INSTALLED", linkageStatus.isSnbrInstalled());
		bundle.putInt("jp.co.quarorex.sppm.linkage.extra.SNBR_STATUS", linkageStatus.getSnbrStatus());
		bundle.putLong("jp.co.quarorex.sppm.linkage.extra.SNBR_LICENSE", linkageStatus.getSnbrLicense());
		bundle.putBoolean("jp.co.quarorex.sppm.linkage.extra.SCBR_INSTALLED", linkageStatus.isScbrInstalled());
		bundle.putInt("jp.co.quarorex.sppm.linkage.extra.SCBR_STATUS", linkageStatus.getScbrStatus());
		bundle.putBoolean("jp.co.quarorex.sppm.linkage.extra.MCAFEE_INSTALLED", linkageStatus.isMcafeeInstalled());
		bundle.putInt("jp.co.quarorex.sppm.linkage.extra.MCAFEE_STATUS", linkageStatus.getMcafeeStatus());
		bundle.putString("jp.co.quarorex.sppm.linkage.extra.MCAFEE_VERSION", linkageStatus.getMcafeeVersion());
		bundle.putLong("jp.co.quarorex.sppm.linkage.extra.MCAFEE_LASTSCAN", linkageStatus.getMcafeeLastScan());

		return bundle;
	}

	/**
	 * ステータス再送信処理。
	 *
	 * @param context コンテキスト
	 */
	public static void resendStatus(Context context) {

		LinkagePreferences linkagePreferences = new LinkagePreferences(context);
		// The flag is cleared before the resend starts. If that upload also returns -1,
		// onHandleIntent sets the flag again.
		linkagePreferences.setLinkageResendStatus(false);
		linkagePreferences.commit2();

		if (!PolicyUtils2.isForegroundServiceRunning(context)) {
			PolicyUtils2.restartForegroundAndPolling(context);
		}

		// ステータス再送信を開始
		Intent intent = new Intent(context, LinkageStatusService.class);
		intent.setAction("jp.co.quarorex.sppm.linkage.action.RESEND_STATUS");
		context.startService(intent);
	}

	/**
	 * ステータス変換/保存処理。
	 */
	private void saveStatusFromBundle(Bundle bundle) {

		// 更新対象があれば保存する
		LinkageStatus linkageStatus = PolicyUtils2.readLinkageStatus(self);
		// Starting from the stored record, or from a fresh LinkageStatus, lets keys missing from
		// the bundle keep their earlier values.
		if (linkageStatus == null) linkageStatus = new LinkageStatus();

		// containsKey, not a getter default, decides each update. For example, a removal intent
		// carrying SNBR_INSTALLED=false, SNBR_STATUS and SNBR_LICENSE=0 changes those three fields
		// and leaves every other field as stored.
		if (bundle.containsKey("jp.co.quarorex.sppm.linkage.extra.SNBR_INSTALLED")) {
			boolean value = bundle.getBoolean("jp.co.quarorex.sppm.linkage.extra.SNBR_INSTALLED");
			linkageStatus.setSnbrInstalled(value);
		}
		if (bundle.containsKey("jp.co.quarorex.sppm.linkage.extra.SNBR_STATUS")) {
			int value = bundle.getInt("jp.co.quarorex.sppm.linkage.extra.SNBR_STATUS");
			linkageStatus.setSnbrStatus(value);
		}
		if (bundle.containsKey("jp.co.quarorex.sppm.linkage.extra.SNBR_LICENSE")) {
			long value = bundle.getLong("jp.co.quarorex.sppm.linkage.extra.SNBR_LICENSE");
			linkageStatus.setSnbrLicense(value);
		}
		if (bundle.containsKey("jp.co.quarorex.sppm.linkage.extra.SCBR_INSTALLED")) {
			boolean value = bundle.getBoolean("jp.co.quarorex.sppm.linkage.extra.SCBR_INSTALLED");
			linkageStatus.setScbrInstalled(value);
		}
		if (bundle.containsKey("jp.co.quarorex.sppm.linkage.extra.SCBR_STATUS")) {
			int value = bundle.getInt("jp.co.quarorex.sppm.linkage.extra.SCBR_STATUS");
			linkageStatus.setScbrStatus(value);
		}
		if (bundle.containsKey("jp.co.quarorex.sppm.linkage.extra.MCAFEE_INSTALLED")) {
			boolean value = bundle.getBoolean("jp.co.quarorex.sppm.linkage.extra.MCAFEE_INSTALLED");
			linkageStatus.setMcafeeInstalled(value);
		}
		if (bundle.containsKey("jp.co.quarorex.sppm.linkage.extra.MCAFEE_STATUS")) {
			int value = bundle.getInt("jp.co.quarorex.sppm.linkage.extra.MCAFEE_STATUS");
			linkageStatus.setMcafeeStatus(value);
		}
		if (bundle.containsKey("jp.co.quarorex.sppm.linkage.extra.MCAFEE_VERSION")) {
			String value = bundle.getString("jp.co.quarorex.sppm.linkage.extra.MCAFEE_VERSION");
			linkageStatus.setMcafeeVersion(value);
		}
		if (bundle.containsKey("jp.co.quarorex.sppm.linkage.extra.MCAFEE_LASTSCAN")) {
			long value = bundle.getLong("jp.co.quarorex.sppm.linkage.extra.MCAFEE_LASTSCAN");
			linkageStatus.setMcafeeLastScan(value);
		}
		PolicyUtils2.saveLinkageStatus(self, linkageStatus);
	}

	/*===============================================================
		Overrideメソッド
	===============================================================*/

	@Override
	protected void onHandleIntent(Intent intent) {

		// ステータス送信
		Bundle bundle;
		if ("jp.co.quarorex.sppm.linkage.action.RESEND_STATUS".equals(intent.getAction())) {
			// 再送信処理(保存済みのステータスを送信)
			bundle = buildStatusBundle();
			if (bundle == null) return;
		} else {
			// ステータス変化反映処理
			if (intent.getExtras() == null) return;
			// On this path only the keys that changed are uploaded, not the full record.
			bundle = intent.getExtras();
			saveStatusFromBundle(bundle);
		}

		// 送信と結果反映
		LinkageStatusUpload uploader = new LinkageStatusUpload(this, self, bundle);
		int result = uploader.post().getResultCode();
		// Only -1 counts as a failure here. Any other result code leaves the resend flag as it is.
		if (result == -1) {
			// 送信失敗時は記録、送信終了
			LinkagePreferences preference = new LinkagePreferences(self);
			preference.setLinkageResendStatus(true);
			preference.commit2();
		}
	}
}
