/*
 * Puts the configured app into lock task mode as device owner and takes it out again. Going in,
 * restart saves the device's user restrictions; enforceLockTask then applies the policy
 * restrictions, sets the lock task packages, makes the configured activity the persistent home and
 * launches it. stop restores the saved restrictions and clears the package list and the home
 * preference. start, restart and stop share one static lock, and while the home or device state is
 * not yet as wanted they queue a follow-up action, so the work repeats every 2 s.
 */
package jp.co.quarorex.sppm.lock_task;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import app.util.PackageManagerWrapper;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.ReceiverFilter;
import jp.co.quarorex.sppm_setup.ActivityLauncher;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * 
 *
 * ロックタスク制御クラスです。
 * 
 * ロックタスク対象パッケージの設定、ユーザ制限の適用・復元、ホームアプリの設定(Preferred Activity)の変更を行います。
 * 
 */
@TargetApi(Build.VERSION_CODES.N)
public class LockTaskController {

	/**
	 * Static, so start, restart and stop exclude one another across all controller instances;
	 * restart calling start re-enters it on the same thread.
	 */
	private static final Object lock = new Object();

	/** 最大リトライ回数 */
	private static int maxRetries = 10;

	/** 本アプリのコンテキスト */
	private Context context;

	/** ロックタスク設定 */
	private LockTaskConfig config;

	/**
	 * @see DevicePolicyController
	 */
	private DevicePolicyController deviceControl;

	/**
	 * コンストラクタ
	 * 
	 * @param context このアプリのコンテキスト
	 * @param deviceControl
	 * @param config ロックタスク設定
	 */
	public LockTaskController(Context context, DevicePolicyController deviceControl, LockTaskConfig config) {
		this.context = context;
		this.deviceControl = deviceControl;
		this.config = config;
	}

	/**
	 * LockTaskConfigに設定されたアクティビティ名がホームアクティビティとして設定されているかどうかを返します。
	 * 
	 * @return 設定されたアクティビティ名がホームアクティビティ名と同じであれば true,
	 */
	private boolean isHomeActive() {
		if (config == null) {
			return false;
		}
		final String launcher = getHomeActivityName();
		// Compares class names only, not packages; an unresolved home gives an empty string, which
		// matches no non-empty configured name.
		return launcher.equals(config.getActivityClassName());
	}

	/**
	 * ロックタスクを適用できる状態ならば EXECUTABLE を、そうでなければ NOT_EXECUTABLE を返します。
	 * 
	 * 以下のケースは、NOT_EXECUTABLE_RETRY となります。
	 * <ul>
	 *   <li>端末がロックされている</li>
	 *   <li>ランチャーアプリ起動不可 </li>
	 * </ul>
	 * 
	 * @param context コンテキスト
	 * @param config ロックタスク設定
	 * @return EXECUTABLE, NOT_EXECUTABLE もしくは NOT_EXECUTABLE_RETRY
	 */
	private ExecutableState checkExecutable(Context context, LockTaskConfig config) {
		// Null inputs or a missing device owner end the attempt. A locked device or a package with
		// no launch intent is treated as temporary and returns the retry state.
		if (context == null || config == null) {
			return ExecutableState.NOT_EXECUTABLE;
		}
		if (!deviceControl.isDeviceOwner()) {
			return ExecutableState.NOT_EXECUTABLE;
		}
		final KeyguardManager ky = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (ky != null) {
			if (ky.isDeviceLocked()) {
				return ExecutableState.NOT_EXECUTABLE_RETRY;
			}
		}
		if (new PackageManagerWrapper(SppmApplication.getAppContext()).getLaunchIntent(config.getPackageName()) == null) {
			return ExecutableState.NOT_EXECUTABLE_RETRY;
		}
		return ExecutableState.EXECUTABLE;
	}

	/**
	 * 現在有効なホームアプリのフルクラス名を取得します。
	 * 
	 * @return フルクラス名
	 */
	private String getHomeActivityName() {
		ActivityInfo info = getHomeActivityInfo();
		if (info != null && info.name != null) {
			return info.name;
		} else {
			return "";
		}
	}

	/**
	 * ホームアクティビティ情報を取得します。
	 * 
	 * @return ホームアクティビティ情報。存在しない場合はnull
	 */
	private ActivityInfo getHomeActivityInfo() {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = pm.resolveActivity(intent, 0);
		return info == null ? null : info.activityInfo;
	}

	/**
	 * 現在有効なホームアプリのパッケージ名を取得します。
	 * 
	 * @return パッケージ名
	 */
	private String getHomePackageName() {
		ActivityInfo info = getHomeActivityInfo();
		if (info != null && info.packageName != null) {
			return info.packageName;
		} else {
			return "";
		}
	}

	/**
	 * ロックタスクモードが有効かどうかを返します。 Android M 以上のときのみ対応しています。
	 * 
	 * @param context コンテキスト
	 * @return 有効なら true, 無効なら false
	 */
	public static boolean isLockTaskActive(Context context) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}

		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the fully locked state counts, so screen pinning reads as inactive.
		return (manager.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_LOCKED);

	}

	private void startApp(Context context, LockTaskConfig config) {
		try {
			ActivityLauncher pm = new ActivityLauncher(context);
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(config.getPackageName());
			// On Android P and later the options ask the system to start the activity directly in
			// lock task mode.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				ActivityOptions options = ActivityOptions.makeBasic();
				options.setLockTaskEnabled(true);
				pm.startActivityWithOptions(intent, options);
			} else {
				pm.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private ActionScheduler scheduler;

	/**
	 * The scheduler is built on first use, so all follow-up actions from this controller share one
	 * background thread.
	 */
	private void scheduleAction(LockAction action) {
		if (scheduler == null) {
			scheduler = new ActionScheduler(new ActionHandler(context, this));
		}
		scheduler.schedule(action);
	}

	/**
	 * ロックタスク適用処理。
	 * 
	 * @param restrictionApplier ユーザ制限操作クラス。
	 */
	private void enforceLockTask(RestrictionApplier restrictionApplier) {
		try {
			restrictionApplier.applyPolicyRestrictions(context);
			deviceControl.setLockTaskPackages((String[]) config.getAppPackages().toArray(new String[] {}));
			boolean isHomeActive = isHomeActive();
			if (!isHomeActive) {
				// 現在のホームアプリの優先設定をクリアする
				final String actualHomePackage = getHomePackageName();
				// Each loop tries up to maxRetries times and stops early once the resolved home
				// has changed as wanted. Neither loop reports failure, so start checks
				// isHomeActive again afterwards.
				for (int i = 0; i < maxRetries; i++) {
					deviceControl.clearPersistentPreferredActivities(actualHomePackage);
					if (!isHomeActive()) {
						break;
					}
				}
				IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
				filter.addCategory(Intent.CATEGORY_HOME);
				filter.addCategory(Intent.CATEGORY_DEFAULT);
				ComponentName activity = new ComponentName(config.getPackageName(), config.getActivityClassName());
				for (int i = 0; i < maxRetries; i++) {
					deviceControl.addPreferredActivity(new ReceiverFilter(activity, filter));
					if (isHomeActive()) {
						break;
					}
				}
				Thread.sleep(500);
			}
			// Uses the home state from before the change. The app is launched when the home had to
			// be replaced or lock task is not locked, and skipped only when both were already in
			// place.
			if (!isHomeActive || !isLockTaskActive(context)) {
				startApp(context, config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 設定ステップを実行し、ロックタスクを停止します。
	 * @param step 設定ステップ
	 */
	public synchronized void runSetup(SetupStep step) {
		// Synchronizes on the instance rather than the static lock, though stop still takes that
		// lock.
		step.execute();
		stop(isLockTaskActive(context));
	}

	/**
	 * ロックタスクを開始します。
	 */
	public void start() {
		synchronized (lock) {
			final ExecutableState state = checkExecutable(context, config);
			if (state == ExecutableState.EXECUTABLE) {
				try {
					enforceLockTask(new RestrictionApplier(deviceControl));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Whether enforcing succeeded or threw, a home that is still not the
					// configured activity queues RESTART, which ActionHandler turns into another
					// start() call.
					if (!isHomeActive()) {
						scheduleAction(LockAction.RESTART);
					}
				}
			} else if (state.isRetryable()) {
				// Only states that report retryable queue RESTART; NOT_EXECUTABLE queues nothing.
				scheduleAction(LockAction.RESTART);
			}
		}
	}

	/**
	 * ロックタスクを再起動します。
	 */
	public void restart() {
		synchronized (lock) {
			// When already locked, saving now would capture the restrictions the policy applied,
			// so this path only re-enforces through start.
			if (isLockTaskActive(context)) {
				start();
			} else {
				final ExecutableState state = checkExecutable(context, config);
				if (state == ExecutableState.EXECUTABLE) {
					boolean saved = false;
					try {
						final RestrictionApplier restrictionStore2 = new RestrictionApplier(deviceControl);
						try {
							// Device restrictions are saved before enforcing so stop can restore
							// them. If saving throws, START is queued and the finally block adds
							// nothing because saved is still false.
							restrictionStore2.saveDeviceRestrictions(context);
							saved = true;
						} catch (Exception e) {
							e.printStackTrace();
							scheduleAction(LockAction.START);
							return;
						}
						enforceLockTask(new RestrictionApplier(deviceControl));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// RESTART is scheduled afterwards once saving succeeded, so start() checks
						// the home again in 2 s.
						if (saved) {
							scheduleAction(LockAction.RESTART);
						}
					}
				} else if (state.isRetryable()) {
					// START maps back to restart() in ActionHandler, so the save-then-enforce path
					// is retried.
					scheduleAction(LockAction.START);
				}
			}
		}
	}

	/**
	 * ロックタスクを停止します。
	 * 
	 * <p>デバイスオーナーでない場合は何もしません。</p>
	 * 
	 * @param isLockTaskActive ロックタスクモード中かどうか。
	 */
	public void stop(boolean isLockTaskActive) {
		synchronized (lock) {
			if (!deviceControl.isDeviceOwner() || !isLockTaskActive) {
				return;
			}
			// 保存していた端末のユーザ制限を戻す
			RestrictionApplier restrictionApplier = new RestrictionApplier(deviceControl);
			// Restores the restrictions saved by restart, then clears the lock task package list
			// and the persistent home preference.
			restrictionApplier.applyDeviceRestrictions(context);
			deviceControl.setLockTaskPackages(new String[] {});
			for (int i = 0; i < maxRetries; i++) {
				deviceControl.clearPersistentPreferredActivities(null);
				if (!isHomeActive()) {
					break;
				}
			}
			// Queues STOP, which ActionHandler runs only while the policy still wants lock task
			// off; the repeats end once lock task is no longer locked and the early return fires.
			scheduleAction(LockAction.STOP);
		}
	}
}
