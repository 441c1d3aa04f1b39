/*
 * Coordinates device control. Static helpers apply camera and USB restrictions, schedule a restart
 * alarm, start the service when a license key is stored, and unmount the external SD card per
 * model. The nested ExternalSdControl reacts to media broadcasts by unmounting or locking. Each
 * start command rechecks password quality against PassPolicy and restarts a Timer that runs
 * PolicyCheckTask every ten seconds. onDestroy cancels the timer, unregisters receivers and starts
 * device control again while a license key is stored.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.sppm.mod.sharp.AdminHelper;
import jp.co.quarorex.android.sppm.mod.sharp.SHsdkManager;
import jp.co.quarorex.android.sppm.mod.sharp.command.UnmountVolumeCommand;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm.receiver.ScreenChangedReceiver;
import jp.co.quarorex.sppm.receiver.UserSwitchReceiver;
import jp.co.quarorex.sppm.storage.VolumeManager;
import jp.co.quarorex.sppm_setup.DevPolicyState;
import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.alarm.AlarmScheduler;

public class DeviceControlService extends Service {

	public static void applyRestrictions(Context context) {
		DevPolicy dev = PolicyUtils2.getDevPolicy(context);
		// Checked in order. A forbidden camera with the screen on starts the restriction service
		// and disables the camera. Otherwise a forbidden USB starts the service but re-enables the
		// camera. In all other cases, including screen off, the restriction is only updated and
		// enableCamera is called, which still returns early when the policy forbids the camera.
		if (!dev.isAllowCamera() && ScreenChangedReceiver.isScreenOn()) {
			RestrictCameraAndUsbService.start(context);
			CameraControlService.disableCamera(context);
		} else if (!dev.isAllowUsb() && ScreenChangedReceiver.isScreenOn()) {
			RestrictCameraAndUsbService.start(context);
			CameraControlService.enableCamera(context);
		} else {
			RestrictCameraAndUsbService.updateRestriction(context);
			CameraControlService.enableCamera(context);
		}
	}

	public static void scheduleCheck(Context context) {
		SystemPolicy sys = PolicyUtils2.getSystemPolicy(context);
		// No alarm is set once the system policy reports a full reset.
		if (sys.isAllReset()) {
			return;
		}

		long now = System.currentTimeMillis();
		Intent intent = new Intent(context, DeviceControlService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

		// 10秒後にサービスを起動するよう登録する
		AlarmScheduler scheduler = new AlarmScheduler(context);
		// Fires 10000 ms after the time read above.
		scheduler.schedule(1, now + 10000, pendingIntent);
	}

	public static void startDeviceControl(Context context) {
		startDeviceControlWith(context, false);
	}

	public static void startDeviceControlWith(Context context, boolean start) {
		DeviceInfoPrefs cp = new DeviceInfoPrefs(context);
		// Without a license key nothing happens: no restrictions, no foreground start, no service
		// start.
		if (!TextUtils.isEmpty(cp.getLicenseKey())) {

			// 制限を適用
			applyRestrictions(context);

			// フォアグラウンドサービスが起動していない場合は起動する
			if (!start && !PolicyUtils2.shouldRestartForeground(context)) {
				// Skipped when start is true; startDeviceControl passes false, so the foreground
				// start is attempted whenever shouldRestartForeground returns false.
				PolicyUtils2.startForegroundByMode(context);
			}
			Intent service = new Intent(context, DeviceControlService.class);
			// startService runs onStartCommand again even on a running service, which replaces its
			// timer.
			context.startService(service);
		}
	}

	public static void unmountExternalSd(Context context) {
		String deviceName = Build.MODEL;
		Logger.info("deviceName : " + deviceName);
		SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicy(context);
		String path = sysPolicy.getExternalMountPath();
		// An empty or null configured path stops here, except on one listed model, which continues
		// to the final unmount with that path.
		if (TextUtils.isEmpty(path) && !deviceName.equals("L-01F")) {
			// パスの設定をしていない場合はEx-SDの制御をしない
			return;
		}
		VolumeManager mgr = VolumeManager.getInstance();
		// Per-model branches. On one model the path becomes the primary external storage
		// directory. Another unmounts the "/SD" and "/MicroSD" subpaths when mounted. Another uses
		// forceUnmount. Another also checks "/mnt/external2" and leaves that as the path.
		if(deviceName.equals("harmony")) {
			path = Environment.getExternalStorageDirectory().getPath();
		} else if (deviceName.equals("Transformer TF101")) {
			String unmountPath = path + "/SD";
			String state = mgr.getVolumeState(unmountPath);
			if(state.equals(Environment.MEDIA_MOUNTED)) {
				mgr.unmountVolume(unmountPath, true);
			}
			unmountPath = path + "/MicroSD";
			state = mgr.getVolumeState(unmountPath);
			if(state.equals(Environment.MEDIA_MOUNTED)) {
				mgr.unmountVolume(unmountPath, true);
			}
		} else if (deviceName.equals("SH-01F")) {
			String state = mgr.getVolumeState(path);
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				PolicyUtils2.forceUnmount(path);
			}
		} else if (deviceName.equals("V-T500-WJ")) {
			String state = mgr.getVolumeState(path);
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				mgr.unmountVolume(path, true);
			}
			path = "/mnt/external2";
			state = mgr.getVolumeState(path);
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				mgr.unmountVolume(path, true);
			}
		}
		// Runs for every model that passes the empty-path check, on whatever path the branch above
		// left.
		mgr.unmountVolume(path, true);
	}

	/**
	 * Registered for seven media actions with the file scheme. On a mount it unmounts through the
	 * admin helper or, otherwise, writes a log entry and locks once the card is confirmed mounted.
	 * An unmount or bad removal lets the lock state move on.
	 */
	public static class ExternalSdControl extends BroadcastReceiver {
		private boolean registered = false;

		public void register(Context context) {
            // The flag makes repeated register calls do nothing. All seven filters share this
            // receiver, so the single unregisterReceiver call in unregister removes them all.
            if (registered == false) {
                registered = true;

                IntentFilter filter;

                filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
                // Media broadcasts carry a file data URI; a filter without this scheme would not
                // match them.
                filter.addDataScheme("file");
                context.registerReceiver(this, filter);

                filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTABLE);
                filter.addDataScheme("file");
                context.registerReceiver(this, filter);

                filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
                filter.addDataScheme("file");
                context.registerReceiver(this, filter);

                filter = new IntentFilter(Intent.ACTION_MEDIA_BAD_REMOVAL);
                filter.addDataScheme("file");
                context.registerReceiver(this, filter);

                filter = new IntentFilter(Intent.ACTION_MEDIA_SHARED);
                filter.addDataScheme("file");
                context.registerReceiver(this, filter);

                filter = new IntentFilter(Intent.ACTION_UMS_CONNECTED);
                filter.addDataScheme("file");
                context.registerReceiver(this, filter);

                filter = new IntentFilter("android.intent.action.MEDIA_SD_MOUNTED");
                filter.addDataScheme("file");
                context.registerReceiver(this, filter);
            }
        }

        public void unregister(Context context) {
            if (registered) {
                context.unregisterReceiver(this);
                registered = false;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

			// endsWith with the action as its argument matches when the action equals the constant
			// or is a suffix of it.
			if (Intent.ACTION_MEDIA_MOUNTED.endsWith(action)
					||"android.intent.action.MEDIA_SD_MOUNTED".endsWith(action)) {

				// With an active admin from AdminHelper, unmounting is handed to SHsdkManager and
				// no lock is applied.
				if (AdminHelper.isAdminActive(context)) {
					SHsdkManager.submitCommand(new UnmountVolumeCommand(context));
					SHsdkManager.start(context);
					return;
				}
				SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicy(context);
				final VolumeManager mgr = VolumeManager.getInstance();
				// 機種ごとにマウント状態を確認する
				if (Build.MODEL.equals("V-T500-WJ")) {
					String state1 = mgr.getVolumeState(sysPolicy.getExternalMountPath());
					String state2 = mgr.getVolumeState("/mnt/external2");
					if (!state1.equals(Environment.MEDIA_MOUNTED) && !state2.equals(Environment.MEDIA_MOUNTED)) {
						return;
					}
				} else if (Build.MODEL.equals("ZTE T660")) {
					String state1 = mgr.getVolumeState("/storage/sdcard0");
					String state2 = mgr.getVolumeState("/storage/sdcard1");
					if (!state1.equals(Environment.MEDIA_MOUNTED) || !state2.equals(Environment.MEDIA_MOUNTED)) {
						return;
					}
				} else {
					String state = mgr.getVolumeState(sysPolicy.getExternalMountPath());
					if (!state.equals(Environment.MEDIA_MOUNTED)) {
						return;
					}
				}

                // Reached only with a mounted card: writes log code "3101", then locks with the
                // external-storage trigger.
                PolicyUtils2.writeLog(context, "3101", "External SD");
                LockStateManager manager = new LockStateManager(context);
                manager.lockWith(LockTrigger.EXTERNAL_STORAGE);

			} else if (Intent.ACTION_MEDIA_UNMOUNTED.endsWith(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.endsWith(action)) {
				LockStateManager manager = new LockStateManager(context);
				manager.transitionOnTrigger(LockTrigger.EXTERNAL_STORAGE);
			}
		}
	}

	boolean enabled = true;
	/**
	 * Alias for this, passed wherever the service serves as a Context.
	 */
	DeviceControlService self = this;
	DevicePolicyController passwordHelper;
	Timer timer;
	BluetoothAdapter bluetoothAdapter;

	/**
	 * Cancels and drops the timer so a new one can be created; does nothing when none exists.
	 */
	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	ConnectPreferences preferences;

	DevPolicyState setupConfig;
	DevPolicy devPolicy;
	ExternalSdControl externalSdControl;
	/**
	 * Holds the TimeChangeReceiver registered in onCreate and unregistered in onDestroy.
	 */
	private TimeChangeReceiver screenChangedReceiver;

	UserSwitchReceiver userSwitchReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		setupConfig = DevPolicyState.getInstance();
		externalSdControl = new ExternalSdControl();

		// 時刻変更レシーバーを登録する
		screenChangedReceiver = new TimeChangeReceiver(self);
		// Registered once per service instance, paired with the unregister in onDestroy.
		registerReceiver(screenChangedReceiver, screenChangedReceiver.getIntentFilter());

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		passwordHelper = new DevicePolicyController(self);

		userSwitchReceiver = new UserSwitchReceiver();

		preferences = new ConnectPreferences(self);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTimer();

		if (screenChangedReceiver != null) {
			unregisterReceiver(screenChangedReceiver);
		}
		if (userSwitchReceiver != null) {
			userSwitchReceiver.unregister(self);
		}

		// While a license key is stored, the service restarts itself through startDeviceControl;
		// exceptions are only printed so teardown completes.
		DeviceInfoPrefs cp = new DeviceInfoPrefs(self);
		if (!TextUtils.isEmpty(cp.getLicenseKey())) {
			try {
				startDeviceControl(self);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// パスワードポリシーチェック
		PassPolicy pass = PolicyUtils2.getPassPolicy(self);
		// A profile owner on API 24 or later checks two policies. A second controller built with
		// true is checked against the plain quality; passwordHelper is checked against the quality
		// read with true. Other devices check only passwordHelper against the plain quality.
		if (passwordHelper.isProfileOwner() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (pass.isUsePassForced()) {
				DevicePolicyController profileControle = new DevicePolicyController(self, true);
				if (!PasswordPolicyUtils.isQualityMatch(profileControle, pass.getPasswordQuality())) {
					// Written only on a mismatch, so repeated start commands change nothing once
					// the quality matches.
					profileControle.setPasswordQualityFromInt(pass.getPasswordQuality());
				}
			}
			if (pass.isUsePassForced(true)) {
				if (!PasswordPolicyUtils.isQualityMatch(passwordHelper, pass.getPasswordQuality(true))) {
					passwordHelper.setPasswordQualityFromInt(pass.getPasswordQuality(true));
				}
			}
		} else {
			if (pass.isUsePassForced()) {
				if (!PasswordPolicyUtils.isQualityMatch(passwordHelper, pass.getPasswordQuality())) {
					passwordHelper.setPasswordQualityFromInt(pass.getPasswordQuality());
				}
			}
		}

		// Stopping the old timer first keeps a single PolicyCheckTask schedule per service.
		cancelTimer();

		timer = new Timer();
		// First run after 10 ms, then every 10 seconds (10000 ms).
		timer.schedule(new PolicyCheckTask(self), 10, TimeUnit.SECONDS.toMillis(10));
		// Sticky, so after being killed the service is restarted and the checks and timer are set
		// up again.
		return Service.START_STICKY;
	}
}
