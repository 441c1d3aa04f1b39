package jp.co.quarorex.android.mdm;

import android.app.Service;
import android.content.Intent;

/**
 * Base of the library's long-running services. When the service is destroyed it releases what it
 * holds and, while shouldRestart() is true, starts itself again.
 */
public abstract class RestartableService extends Service {

    /**
     * Whether the service is still needed, so that it starts again after being destroyed.
     */
    protected abstract boolean shouldRestart();

    /**
     * Undoes the registrations and timers of the service.
     */
    protected abstract void release();

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        if (shouldRestart()) {
            // From Android 8.0 a start from the background is refused; the service then stays
            // stopped until its policy is applied again.
            try {
                startService(new Intent(getApplicationContext(), getClass()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
