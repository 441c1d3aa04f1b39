/*
 * Delivers the packages of the first stored recipe as a started service. Each onStartCommand
 * replaces the timer, then picks one path. It stops when there is no recipe, or when the schedule
 * lies in the future, after setting an alarm for that time. For clv policies it marks a present
 * package installed. Otherwise it chooses between a periodic install check, a periodic start
 * message task and the install message task. Static helpers start the service with or without the
 * start message flag, set restart alarms, and send the ordered standby broadcast that
 * CancelReceiver picks up while install messages run. finishService clears the pending-install
 * notification.
 */
package jp.co.quarorex.sppm.delivery;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.sppm.app_control.RestrictAppService;
import jp.co.quarorex.sppm.log.SppmLog;
import jp.co.quarorex.sppm.log.SppmLogDao;
import jp.co.quarorex.sppm.log.SppmLogs;
import app.util.alarm.AlarmScheduler;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import app.util.ProtectionStep;

public class DeliveryService extends Service {
	final DeliveryService service = this;
	/**
	 * Recreated on each onStartCommand. All scheduled tasks run on it, so cancelling it stops
	 * every one of them.
	 */
	Timer timer;
	Timer retryTimer;
	final Object lock = new Object();
	final Object startLock = new Object();
	final Object scheduleLock = new Object();
	final Object monitorLock = new Object();
	NotificationManager notificationManager;
	/**
	 * Registered at most once, by startInstallMessage, and unregistered in onDestroy.
	 */
	private BroadcastReceiver installStandbyReceiver;

	/**
	 * インストールメッセージ待機のブロードキャストを順序付きで送信する。
	 * 
	 * @param activity
	 * @param handler
	 */
	static void sendStandbyBroadcast(Activity activity, Handler handler,
			int minutes) {
		// Sent ordered, so receivers run by priority and FinishActivityReceiver, carrying the
		// given minutes, gets the final result. The result starts as RESULT_OK with no data.
		Intent intent = new Intent("jp.co.quarorex.sppm.delivery.action.INSTALL_MESSAGE_STANDBY");
		FinishActivityReceiver resultReceiver = new FinishActivityReceiver(
				activity, minutes);
		activity.sendOrderedBroadcast(intent, null, resultReceiver, handler,
				Activity.RESULT_OK, null, null);
	}

	/**
	 * デリバリが全て完了しているか判定する。
	 * 
	 * @return デリバリ完了なら{@code true}
	 */
	public static boolean isDeliveryComplete(Context context) {
		// A missing recipe counts as complete. Otherwise delivery is complete only when no
		// not-installed package remains for the recipe's policy.
		DeliveryStore store = new DeliveryStore(context);
		RecipeInfo recipe = store.getFirstRecipe();
		if (recipe == null) {
			return true;
		}

		InstallationInfo info = store.findNotInstalled(recipe.policyName);
		return (info == null);
	}

	/**
	 * purge after cancel drops the cancelled tasks from the timer's queue. The null check covers
	 * the first start, before any timer exists.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	/**
	 * 指定の時刻にデリバリサービスを開始するためのアラームを設定する。
	 * 
	 * @param context
	 *            Context
	 * @param afterMillis
	 *            アラームの時刻（ミリ秒）
	 */
	public static void scheduleService(Context context, long afterMillis) {
		// afterMillis is an absolute time, not a delay, as both callers pass one. The intent has
		// no extras, so a service started by this alarm reads VIA_START_MESSAGE as false.
		PendingIntent pi = PendingIntent.getService(context, 0, new Intent(
				context, DeliveryService.class), 0);
		AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.set(1, afterMillis, pi);
	}

	/**
	 * 現在時刻から指定秒数後にアラームをセットする。0 以下なら何もしない。
	 * 
	 * @param context
	 * @param secondsFromNow
	 */
	static void scheduleRestart(Context context, int secondsFromNow) {
		// For example, 30 seconds becomes the current time plus 30000 ms, passed as an absolute
		// alarm time.
		if (secondsFromNow <= 0) {
			return;
		}
		long currentTime = PolicyUtils2.getCurrentTimeMillis();
		long afterMillis = TimeUnit.SECONDS
				.toMillis(secondsFromNow);
		long requestedAlarmTimeMillis = currentTime + afterMillis;
		scheduleService(context, requestedAlarmTimeMillis);
	}

	/**
	 * Starts at once and repeats every 10000 ms on the timer created by the current start command.
	 * The start message task below uses the same timing.
	 */
	final void scheduleInstallCheck(RecipeInfo recipe) {
		long delay = 0;
		long period = TimeUnit.SECONDS.toMillis(10);
		InstallCheckTask task = new InstallCheckTask(this, service, recipe);
		timer.schedule(task, delay, period);
	}

	final void scheduleStartMessage(RecipeInfo recipe) {
		long delay = 0;
		long period = TimeUnit.SECONDS.toMillis(10);
		StartMessageTask task = new StartMessageTask(this, service, recipe);
		timer.schedule(task, delay, period);
	}

	public static ComponentName startDelivery(Context context) {
		return DeliveryService.startDeliveryService(context, false);
	}

	static ComponentName startDeliveryService(Context context,
			boolean viaStartMessage) {
		// The foreground service is started first if it is not running.
		if (!PolicyUtils2.shouldRestartForeground(context)) {
			PolicyUtils2.startForegroundByMode(context);
		}

		// The flag makes onStartCommand go straight to the install message instead of scheduling
		// the start message task.
		Intent serviceIntent = new Intent(context, DeliveryService.class);
		serviceIntent.putExtra("jp.co.quarorex.sppm.delivery.extra.VIA_START_MESSAGE",
				viaStartMessage);
		return context.startService(serviceIntent);
	}

	/**
	 * インストールメッセージ表示処理を開始する。
	 * 
	 * 既にインストール済みの未インストールパッケージは already_installed として記録する。
	 * 
	 * @param recipe
	 */
	final void startInstallMessage(RecipeInfo recipe) {

		DeliveryStore store = new DeliveryStore(service);

		ArrayList<DeliveryRecord> records = store
				.findInstallationsByPolicy(recipe.policyName);
		if (records != null) {
			SppmLogs logs = new SppmLogs();
			String date = PolicyUtils2.getCurrentTimeString();

			FileInfoList modified = new FileInfoList();
			for (DeliveryRecord r : records) {
				InstallationInfo info = (InstallationInfo) r;
				PackageManagerWrapper pm = new PackageManagerWrapper(service);

				// Only not_install records whose same version is already present change. Each one
				// also gets a log entry with the device type code put before the state code, and
				// all changes are saved in one updateAll.
				if (info.state.equals(InstallState.not_install)
						&& info.isSameVersionInstalled(pm)) {
					info.state = InstallState.already_installed;
					modified.add(info);

					SppmLog log = new SppmLog(date, "sppm4a", PolicyUtils2.getDeviceTypeCode(service, false) + info.state.getCode(),
							info.target);
					logs.add(log);
				}
			}

			if (!modified.isEmpty()) {
				store.updateAll(modified);
			}

			if (!logs.isEmpty()) {
				SppmLogDao dao = new SppmLogDao(this);
				dao.insertLogs(logs);
			}
		}

		// The task exists before the receiver so that CancelReceiver is bound to it. If a receiver
		// already exists from an earlier call, it stays bound to the task it was first given.
		InstallTask task = new InstallTask(this, service, recipe);
		{
			if (installStandbyReceiver == null) {
				installStandbyReceiver = new CancelReceiver(this, task);
				IntentFilter filter = new IntentFilter(
						"jp.co.quarorex.sppm.delivery.action.INSTALL_MESSAGE_STANDBY");
				// Puts this receiver ahead of normal-priority receivers of the ordered standby
				// broadcast. The result receiver still runs last.
				filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);// 999
				registerReceiver(installStandbyReceiver, filter);
			}
		}
		// First run after 1000 ms, then every 10000 ms.
		timer.schedule(task, TimeUnit.SECONDS.toMillis(1),
				TimeUnit.SECONDS.toMillis(10));
	}

	/**
	 * 未インストールのパッケージ数に応じた通知を行う。
	 * 
	 * @param store
	 * @param policyName
	 */
	final void updateNotification(DeliveryStore store, String policyName) {
		// The count is narrowed to int for the notification builder. Zero cancels the notification
		// with the same id.
		long count = store.countNotInstalled(policyName);
		if (count > 0) {
			Notification notification = InstallHelper.buildNotification(
					service, (int) count);
			notificationManager.notify(ProtectionStep.DeliveryApps.position(),
					notification);
		} else {
			notificationManager.cancel(ProtectionStep.DeliveryApps.position());
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		// Only non-null after startInstallMessage registered it, so a service that never showed
		// install messages skips unregistering.
		if (installStandbyReceiver != null) {
			unregisterReceiver(installStandbyReceiver);
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Discards the previous timer and its tasks, so only the tasks scheduled by this call keep
		// running.
		cancelTimer();
		timer = new ServiceTimer(this);
		DeliveryStore store = new DeliveryStore(this);
		RecipeInfo recipe = store.getFirstRecipe();
		// With no recipe the service stops and asks the system not to recreate it.
		if (recipe == null) {
			finishService();
			return START_NOT_STICKY;
		}
		String policyName = recipe.policyName;
		// For policies starting with clv, if the first not-installed package is already present in
		// the same version, it is logged, stored as installed, and only the install check is
		// scheduled.
		if (policyName != null && policyName.startsWith("clv")) {
			InstallationInfo clvInfo = store.findNotInstalled(policyName);

			PackageManagerWrapper pm = new PackageManagerWrapper(service);
			if (clvInfo != null && clvInfo.isSameVersionInstalled(pm)) {
				PolicyUtils2.writeLog(this, "4516", clvInfo.target);
				clvInfo.state = InstallState.installed;
				store.updateInfo(clvInfo);
				scheduleInstallCheck(recipe);
				return START_STICKY;
			}
		}
		// A schedule still in the future sets an alarm for that exact time and stops the service
		// until then.
		long installStartMillis = InstallHelper
				.parseTimestamp(recipe.schedule);
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis < installStartMillis) {
			scheduleService(this, installStartMillis);
			finishService();
			return START_NOT_STICKY;
		}
		// intent is null when the system restarts this sticky service, so the flag falls back to
		// false.
		boolean viaStartMessage = (intent != null) ? intent.getBooleanExtra(
				"jp.co.quarorex.sppm.delivery.extra.VIA_START_MESSAGE", false) : false;
		if (store.findNotInstalled(policyName) == null) {
			// 未インストールが無い場合
			scheduleInstallCheck(recipe);
		} else {
			// The notification shows the pending count before either message path starts.
			updateNotification(store, policyName);
			if (viaStartMessage) {
				startInstallMessage(recipe);
			} else {
				scheduleStartMessage(recipe);
			}
		}
		return START_STICKY;
	}

	/**
	 * Starts RestrictAppService, removes the delivery notification and stops. The timer is
	 * cancelled afterwards in onDestroy.
	 */
	public void finishService() {
		RestrictAppService.start(service);
		notificationManager
				.cancel(ProtectionStep.DeliveryApps.position());
		stopSelf();

	}
}
