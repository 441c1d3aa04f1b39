/*
 * Passes the given package name to setNotificationsEnabled with false on the app service, once the
 * uninstallApplication key is supported. RemoteException and other exceptions are both logged with
 * code 3108; the general case adds a detail string.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.content.Context;
import android.os.RemoteException;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.AppRestrictionKeys;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DevicePolicyApi;

public class UninstallApplication extends PolicyTask
{
    private final Context context;

    private final String packageName;

    public UninstallApplication( Context context, String packageName )
    {
        this.context = context;
        this.packageName = packageName;
    }


    @Override
    protected void applyPolicies()
    {
        if ( !allSupported( AppRestrictionKeys.uninstallApplication ) )
            return;
        try
        {
            DevicePolicyApi binder = createAppService();
            // One call per task; any value it returns is not examined.
            binder.setNotificationsEnabled( packageName, false );
        }
        catch ( RemoteException e )
        {
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3108", null );
        }
        catch ( Exception e )
        {
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3108", "UnintallApp" );
        }
    }
}
