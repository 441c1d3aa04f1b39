/*
 * Keeps a sticky service running. On API 26 and above it is started as a foreground service and
 * registered with ServiceObserverScheduler, and onDestroy starts it again. A Timer runs
 * ServiceWatchdogTask every minute from creation. Each start command schedules
 * ForegroundNotificationTask three seconds later, registers a locale-change receiver once outside
 * a work profile, and sends a local FOREGROUNDED broadcast.
 */
package jp.co.quarorex.sppm_setup;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import app.util.PolicyUtils2;
import app.util.ProtectionStep;
import jp.co.quarorex.sppm.service_observer.ServiceObserverScheduler;

public class ForegroundService extends Service {

	final ForegroundService service = this;

	private Timer timer = new Timer();

	private LocaleChangeReceiver localeReceiver;

	/**
	 * @return current system locale
	 */
	final Locale currentLocale() {
		// If either lookup yields null, the caller gets null rather than an exception;
		// LocaleChangeReceiver receives whatever this returns as its starting locale.
		final Resources res = this.getResources();
		if (res == null) {
			return null;
		}
		final Configuration conf = res.getConfiguration();
		if (conf == null) {
			return null;
		}
		return conf.locale;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, ForegroundService.class);
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(intent);
			new ServiceObserverScheduler(context)
					.scheduleIfNeeded(ForegroundService.class.getName());
		} else {
			context.startService(intent);
		}
	}

	/**
	 * Display status bar notification
	 */
	final void showForegroundNotification() {
		Notification notification = PolicyUtils2.buildNotification(service);
		// ProtectionStep.Foreground.position() supplies the notification id, which must be nonzero
		// for startForeground to accept it.
		startForeground(ProtectionStep.Foreground.position(), notification);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Both values come to 60000 ms: the first run is one minute after creation, then once per
		// minute until onDestroy cancels the timer.
		final long delayTime = TimeUnit.SECONDS.toMillis(60);
		final long interval = TimeUnit.SECONDS.toMillis(60);

		ServiceWatchdogTask task = new ServiceWatchdogTask(this,
				service);
		timer.schedule(task, delayTime, interval);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
		}

		// A cancelled Timer cannot schedule again. That is fine here, because start below brings
		// the service back as a new instance with its own timer.
		timer.cancel();
		timer.purge();

		start(service);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		int startDelayTime = 3;
		timer.schedule(new ForegroundNotificationTask(this),
				TimeUnit.SECONDS.toMillis(startDelayTime));

		// The null check registers the receiver once per service instance, and onDestroy
		// unregisters it.
		if (localeReceiver == null && !new jp.co.quarorex.sppm.device_control.DevicePolicyController(this).isWorkProfile()) {
			localeReceiver = new LocaleChangeReceiver(this, currentLocale());
			IntentFilter filter = new IntentFilter( Intent.ACTION_LOCALE_CHANGED );
			registerReceiver(localeReceiver, filter);
		}

		Intent startedIntent = new Intent("jp.co.quarorex.sppm_setup.APP.FOREGROUNDED");
		LocalBroadcastManager.getInstance(this).sendBroadcast(startedIntent);

		// START_STICKY asks the system to recreate the service after it is killed, calling
		// onStartCommand again with a null intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
