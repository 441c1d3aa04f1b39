/*
 * Base for loaders that return LoaderResult. It gives subclasses short accessors for the context's
 * resources, strings and package name, which are used, for example, to resolve server messages
 * that name a string resource.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;
import android.content.res.Resources;

import androidx.loader.content.AsyncTaskLoader;

public abstract class BaseLoader extends AsyncTaskLoader<LoaderResult> {

    public BaseLoader(Context context) {
        super(context);
    }

    protected Resources getResources2() {
        return getContext().getResources();
    }

    protected String getString2(int resId) {
        return getContext().getString(resId);
    }

    protected String getPackageName2() {
        return getContext().getPackageName();
    }
}
