/*
 * Maps a RestrictionMode either to a PackageRestrictorFactory or directly to a PackageRestrictor,
 * all built on one DevicePolicyManager. That manager is fetched once from the application context
 * by whichever method runs first, kept in a static field, and shared by both methods.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(Build.VERSION_CODES.M)
public class RestrictionPolicyFactory {
    private static DevicePolicyManager devicePolicyManager;

    /**
     * NOT_RESTRICT gives a null factory, and so does any mode not listed in the switch.
     */
    public static PackageRestrictorFactory createPolicyFactory(RestrictionMode restrictionMode) {
        if (devicePolicyManager == null) {
            Context context = SppmApplication.getAppContext();
            devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        }

        PackageRestrictorFactory factory = null;
        switch (restrictionMode) {
            case NOT_RESTRICT:
                break;
            // HIDDEN and FORCE_HIDDEN build the same DevicePolicyProvider; the two modes are not
            // told apart here.
            case HIDDEN:
                // fall through
            case FORCE_HIDDEN:
                factory = new DevicePolicyProvider(devicePolicyManager);
                break;
            case SUSPEND:
                factory = new SuspendPolicyFactory(devicePolicyManager);
                break;
            case UN_RESTRICT:
                factory = new UnrestrictPolicyFactory(devicePolicyManager);
                break;
        }

        return factory;
    }

    public static PackageRestrictor createPolicy(RestrictionMode restrictionMode) {
        // The fallback is a permissive checker, passed on to the hider or suspender.
        return createPolicyWithFallback(restrictionMode, new PermissiveRestrictionChecker());
    }

    public static PackageRestrictor createPolicyWithFallback(RestrictionMode restrictionMode,
                                                             PackageRestrictor fallback)
    {
        if (devicePolicyManager == null) {
            Context context = SppmApplication.getAppContext();
            devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        }

        PackageRestrictor policy = null;
        // NOT_RESTRICT gives a permissive checker rather than null; any mode not listed leaves the
        // result null. UN_RESTRICT ignores the fallback.
        switch (restrictionMode) {
            case NOT_RESTRICT:
                policy = new PermissiveRestrictionChecker();
                break;
            case HIDDEN:
                // fall through
            case FORCE_HIDDEN:
                policy = new DevicePolicyAppHider(devicePolicyManager, fallback);
                break;
            case SUSPEND:
                policy = new PackageSuspender(devicePolicyManager, fallback);
                break;
            case UN_RESTRICT:
                policy = new UnrestrictPolicy(devicePolicyManager);
                break;
        }

        return policy;
    }
}
