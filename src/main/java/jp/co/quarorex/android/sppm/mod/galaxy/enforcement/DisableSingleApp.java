/*
 * Checks one package against a RestrictAppPolicy loaded from PolicyRepository and, unless the
 * package is exempt or allowed by canUse, passes it alone to filterPermissions with false. The
 * method returns quietly when the key is unsupported, the package is exempt, or no policy is
 * stored. Exceptions from canUse or the binder are logged with code 3109.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.content.Context;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.AppRestrictionKeys;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DevicePolicyApi;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;

/**
 * Disable the given app package unless the restriction policy allows it.
 *
 */
public class DisableSingleApp extends PolicyTask
{
    private final Context context;

    private final String packageName;

    public DisableSingleApp( Context context, String packageName )
    {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    protected void applyPolicies()
    {
        if ( !allSupported( AppRestrictionKeys.setApplicationStateList ) )
            return;

        // Some packages should never be disabled.
        if ( RestrictionApplier.exemptPackages.contains( packageName ) )
            return;

        PolicyRepository store = new PolicyRepository( context );
        // The policy is always loaded under id 1; a null result means no stored policy, and the
        // method returns without touching the binder.
        long oid = 1L;
        RestrictAppPolicy source = store.loadPolicy( oid );
        if ( source == null )
            return;

        // Disable the package unless the policy allows it
        try
        {
            if ( source.canUse( packageName ) )
                return;

            // A one-element array, so this call covers only the given package name.
            String[] packages = { packageName };
            DevicePolicyApi binder = createAppService();
            binder.filterPermissions( packages, false );
        }
        catch ( Exception e )
        {
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3109", "setDisableApplication" );
        }
    }
}
