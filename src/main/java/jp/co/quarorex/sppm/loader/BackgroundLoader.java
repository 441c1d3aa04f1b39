/*
 * Base for loaders that implement loadData instead of loadInBackground and report whether a load
 * is running.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class BackgroundLoader<D> extends AsyncTaskLoader<D> {

    /**
     * False only while loadData runs. The finally block sets it back even when loadData throws.
     */
    private boolean idle = true;

    public BackgroundLoader(Context context) {
        super(context);
    }

    @Override
    public final D loadInBackground() {
        try {
            this.idle = false;
            return loadData();
        } finally {
            this.idle = true;
        }
    }

    public final boolean isIdle() {
        return idle;
    }

    public abstract D loadData();
}
