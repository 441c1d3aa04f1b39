/*
 * Asks Knox ApplicationPolicy to apply runtime permissions for this app's own package, passing the
 * list that PermissionUtils reports as denied. It does nothing below API 23 and tries at most five
 * times, stopping at the first call that returns 0; a nonzero result or an exception leads to
 * another attempt.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.content.Context;
import android.os.Build;

import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;

import java.util.List;

import jp.co.quarorex.sppm.device_control.PermissionUtils;

/**
 * Grant the agent's denied runtime permissions through Knox, trying up to
 * five times.
 *
 */
public class GrantRuntimePermissions extends PolicyTask
{
    private final Context context;

    public GrantRuntimePermissions( Context context )
    {
        this.context = context.getApplicationContext();
    }

    @Override
    protected void applyPolicies()
    {
        if ( Build.VERSION_CODES.M > Build.VERSION.SDK_INT )
            return;

        // Each attempt re-reads the denied list and fetches ApplicationPolicy again, so a partly
        // successful attempt shrinks the next request. After five failed attempts the method
        // returns with no error reported.
        for ( int i = 0; i < 5; i++ )
        {
            List<String> permissions = PermissionUtils
                    .getDeniedPermissions( context );

            String pkgName = context.getPackageName();

            AppIdentity appIdentity = new AppIdentity( pkgName, null );

            EnterpriseDeviceManager edm = EnterpriseDeviceManager
                    .getInstance( context );
            ApplicationPolicy appPolicy = edm.getApplicationPolicy();

            try
            {
                int result = appPolicy.applyRuntimePermissions(
                        appIdentity, permissions, 1 );
                if ( result == 0 )
                    return;
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }
}
