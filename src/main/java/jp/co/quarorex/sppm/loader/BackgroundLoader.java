package jp.co.quarorex.sppm.loader;

import android.content.Context;

import androidx.loader.b.b_2;

/**
 * Marks itself busy while loadData runs.
 */
public abstract class BackgroundLoader extends b_2 {

    private boolean idle = true;

    public BackgroundLoader(Context context) {
        super(context);
    }

    @Override
    public final Object C() {
        try {
            this.idle = false;
            return loadData();
        } finally {
            // Restored in finally so a throwing loadData still leaves the loader idle.
            this.idle = true;
        }
    }

    public final boolean isIdle() {
        return idle;
    }

    public abstract Object loadData();
}
