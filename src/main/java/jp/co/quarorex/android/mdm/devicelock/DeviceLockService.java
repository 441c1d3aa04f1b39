/*
 * Keeps the device locked by combining a full-screen overlay window with a lock activity supplied
 * by the application's provider. onStartCommand does one of three things: it handles the unlock
 * action, shows the lock view overlay, or starts a timer task that repeatedly checks the top task
 * and launches the lock activity. The binder receives the activity's lifecycle notices and updates
 * state, launched, lockCheckTask and remoteCallback, which the check tasks share. Overlay changes
 * are serialized on a static lock.
 */
package jp.co.quarorex.android.mdm.devicelock;

import android.app.ActivityManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.quarorex.android.mdm.IDeviceLockCallback;
import jp.co.quarorex.android.mdm.IDeviceLockService;
import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.RestartableService;

public class DeviceLockService extends RestartableService {

	private DeviceLockService context = this;

	// overlayViewのロック用.
	private static final Object viewLock = new Object();

	// 現在表示中のオーバーレイView.
	private View overlayView;

	/**
	 * 接続中のロック画面Activityのライフサイクル状態.
	 */
	LifecycleState state = LifecycleState.CREATED;

	/**
	 * 定期ロックチェック用タイマー.
	 */
	Timer timer = new Timer();

	/**
	 * 画面ロック用ハンドラ.
	 */
	Handler handler = new Handler();

	/**
	 * リモートサービス用Callback.
	 */
	IDeviceLockCallback remoteCallback;

	/**
	 * 定期実行のロックチェックタスク.
	 */
	TimerTask lockCheckTask;

	/**
	 * サービスバインド状態.
	 */
	private boolean bound = false;

	/**
	 * アクティビティ立ち上げ状態を判断するフラグ.
	 * 
	 * {@link #startDeviceLockActivity(DeviceLockProvider)}にてロック画面Activityを立ち上げた場合、trueとします.
	 */
	boolean launched = false;

	/**
	 * RemoteServiceの実装.
	 */
	private IDeviceLockService binder = new DeviceLockBinder(this);

	private ActivityManager activityManager;

	private WindowManager windowManager;

	/**
	 * Models whose standard dialer package is exempt from locking at any SDK level; read by
	 * LockCheckTask's dialer check.
	 */
	final static List dialerExemptModels = Arrays.asList("KYY24", "F-05F",
			"F-06F", "F-02G", "F-05G", "304SH", "305SH", "SH-04F", "SH-06F",
			"SH-01G", "SH-06G", "SH-03H", "302KC", "404KC", "KYV31",
			"KC-S301AE");

	/**
	 * Models whose standard dialer is exempt only up to KitKat.
	 */
	final static List legacyDialerModels = Arrays.asList("F-01F", "M305",
			"SH-01F", "CipherLab RS30");

	/**
	 * Asks getRunningTasks(1) for the most recent task and returns it, or null when the list is
	 * null or empty; callers treat null as nothing to lock.
	 */
	final ActivityManager.RunningTaskInfo getTopTask() {
		List<ActivityManager.RunningTaskInfo> tasks = getActivityManager()
				.getRunningTasks(1);
		if (tasks == null || tasks.size() == 0) {
			return null;
		}
		return tasks.get(0);
	}

	private ActivityManager getActivityManager() {
		if (activityManager == null) {
			activityManager = (ActivityManager) getSystemService(Service.ACTIVITY_SERVICE);
		}
		return activityManager;
	}

	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		}
		return windowManager;
	}

	/**
	 * Does nothing when no overlay is shown. Otherwise it removes the view and clears the
	 * reference, so a repeated call is a no-op. The monitor is reentrant, so the show methods can
	 * call this while already holding the lock.
	 */
	final void removeOverlay() {
		synchronized (viewLock) {
			if (overlayView != null) {
				getWindowManager().removeView(overlayView);
				overlayView = null;
			}
		}
	}

	/**
	 * Returns false without starting anything when the provider names no activity. NEW_TASK is
	 * needed to start an activity from a service, and CLEAR_TOP removes any activities above an
	 * existing instance in its task.
	 */
	final boolean startDeviceLockActivity(DeviceLockProvider provider) {
		Class activityClass = provider.getDeviceLockActivityClass();
		if (activityClass == null) {
			return false;
		}
		Intent i = new Intent(context, activityClass);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		return true;
	}

	final DeviceLockProvider getDeviceLockProvider() {
		// Casts the application to MdmLibraryApplication; the provider may be null, which callers
		// treat as no lock configured.
		final MdmLibraryApplication app = (MdmLibraryApplication) getApplication();
		return app.getMdmManager().getDeviceLockProvider();
	}

	final DevicePolicyManager getDevicePolicyManager() {
		return (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	/**
	 * Replaces any current overlay with the provider's lock view, full screen and of the
	 * system-error window type. It returns false when there is no provider or no view, so
	 * onStartCommand falls back to the timer check.
	 */
	private boolean showDeviceLockView() {
		synchronized (viewLock) {
			removeOverlay();
			DeviceLockProvider provider = getDeviceLockProvider();
			if (provider == null) {
				return false;
			}
			overlayView = provider.getDeviceLockView(context);
			if (overlayView == null) {
				return false;
			}
			final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			getWindowManager().addView(overlayView, layoutParams);
			return true;
		}
	}

	/**
	 * Works like showDeviceLockView but uses the preparing view and returns nothing; the check
	 * runnable calls it right after launching the lock activity.
	 */
	final void showPreparingDeviceLockView() {
		synchronized (viewLock) {
			removeOverlay();
			DeviceLockProvider provider = getDeviceLockProvider();
			if (provider == null) {
				return;
			}
			overlayView = provider.getPreparingDeviceLockView(context);
			if (overlayView == null) {
				return;
			}
			final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			getWindowManager().addView(overlayView, layoutParams);
		}
	}

	@Override
	protected boolean shouldRestart() {
		return getDeviceLockProvider() != null;
	}

	@Override
	protected void release() {
		removeOverlay();
		timer.cancel();
		timer.purge();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only the first bind receives the binder; any later call to this method returns null.
		if (!bound) {
			bound = true;
			return (IBinder) binder;
		}
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			// The unlock action tells the bound activity to finish through its callback, removes
			// the overlay, and stops the service as not sticky.
			if (!TextUtils.isEmpty(action)
					&& action.equals("jp.co.quarorex.android.mdm.devicelock.action.UNLOCK")) {
				if (remoteCallback != null) {
					try {
						remoteCallback.onUnlock();
					} catch (RemoteException e) {
					}
				}
				removeOverlay();
				stopSelf();
				return Service.START_NOT_STICKY;
			}
			// ロックView表示.
			if (showDeviceLockView()) {
				return Service.START_STICKY;
			}
			// ロックチェック開始.
			if (lockCheckTask != null) {
				lockCheckTask.cancel();
			}
			// When no lock view is available, a check marked as a first run starts after 2500 ms
			// and repeats every 500 ms, so its first run skips the exemption checks.
			lockCheckTask = new LockCheckTask(this, true);
			timer.scheduleAtFixedRate(lockCheckTask, 2500, 500);
			return Service.START_STICKY;
		}
		// A null intent, as on a sticky restart, only keeps the service sticky.
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// When the last client unbinds, the lock activity is started again unless a check has
		// already launched it. Returning true requests onRebind for later binds.
		final DeviceLockProvider provider = getDeviceLockProvider();
		if (provider != null) {
			if (!launched) {
				startDeviceLockActivity(provider);
			}
		}
		return true;
	}
}
