/*
 * Background loader whose current LoaderAction picks which concrete loader to run: ENTRY_DEVICE
 * runs DeviceEntryLoader with the stored DeviceInfo callback, GET_POLICIES runs GetPoliciesLoader,
 * and any other or null action yields null. Callers step through actions with advanceType()
 * between loads.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import jp.co.quarorex.sppm_setup.DeviceInfo;

public class TypedLoader extends BackgroundLoader<LoaderResult> {

    private LoaderAction type;
    private DeviceInfo callback;

    public TypedLoader(Context context) {
        this(context, LoaderAction.ENTRY_DEVICE);
    }

    @Override
    public LoaderResult loadData() {
        if (this.type != null) {
            switch (this.type) {
                case ENTRY_DEVICE:
                    DeviceEntryLoader loader = new DeviceEntryLoader(getContext(), this.callback);
                    // The delegate's loadInBackground runs directly on this loader's thread, and
                    // its result becomes this loader's result.
                    return loader.loadInBackground();
                case GET_POLICIES:
                    GetPoliciesLoader getPoliciesLoader = new GetPoliciesLoader(getContext());
                    return getPoliciesLoader.loadInBackground();
                default:
                    return null;
            }
        }
        return null;
    }

    public TypedLoader(Context context, LoaderAction type) {
        super(context);
        this.type = type;
    }

    public LoaderAction getType() {
        return this.type;
    }

    public LoaderAction advanceType() {
        // A null type stays null, and then every later load returns null.
        if (this.type != null) {
            this.type = this.type.next();
        }
        return this.type;
    }

    public void setCallback(DeviceInfo callback) {
        this.callback = callback;
    }
}
