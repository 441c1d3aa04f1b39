/*
 * Calls activateAdmin with AdminComponents.ADMIN_RECEIVER on the secondary service and checks the
 * returned ExceptionResult, treating a null result as no error. A RemoteException is logged with
 * code 3108 and no detail.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.content.Context;
import android.os.RemoteException;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.galaxy.AdminComponents;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

/**
 * Remove the device admin from the system.
 */
public class RemoveDeviceAdmin extends PolicyTask
{

    private final Context context;

    public RemoveDeviceAdmin( Context context )
    {
        // Keeps the application context, which both catch blocks use for their log writes.
        this.context = context.getApplicationContext();
    }

    /**
     * No supported-key check guards this call. Any failure throwIfError raises is reported as 3109
     * with RemoveAdmin.
     */
    @Override
    protected void applyPolicies()
    {
        try
        {
            ExceptionResult removed = createSecondaryService().activateAdmin( AdminComponents.ADMIN_RECEIVER );
            if ( removed != null )
                removed.throwIfError();
        }
        catch ( RemoteException e )
        {
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3108", null );
        }
        catch ( Exception e )
        {
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3109", "RemoveAdmin" );
        }
    }
}
