/*
 * A bound service that exposes a LocalCompWp stub and runs CompWpTask on a Timer every ten
 * seconds, starting ten seconds after creation, until the service is destroyed.
 */
package jp.co.quarorex.sppm.comp;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.O)
public class CompWpService extends Service {
    CompWmd service;

    private Timer timer = new Timer();

    final Context context = this;

    public CompWpService() {
    }

    /**
     * The same stub instance is returned to every client that binds.
     */
    private final CompWpStub binder = new LocalCompWp(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        long delay = TimeUnit.SECONDS.toMillis(10);
        long period = TimeUnit.SECONDS.toMillis(10);

        CompWpTask task = new CompWpTask(this, this);
        timer.schedule(task, delay, period);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancel stops the repeating task, and purge drops it from the timer's queue.
        timer.cancel();
        timer.purge();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if it is killed after being
        // started.
        return START_STICKY;
    }
}
