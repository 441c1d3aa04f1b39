package jp.co.quarorex.sppm_setup;

import android.app.IntentService;
import android.content.Intent;

/**
 * Base of the app's IntentServices: each start request is handled in turn on a worker thread by
 * onHandleIntent, and the service stops itself when the queue is empty.
 */
public abstract class BaseIntentService extends IntentService {

    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    protected abstract void onHandleIntent(Intent intent);
}
