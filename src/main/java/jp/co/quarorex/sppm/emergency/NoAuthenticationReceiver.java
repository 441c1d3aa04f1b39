/*
 * Drives what happens when the device stays unauthenticated: on ACTION_USER_PRESENT it schedules
 * lock, data-delete and wipe alarms at now plus the delays in the stored NoAuthPolicy, saving each
 * target time in NoAuthPrefs first. When an alarm broadcast comes back to this receiver, onReceive
 * checks the policy flag again and then locks, erases the enabled data categories, or starts
 * CleanupTask on a new thread. The saved times let the alarms be re-registered on boot before API
 * 26 or on the first app-foregrounded local broadcast. The public cancel methods remove an alarm
 * and clear its saved time.
 */
package jp.co.quarorex.sppm.emergency;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.PrivacyCleaner;
import app.util.alarm.AlarmScheduler;

import java.util.Date;

import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.preferences.NoAuthPrefs;

/**
 * 画面ロックにおいて、一定時間内にパスコード確認が行われないと実行される処理を担います.
 */
public class NoAuthenticationReceiver extends BroadcastReceiver {

	// =========================================================================
	// メソッド(private)
	// =========================================================================
	/**
	 * 端末内部のデータを消去します.
	 * @param context
	 */
	private void deleteAllData(Context context) {
		// Logs the event code before reading the policy, so the entry is written even if no
		// category is enabled.
		PolicyUtils2.writeLog(context, "4801", null);
	
		// ポリシーを取得
		DeletePolicy policy = PolicyUtils2.getNoAuthPolicyOrDefault(context);
	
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
				// Retried once only when the first call returns nonzero; the retry's result is not
				// checked, and wipeStoragePaths runs whether or not either attempt succeeded.
				PrivacyCleaner.wipeExternalMemory(context);
			}
			PrivacyCleaner.wipeStoragePaths();
		}
	
		// 内部メモリの削除
		if (policy.isDeleteInmem()) {
			// ファイル削除に失敗した場合は1度リトライ
			if (PrivacyCleaner.wipeInternalMemory(context) != 0) {
				// Second and last attempt; its result is ignored.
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
	 * 未ログイン状態で端末ロックを実行する.
	 * @param context アプリケーションコンテキスト
	 */
	private void lockOnNoLogin(Context context) {
		final LockStateManager manager = new LockStateManager(context);
		// Both the log entry and the lock happen only when LockStateManager allows the NO_LOGIN
		// trigger.
		if (manager.isTriggerAllowed(LockTrigger.NO_LOGIN)) {
			PolicyUtils2.writeLog(context, "4800", null);
			manager.lockWith(LockTrigger.NO_LOGIN);
		}
	}

	/**
	 * 各未認証状態でのアラーム登録を行います.
	 * @param context アプリケーションコンテキスト
	 */
	private void registerNoAuthAlarms(Context context) {
		final NoAuthPolicy policy = PolicyUtils2.getNoAuthPolicyOrDefault(context);
		// Each enabled action gets its own alarm at now plus its delay; a disabled action leaves
		// any alarm already set for it in place.
		if (policy.isNoAuthLocked()) {
			scheduleLock(context, policy.getNoAuthLockedLimit());
		}
		if (policy.isNoAuthDeleted()) {
			scheduleDelete(context, policy.getNoAuthDeletedLimit());
		}
		if (policy.isNoAuthWiped()) {
			scheduleWipe(context, policy.getNoAuthWipedLimit());
		}
	}
	
	/**
	 * 各未認証状態でのアラーム復帰を行います.
	 * @param context
	 */
	private void restoreNoAuthAlarms(Context context) {
		// Re-registers from the saved times rather than recomputing from now, so the original
		// deadlines are kept; a saved time already in the past is passed to the scheduler
		// unchanged.
		final NoAuthPolicy policy = PolicyUtils2.getNoAuthPolicyOrDefault(context);
		if (policy.isNoAuthLocked()) {
			restoreLockAlarm(context);
		}
		if (policy.isNoAuthDeleted()) {
			restoreDeleteAlarm(context);
		}
		if (policy.isNoAuthWiped()) {
			restoreWipeAlarm(context);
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
		// The intent names this class and the action, with request code 0, so each action maps to
		// one PendingIntent; unregisterAlarm builds the same intent to cancel exactly the alarm
		// set here, and a second registration for the same action targets the same PendingIntent.
		final Intent intent = new Intent(context, NoAuthenticationReceiver.class);
		intent.setAction(action);
		final PendingIntent sender = PendingIntent.getBroadcast(
				context, 0, intent, 0);
		AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.setAlarm(0, time, sender);
	}

	/**
	 * 未認証から削除までの時間を指定してアラームを登録します.
	 * @param context アプリケーションコンテキスト
	 * @param interval 未認証から削除までの時間
	 */
	private static void scheduleDelete(Context context, long interval) {
		// Example: with a delay of 86400000 ms the alarm fires one day after the user-present
		// broadcast.
		long time = new Date().getTime() + interval;

		// 設定値を保持
		NoAuthPrefs pref = new NoAuthPrefs(context);
		// The target time is saved before the alarm is registered so restoreDeleteAlarm can
		// rebuild the same alarm later.
		pref.setDeleteTs(time);
		pref.commit2();

		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_AUTH_DELETE", time);
	}
	
	/**
	 * 削除のアラームを復帰します.
	 * @param context アプリケーションコンテキスト
	 */
	private static void restoreDeleteAlarm(Context context) {
		NoAuthPrefs pref = new NoAuthPrefs(context);
		// Uses whatever the prefs return for the delete time; it isn't checked here.
		long time = pref.getDeleteTs();
		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_AUTH_DELETE", time);
	}

	/**
	 * 未認証から端末ロックまでの時間を指定してアラームを登録します.
	 * @param context アプリケーションコンテキスト
	 * @param interval 未認証からロックまでの時間
	 */
	private static void scheduleLock(Context context, long interval) {
		long time = new Date().getTime() + interval;

		// 設定値を保持
		NoAuthPrefs pref = new NoAuthPrefs(context);
		pref.setLockTs(time);
		pref.commit2();

		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_AUTH_LOCK", time);
	}

	/**
	 * ロックのアラームを復帰します.
	 * @param context アプリケーションコンテキスト
	 */
	private static void restoreLockAlarm(Context context) {
		NoAuthPrefs pref = new NoAuthPrefs(context);
		long time = pref.getLockTs();
		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_AUTH_LOCK", time);
	}
	
	/**
	 * 未認証からワイプまでの時間を指定してアラームを登録します.
	 * @param context アプリケーションコンテキスト
	 * @param interval 未認証からワイプまでの時間
	 */
	private static void scheduleWipe(Context context, long interval) {
		long time = new Date().getTime() + interval;

		// 設定値を保持
		NoAuthPrefs pref = new NoAuthPrefs(context);
		pref.setWipeTs(time);
		pref.commit2();

		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_AUTH_WIPE", time);
	}
	
	/**
	 * ワイプのアラームを復帰します.
	 * @param context アプリケーションコンテキスト
	 */
	private static void restoreWipeAlarm(Context context) {
		NoAuthPrefs pref = new NoAuthPrefs(context);
		long time = pref.getWipeTs();
		// アラーム登録
		registerAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_AUTH_WIPE", time);
	}

	/**
	 * アラームを解除します.
	 * @param context アプリケーションコンテキスト
	 * @param action アクション
	 */
	private static void unregisterAlarm(Context context, String action) {
		Logger.debug("unregisterAlerm : " + action);
		final Intent intent = new Intent(context, NoAuthenticationReceiver.class);
		intent.setAction(action);
		final PendingIntent sender = PendingIntent.getBroadcast(
				context, 0, intent, 0);
		AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.cancelAlarm(sender);
	}

	/**
	 * 未認証状態でのデータ削除アラームを解除します.
	 * @param context アプリケーションコンテキスト
	 */
	public static void cancelDelete(Context context) {
		// Removes both the pending alarm and its saved time; both must go, since the restore path
		// reads the saved time.
		unregisterAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_AUTH_DELETE");
		// 設定値をクリア
		NoAuthPrefs pref = new NoAuthPrefs(context);
		pref.clearDeleteTs();
		pref.commit2();
	}

	/**
	 * 未認証状態での端末ロックアラームを解除します.
	 * @param context アプリケーションコンテキスト
	 */
	public static void cancelLock(Context context) {
		unregisterAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_AUTH_LOCK");
		// 設定値をクリア
		NoAuthPrefs pref = new NoAuthPrefs(context);
		pref.clearLockTs();
		pref.commit2();
	}
	

	/**
	 * 未認証状態での端末ワイプアラームを解除します.
	 * @param context アプリケーションコンテキスト
	 */
	public static void cancelWipe(Context context) {
		unregisterAlarm(context, "jp.co.quarorex.sppm.emergency.action.NO_AUTH_WIPE");
		// 設定値をクリア
		NoAuthPrefs pref = new NoAuthPrefs(context);
		pref.clearWipeTs();
		pref.commit2();
	}

	/**
	 * 端末ワイプ処理を別スレッドで実行します.
	 * @param context アプリケーションコンテキスト
	 */
	private void wipeDevice(Context context) {
		PolicyUtils2.writeLog(context, "4802", null);
		
		CleanupTask task = new CleanupTask(this, context);
		// The wipe runs on a new thread so onReceive returns without waiting for it.
		new Thread(task).start();
	}

	// =========================================================================
	// パブリックメソッド
	// =========================================================================

	/**
	 * ユーザー認証完了通知を受け取るための受信を登録します.
	 * @param context アプリケーションコンテキスト
	 */
	public void registerUserPresentReceiver(Context context) {
		// Dynamic registration ties delivery to this instance and the given context, so
		// user-present broadcasts arrive only while that registration is in place.
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT));
	}

	/**
	 * アプリのフォアグラウンド通知を受け取るための受信を登録します.
	 * @param context アプリケーションコンテキスト
	 */
	public void registerForegroundReceiver(Context context) {
		final IntentFilter filter = new IntentFilter("jp.co.quarorex.sppm_setup.APP.FOREGROUNDED");
		final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		// Uses LocalBroadcastManager, so only broadcasts sent through it inside the app are
		// received.
		lbm.registerReceiver(this, filter);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// The policy is loaded for every broadcast, and the three alarm actions act only if their
		// flag is still set when the alarm fires.
		final NoAuthPolicy noAuthPolicy = PolicyUtils2.getNoAuthPolicyOrDefault(context);
		if ("jp.co.quarorex.sppm.emergency.action.NO_AUTH_LOCK".equals(action)) {
			if (noAuthPolicy.isNoAuthLocked()) {
				// lockOnNoLogin still checks LockStateManager, so a set flag alone doesn't
				// guarantee a lock.
				lockOnNoLogin(context);
			}
		} else if ("jp.co.quarorex.sppm.emergency.action.NO_AUTH_DELETE".equals(action)) {
			if (noAuthPolicy.isNoAuthDeleted()) {
				deleteAllData(context);
			}
		} else if ("jp.co.quarorex.sppm.emergency.action.NO_AUTH_WIPE".equals(action)) {
			if (noAuthPolicy.isNoAuthWiped()) {
				wipeDevice(context);
			}
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			// ユーザー認証が検知されたので、各時間経過に対するアラームを登録します。
			registerNoAuthAlarms(context);
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action) && Build.VERSION.SDK_INT < 26) {
			// Android 8 未満では起動完了時にアラームを復帰する
			restoreNoAuthAlarms(context);
		} else if ("jp.co.quarorex.sppm_setup.APP.FOREGROUNDED".equals(action)){
			// Restores the alarms and then unregisters, so only the first foregrounded broadcast
			// after registerForegroundReceiver triggers a restore.
			restoreNoAuthAlarms(context);
			// 復帰後は受信を解除する
			(LocalBroadcastManager.getInstance(context)).unregisterReceiver(this);
		}
	}
}
