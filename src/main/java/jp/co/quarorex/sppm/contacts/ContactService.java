/*
 * Runs phone book distribution in two stages chained by intents. A fetch posts a distribution
 * request and, on success, either clears the account's contacts or Base64-decodes the response
 * into a CSV file stored under the returned file id, then queues an apply. An apply takes the
 * first queued file id from PhoneBookDistributionInfo, syncs that file into the contacts provider,
 * reports completion to the server, and queues itself again while the queue head keeps changing.
 * Both request methods do nothing on models listed in excludedModels.
 */
package jp.co.quarorex.sppm.contacts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;

import app.util.Logger;
import app.util.PolicyUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.sppm.connect.BundleKeyFinder;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.preferences.PhoneBookDistributionInfo;
import jp.co.quarorex.sppm_setup.BaseIntentService;
import jp.co.quarorex.sppm_setup.SppmApplication;
import permissions.dispatcher.PermissionUtils;

/**
 * Service for managing contact/phonebook sync/fetch.
 */
public class ContactService extends BaseIntentService {
	/** Actions used for identifying intents. */
	private static final String ACTION_FETCH = "jp.co.quarorex.sppm.contacts.action.FETCH";
	private static final String ACTION_APPLY = "jp.co.quarorex.sppm.contacts.action.APPLY";

	/**
	 * A device whose Build.MODEL is listed here never starts a fetch or an apply.
	 */
	private static final List excludedModels = Arrays.asList(
			new String[] { "SABRESD-MX6DQ"});

	/** File ID used in fetch mode. */
	public static final String EXTRA_FILE_ID = "jp.co.quarorex.sppm.contacts.extras.FILE_ID";

	/** Context for easy access within ContactService. */
	final Context context = this;


	/**
	 * Constructor.
	 */
	public ContactService() {
		super(ContactService.class.getSimpleName());
	}

	/**
	 * Apply runs only when WRITE_CONTACTS is granted; otherwise the intent is dropped silently.
	 * Fetch starts with 2 retries left.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		final String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		if (action.equals(ACTION_FETCH)) {
			fetchDistribution(fileIdFrom(intent), 2);
		} else if (action.equals(ACTION_APPLY) &&
				PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_CONTACTS)) {
			applyPendingFile();
		}
	}

	/**
	 * Handles one queued file per call.
	 */
	private void applyPendingFile() {
		final PhoneBookDistributionInfo info = new PhoneBookDistributionInfo(context);
		final String fileId = info.getFirstEntry();
		if (TextUtils.isEmpty(fileId)) {
			return;
		}

		final File dir = new File(getFilesDir(), "contact");
		final File file = new File(dir, fileId);
		// A queued file missing on disk is still reported as finished, so a successful report
		// drops it from the queue.
		if (!file.exists()) {
			finishDistribution(fileId);
			return;
		}

		final ContactWriter writer = new ContactWriter(context);
		final boolean success = writer.syncFrom(file);
		// On sync failure the file stays on disk and in the queue, and no report is sent.
		if (success) {
			finishDistribution(fileId);
		}

		// A successful report removes the entry, so a changed first entry means another file may
		// be waiting and a fresh apply intent handles it. If the entry is unchanged the queue did
		// not advance and processing stops here.
		if (!fileId.equals(info.getFirstEntry())) {
			requestSync(context);
		} else {
			Logger.info("電話帳処理は完了しました。");
		}
	}

	/**
	 * Request an async query for applying received file to contact DB.
	 */
	public static void requestSync(Context context) {
		if (excludedModels.contains(Build.MODEL)) return;

		// Foreground mode is started first unless shouldRestartForeground returns true.
		if (!PolicyUtils2.shouldRestartForeground(context))
			PolicyUtils2.startForegroundByMode(context);

		final Intent intent = new Intent(context, ContactService.class);
		intent.setAction(ACTION_APPLY);
		context.startService(intent);
	}

	private void deleteAllContacts() {
		if (new ContactWriter(context).clearAccountContacts()) {
			// DELETE is sent as the file id; finishDistribution treats it as having no local file.
			finishDistribution("DELETE");
		}
	}

	/**
	 * Request an async fetch of the phonebook distribution.
	 */
	public static void requestFetch(Context context) {
		if (excludedModels.contains(Build.MODEL)) return;

		if (!PolicyUtils2.shouldRestartForeground(context))
			PolicyUtils2.startForegroundByMode(context);

		final Intent intent = new Intent(context, ContactService.class);
		intent.setAction(ACTION_FETCH);

		// Attaches the last queued file id when one exists; fileIdFrom falls back to the same
		// lookup if the extra is absent.
		final PhoneBookDistributionInfo info = new PhoneBookDistributionInfo(context);
		final String fileId = info.getLastEntry();
		if (!TextUtils.isEmpty(fileId)) {
			intent.putExtra(EXTRA_FILE_ID, fileId);
		}
		context.startService(intent);
	}

	/**
	 * Stops a phone book fetch or apply still running, once the policy no longer distributes a
	 * phone book.
	 */
	public static void stopSync(Context context) {
		context.stopService(new Intent(context, ContactService.class));
	}

	/**
	 * attemptsLeft counts retries after this try: starting at 2, a failing server gets up to three
	 * requests 60 seconds apart, and the calling thread blocks during each wait.
	 */
	private void fetchDistribution(String fileId, int attemptsLeft) {
		final GetDistributionRequest req = new GetDistributionRequest(this, context, fileId);
		final PostRec resp = req.post();
		final int status = resp.getStatus();
		if (status == 200) {
			final String postUrl = resp.getPostUrl();
			if (postUrl == null) {
				return;
			}

			// The post URL doubles as the payload: the literal DELETE clears the account, anything
			// else is URL-safe Base64 of the CSV content.
			if ("DELETE".equals(postUrl)) {
				deleteAllContacts();
			} else {
				final Bundle bundle = resp.getExtras();
				final ArrayList<String> list = bundle.getStringArrayList(BundleKeyFinder.findKeyIgnoreCase(bundle, "fileId"));
				if (list == null) {
					try {
						final SppmApplication application = (SppmApplication) getApplication();
						if (application.isCrashlyticsInitialized()) {
							Crashlytics.log("fileId from GetPhoneBookDistribution not found");
						}
					} catch (Exception e) {
						// ignore
					}
					return;
				}
				// Only the first id in the list is used.
				fileId = list.get(0);

				final ContactWriter writer = new ContactWriter(context);
				try {
					// Bad Base64 throws IllegalArgumentException, so nothing is written or queued.
					// The decoded bytes become a String in the platform default charset.
					writer.writeFile(fileId, new String(Base64.decode(postUrl, Base64.URL_SAFE)));
					requestSync(context);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		} else if (status == 204) {
			// On 204 nothing is downloaded, but files already queued are still applied.
			requestSync(context);
		} else if (attemptsLeft > 0) {
			try {
				TimeUnit.SECONDS.sleep(60);
			} catch (InterruptedException igonre) {}
			fetchDistribution(fileId, attemptsLeft - 1);
		}
	}

	private String fileIdFrom(Intent intent) {
		final Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey(EXTRA_FILE_ID)) {
			return bundle.getString(EXTRA_FILE_ID);
		} else {
			final PhoneBookDistributionInfo info = new PhoneBookDistributionInfo(context);
			return info.getLastEntry();
		}
	}

	/**
	 * Reports completion for fileId in up to three attempts: status -1 waits 60 seconds and
	 * retries, and any other status except 200 stops at once.
	 */
	private void finishDistribution(String fileId) {
		final boolean isDelete = "DELETE".equals(fileId);
		File dir = null;
		File file = null;
		if (!isDelete) {
			dir = new File(getFilesDir(), "contact");
			file = new File(dir, fileId);
		}

		for (int attemptsLeft = 0; attemptsLeft < 3; attemptsLeft++) {
			final FinishDistributionRequest request = new FinishDistributionRequest(this, context, fileId);
			final PostRec resp = request.post();
			final int status = resp.getStatus();
			if (status == 200) {
				final PhoneBookDistributionInfo info = new PhoneBookDistributionInfo(context);
				// On success the local file, or its underscore-prefixed copy left by an earlier
				// failed report, is deleted and the id leaves the queue; the DELETE case has no
				// file.
				if (file != null) {
					(file.exists() ? file : new File(dir, "_" + fileId)).delete();
					info.remove(fileId);
					info.commit2();
				}

				// The one-time key is cleared after any successful report.
				if (!TextUtils.isEmpty(info.getOneTimeKey())) {
					info.removeOneTimeKey();
					info.commit2();
				}
				return;
			} else if (status != -1) {
				break;
			}

			try {
				TimeUnit.SECONDS.sleep(60);
			} catch (InterruptedException ignore) {}
		}

		// Reached when the request did not succeed
		if (file != null) {
			// After failure the file is renamed with a leading underscore and keeps its queue
			// entry, so the next apply finds the original name missing and only retries the
			// report, which then deletes the renamed copy. An entry with neither file is dropped
			// from the queue.
			if (file.exists()) {
				file.renameTo(new File(dir, "_" + fileId));
			} else if (!new File(dir, "_" + fileId).exists()) {
				final PhoneBookDistributionInfo info = new PhoneBookDistributionInfo(context);
				info.remove(fileId);
				info.commit2();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
