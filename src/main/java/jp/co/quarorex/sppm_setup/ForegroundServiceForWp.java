/*
 * Counterpart of ForegroundService without the watchdog timer or the locale receiver. It starts
 * itself as a foreground service on API 26 and above and restarts itself from onDestroy. Each
 * start command schedules ForegroundForWpNotificationTask three seconds later, sends the same
 * local FOREGROUNDED broadcast and asks SppmApplication to start its background thread.
 */
package jp.co.quarorex.sppm_setup;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.sppm.service_observer.ServiceObserverScheduler;

/**
 * Only the API 26 branch calls startForegroundService, which exists only on API 26 and above.
 */
@TargetApi(26)
public class ForegroundServiceForWp extends Service {

	final ForegroundServiceForWp service = this;

	private Timer timer = new Timer();

	public static void start(Context context) {
		Intent intent = new Intent(context, ForegroundServiceForWp.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
			new ServiceObserverScheduler(context)
					.scheduleIfNeeded(ForegroundServiceForWp.class.getName());
		} else {
			context.startService(intent);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling drops any notification task that has not yet run; a new timer comes with the
		// instance that start creates.
		timer.cancel();
		timer.purge();

		start(service);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		int startDelayTime = 3;
		// Every start command adds another one-shot task to the same timer, 3000 ms out, so
		// repeated starts queue several tasks.
		timer.schedule(new ForegroundForWpNotificationTask(this),
				TimeUnit.SECONDS.toMillis(startDelayTime));

		Intent startedIntent = new Intent("jp.co.quarorex.sppm_setup.APP.FOREGROUNDED");
		LocalBroadcastManager.getInstance(this).sendBroadcast(startedIntent);

		((SppmApplication) service.getApplicationContext()).startBackgroundThread();

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
