/*
 * Re-applies four policies against the application object, in this order: app restriction,
 * location log, dynamic location log and call restriction.
 */
package jp.co.quarorex.sppm;

import android.content.Context;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.call.RestrictCallPolicy;
import jp.co.quarorex.sppm.location.DynamicLocationLogPolicy;
import jp.co.quarorex.sppm.location.LocationLogPolicy;

public class PolicyApplier {

    private final MdmLibraryApplication app;

    public PolicyApplier(Context context) {
        // The application context must be an MdmLibraryApplication, or this cast throws
        // ClassCastException.
        this.app = (MdmLibraryApplication) context.getApplicationContext();
    }

    public void applyAll() {
        RestrictAppPolicy.apply(app);

        LocationLogPolicy.apply(app);

        DynamicLocationLogPolicy.apply(app);

        RestrictCallPolicy.apply(app);
    }
}
