/*
 * Runs a UsbTaskMonitor thread while the device policy disallows camera or USB use, and stops it
 * otherwise. updateRestriction chooses to stop the service, start it normally, or send a HALT
 * action when the screen is off. onHandleIntent starts the worker and polls once a second while
 * the worker field is non-null. HALT and onDestroy end the worker through stopWorker.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.receiver.ScreenChangedReceiver;
import jp.co.quarorex.sppm_setup.BaseIntentService;

public class RestrictCameraAndUsbService extends BaseIntentService {
	/**
	 * Volatile so that the polling loop in onHandleIntent sees writes made from other threads.
	 */
	volatile UsbTaskMonitor worker;

	public static void start(Context context) {
		if (!PolicyUtils2.shouldRestartForeground(context))
			PolicyUtils2.startForegroundByMode(context);
		startWithAction(context, null);
	}

	private static void startWithAction(Context context, String action) {
		if (!PolicyUtils2.shouldRestartForeground(context))
			PolicyUtils2.startForegroundByMode(context);

		Intent intent = new Intent(context, RestrictCameraAndUsbService.class);
		if (!TextUtils.isEmpty(action))
			intent.setAction(action);
		context.startService(intent);
	}

	/**
	 * Example: camera allowed but USB disallowed gives safe false, so the service is started, or
	 * halted if the screen is off.
	 */
	public static void updateRestriction(Context context) {
		DevPolicy policy = PolicyUtils2.getDevPolicy(context);
		boolean safe = policy.isAllowCamera() && policy.isAllowUsb();

		if (safe) {
			context.stopService(new Intent(context, RestrictCameraAndUsbService.class));
		} else {
			if (!ScreenChangedReceiver.isScreenOn()) {
				startWithAction(context, "jp.co.quarorex.sppm.app_control.action.HALT");
			} else start(context);
		}
	}

	protected void stopWorker() {
		if (worker != null) {
			try {
				// join blocks until the monitor thread ends, so callers continue only after it has
				// stopped.
				worker.requestStop();
				worker.join();
			} catch (InterruptedException e) {
				Log.w("AppControlService", e);
			} catch (NullPointerException e) {
				Log.w("AppControlService", e);
			}
		}
	}

	public RestrictCameraAndUsbService() {
		super("AppControlService");
		new SettingsAppWatcher(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		worker = null;
	}

	@Override
	public void onDestroy() {
		stopWorker();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent arg) {
		worker = new UsbTaskMonitor(this, this);
		worker.start();

		while (worker != null) {
			try {
				TimeUnit.SECONDS.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Empty actions go to super.onStart; HALT only stops the worker and is not passed on; any
		// other action is ignored.
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			super.onStart(intent, startId);
		} else if ("jp.co.quarorex.sppm.app_control.action.HALT".equals(action)) {
			stopWorker();
		}
	}
}
