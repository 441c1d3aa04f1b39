package jp.co.quarorex.sppm.loader;

import android.content.Context;
import android.content.res.Resources;

import androidx.loader.b.b_2;

/**
 * Resource and package lookups for subclasses such as DeviceEntryLoader.
 */
public abstract class BaseLoader extends b_2 {

    public BaseLoader(Context context) {
        super(context);
    }

    protected Resources getResources2() {
        return j().getResources();
    }

    protected String getString2(int resId) {
        return j().getString(resId);
    }

    protected String getPackageName2() {
        return j().getPackageName();
    }
}
