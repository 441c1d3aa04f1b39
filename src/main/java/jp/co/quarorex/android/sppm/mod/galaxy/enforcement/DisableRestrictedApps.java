/*
 * Builds the list of installed packages that are neither in RestrictionApplier.exemptPackages nor
 * accepted by canUse of a RestrictAppLockPolicy, then passes the whole list in a single
 * filterPermissions call with false. The work happens in applyPolicies, which stops early when
 * allSupported rejects setApplicationStateList. Any exception during the scan or the binder call
 * is logged and recorded with code 3109 rather than thrown.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.AppRestrictionKeys;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DevicePolicyApi;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.lock.RestrictAppLockPolicy;

/**
 * Disable every installed application that is neither exempt nor allowed by
 * the restriction policy.
 */
public class DisableRestrictedApps extends PolicyTask
{
    private final Context context;

    public DisableRestrictedApps( Context context )
    {
        this.context = context;
    }

    /**
     * Collects every package that is neither in RestrictionApplier.exemptPackages nor allowed by RestrictAppLockPolicy.
     * The whole list is handed to the binder in one call with false.
     */
    @Override
    protected void applyPolicies()
    {
        if ( !allSupported( AppRestrictionKeys.setApplicationStateList ) )
            return;

        RestrictAppPolicy source = new RestrictAppLockPolicy( context );
        PackageManagerWrapper pm = new PackageManagerWrapper(
                context.getPackageManager() );

        // This query and the policy construction run outside the try block, so an exception from
        // either is not logged here and propagates to the caller.
        List<ApplicationInfo> installed = pm.getInstalledApplications(
                PackageManager.GET_DISABLED_COMPONENTS );
        ArrayList<String> disabled = new ArrayList<String>();

        try
        {
            for ( ApplicationInfo info : installed )
            {
                String pkg = info.packageName;
                // Exempt packages are checked first, so canUse is never consulted for them;
                // example: with installed a, b, c where b is exempt and canUse(c) is true, only a
                // is collected.
                boolean exempt = RestrictionApplier.exemptPackages.contains( pkg );
                if ( exempt || source.canUse( pkg ) )
                    continue;

                disabled.add( pkg );
            }

            DevicePolicyApi binder = createAppService();
            // The array is sized to the list's count; an empty list still yields an empty array,
            // and the binder call is still made with it.
            final String[] disabledPackages = disabled.toArray(
                    new String[ disabled.size() ] );
            binder.filterPermissions( disabledPackages, false );
        }
        catch ( Exception e )
        {
            Logger.warnStackTrace( e );
            // Failures from createAppService land here too, and in that case filterPermissions is
            // never reached.
            PolicyUtils2.writeLog( context, "3109", "setDisableApplication" );
        }
    }
}
