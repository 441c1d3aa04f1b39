/*
 * Carries out the not-connected actions when their alarms fire: locking, erasing the data
 * categories enabled in the stored NoConnectPolicy, or starting ReconnectTask on a new thread.
 * Callers outside this class drive the schedule through the public methods: each schedule method
 * saves now plus a delay in NoConnectPrefs and sets an alarm aimed back at this receiver, each
 * restore method re-sets it from the saved time, and each cancel method removes the alarm and
 * clears the time. onReceive acts on the action alone and does not consult the policy's enabled
 * flags.
 */
package jp.co.quarorex.sppm.emergency;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.PrivacyCleaner;
import app.util.alarm.AlarmScheduler;

import java.util.Date;

import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.preferences.NoConnectPrefs;

/**
 * 未接続状態が続いた場合のアクションを実行します.
 */
public class NoConnectionReceiver extends BroadcastReceiver {

	// =========================================================================
	// メソッド(private)
	// =========================================================================

	/**
	 * 端末内部のデータを消去します.
	 * @param context
	 */
	private void deleteAllData(Context context) {
		// The event code is logged before any category is checked.
		PolicyUtils2.writeLog(context, "4701", null);

		// ポリシーを取得
		final DeletePolicy policy = PolicyUtils2.getNoConnectPolicyOrDefault(context);

		// SMSの削除
		if (policy.isDeleteSms()) {
			PrivacyCleaner.deleteSms(context);
		}

		// ブラウザ情報の削除
		if (policy.isDeleteBrowser()) {
			PrivacyCleaner.deleteBrowserData(context);
		}

		// 履歴(通話)の削除
		if (policy.isDeleteCallHistory()) {
			PrivacyCleaner.deleteCallHistory(context);
		}

		// WiFiログの削除
		if (policy.isDeleteWifi()) {
			PrivacyCleaner.deleteWifi(context);
		}

		// 外部メモリの削除
		if (policy.isDeleteExmem()) {
			// 失敗した場合は1度リトライ
			if (PrivacyCleaner.wipeExternalMemory(context) != 0) {
				// A nonzero result from the first attempt triggers this one retry, whose result is
				// not checked; wipeStoragePaths then runs either way.
				PrivacyCleaner.wipeExternalMemory(context);
			}
			PrivacyCleaner.wipeStoragePaths();
		}

		// 内部メモリの削除
		if (policy.isDeleteInmem()) {
			// ファイル削除に失敗した場合は1度リトライ
			if (PrivacyCleaner.wipeInternalMemory(context) != 0) {
				// Single retry, result ignored.
				PrivacyCleaner.wipeInternalMemory(context);
			}
		}

		// アドレス帳の削除
		if (policy.isDeleteContact()) {
			PrivacyCleaner.deleteContacts(context);
		}

		// スケジュールの削除
		if (policy.isDeleteSchedule()) {
			PrivacyCleaner.deleteCalendarData(context);
		}
	}

	/**
	 * 端末をロックします.
	 * @param context アプリケーションコンテキスト
	 */
	private void lockOnNoConnect(Context context) {
		final LockStateManager lsm = new LockStateManager(context);
		// Logging and locking both depend on LockStateManager allowing the NO_CONNECT trigger.
		if (lsm.isTriggerAllowed(LockTrigger.NO_CONNECT)) {
			PolicyUtils2.writeLog(context, "4700", null);
			lsm.lockWith(LockTrigger.NO_CONNECT);
		}
	}

	/**
	 * アラームを登録します.
	 * @param context アプリケーションコンテキスト
	 * @param action アクション
	 * @param time 実行時刻 (System.currentTimeMillis基準)
	 */
	private static void registerAlarm(Context context, String action, long time) {
		Logger.debug("registerAlerm : " + action + " : " + time);
		// Explicit intent with this class, the action and request code 0: unregisterAlarm rebuilds
		// the same intent, which is how a cancel finds the PendingIntent set here.
		// NoAuthenticationReceiver builds its intents for a different class and different actions,
		// so the two sets of alarms are kept apart.
		final Intent intent = new Intent(context, NoConnectionReceiver.class);
		intent.setAction(action);
		final PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		final AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.setAlarm(0, time, sender);
	}

	/**
	 * 削除までの時間を指定してアラームを登録します.
	 * @param context アプリケーションコンテキスト
	 * @param interval 削除までの時間
	 */
	public static void scheduleDelete(Context context, long interval) {
		// Example: a 3600000 ms interval sets the alarm one hour from now. The time is stored
		// before the alarm so restoreDeleteAlarm can re-create it.
		final long time = new Date().getTime() + interval;
		// 設定値を保持
		final NoConnectPrefs pref = new NoConnectPrefs(context);
		pref.setDeleteTs(time);
		pref.commit2();
		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_DELETE", time);
	}

	/**
	 * 削除のアラームを復帰します.
	 * @param context アプリケーションコンテキスト
	 */
	public static void restoreDeleteAlarm(Context context) {
		final NoConnectPrefs pref = new NoConnectPrefs(context);
		// Re-uses the stored deadline unchanged, even if it has already passed.
		final long time = pref.getDeleteTs();
		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_DELETE", time);
	}

	/**
	 * 端末ロックまでの時間を指定してアラームを登録します.
	 * @param context アプリケーションコンテキスト
	 * @param interval 端末ロックまでの時間
	 */
	public static void scheduleLock(Context context, long interval) {
		// Same pattern as scheduleDelete, with the lock time slot and lock action.
		final long time = new Date().getTime() + interval;
		// 設定値を保持
		final NoConnectPrefs pref = new NoConnectPrefs(context);
		pref.setLockTs(time);
		pref.commit2();
		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_LOCK", time);
	}

	/**
	 * ロックのアラームを復帰します.
	 * @param context アプリケーションコンテキスト
	 */
	public static void restoreLockAlarm(Context context) {
		final NoConnectPrefs pref = new NoConnectPrefs(context);
		final long time = pref.getLockTs();
		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_LOCK", time);
	}

	/**
	 * ワイプまでの時間を指定してアラームを登録します.
	 * @param context アプリケーションコンテキスト
	 * @param interval ワイプまでの時間
	 */
	public static void scheduleWipe(Context context, long interval) {
		// Same pattern again, with the wipe time slot and wipe action.
		final long time = new Date().getTime() + interval;
		// 設定値を保持
		final NoConnectPrefs pref = new NoConnectPrefs(context);
		pref.setWipeTs(time);
		pref.commit2();
		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_WIPE", time);
	}

	/**
	 * ワイプのアラームを復帰します.
	 * @param context アプリケーションコンテキスト
	 */
	public static void restoreWipeAlarm(Context context) {
		final NoConnectPrefs pref = new NoConnectPrefs(context);
		final long time = pref.getWipeTs();
		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_WIPE", time);
	}

	/**
	 * アラームを解除します.
	 * @param context アプリケーションコンテキスト
	 * @param action アクション
	 */
	private static void unregisterAlarm(Context context, String action) {
		Logger.debug("unregisterAlerm : " + action);
		final Intent intent = new Intent(context, NoConnectionReceiver.class);
		intent.setAction(action);
		final PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		final AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.cancelAlarm(sender);
	}

	// =========================================================================
	// パブリックメソッド
	// =========================================================================

	/**
	 * 未接続状態でのデータ削除アラームを解除します.
	 * @param context アプリケーションコンテキスト
	 */
	public static void cancelDelete(Context context) {
		// Cancels the alarm, then clears and commits the saved time so the two stay in step.
		unregisterAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_DELETE");
		final NoConnectPrefs pref = new NoConnectPrefs(context);
		pref.clearDeleteTs();
		pref.commit2();
	}

	/**
	 * 未接続状態での端末ロックアラームを解除します.
	 * @param context アプリケーションコンテキスト
	 */
	public static void cancelLock(Context context) {
		unregisterAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_LOCK");
		final NoConnectPrefs pref = new NoConnectPrefs(context);
		pref.clearLockTs();
		pref.commit2();
	}

	/**
	 * 未接続状態での端末ワイプアラームを解除します.
	 * @param context アプリケーションコンテキスト
	 */
	public static void cancelWipe(Context context) {
		unregisterAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_WIPE");
		final NoConnectPrefs pref = new NoConnectPrefs(context);
		pref.clearWipeTs();
		pref.commit2();
	}

	/**
	 * 端末ワイプ処理を別スレッドで実行します.
	 * @param context アプリケーションコンテキスト
	 */
	private void wipeDevice(Context context) {
		PolicyUtils2.writeLog(context, "4702", null);

		final ReconnectTask task = new ReconnectTask(this, context);
		// Runs on a new thread so onReceive returns without waiting for the task.
		new Thread(task).start();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		// Each action is handled without re-checking NoConnectPolicy's lock, delete or wipe flags;
		// any other action is ignored.
		if ("jp.co.quarorex.sppm.emergency.action.NO_CONNECT_LOCK".equals(action)) {
			lockOnNoConnect(context);
		} else if ("jp.co.quarorex.sppm.emergency.action.NO_CONNECT_DELETE".equals(action)) {
			deleteAllData(context);
		} else if ("jp.co.quarorex.sppm.emergency.action.NO_CONNECT_WIPE".equals(action)) {
			wipeDevice(context);
		}
	}

}
