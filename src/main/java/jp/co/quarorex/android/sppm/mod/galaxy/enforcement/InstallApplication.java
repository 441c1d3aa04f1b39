/*
 * Runs an install sequence through the app service. prepareInstallation makes a setWifiDisabled
 * call for the package and possibly a clearAppCache call. performInstall then calls either
 * setAppHidden or setAppEnabled on the APK path, depending on isAppDisabled. The boolean outcome
 * selects between a debug log and marking the delivery record failed_unknown. applyPolicies
 * assigns the installer field before either helper runs, and both helpers depend on it.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.content.Context;
import android.os.RemoteException;

import app.util.Logger;
import app.util.PolicyUtils2;

import java.io.File;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.AppRestrictionKeys;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DevicePolicyApi;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.sppm.delivery.DeliveryStore;
import jp.co.quarorex.sppm.delivery.InstallState;
import jp.co.quarorex.sppm.delivery.InstallationInfo;

/**
 * Silently install an application.
 */
public class InstallApplication extends PolicyTask
{
    private final Context context;

    private final InstallationInfo installationInfo;

    /**
     * Null until applyPolicies assigns it; prepareInstallation and performInstall both dereference
     * it.
     */
    private DevicePolicyApi installer;

    public InstallApplication( Context context,
            InstallationInfo installationInfo )
    {
        this.context = context.getApplicationContext();
        this.installationInfo = installationInfo;
    }

    /**
     * clearAppCache runs only when setWifiDisabled reports false for the package. Any throwIfError
     * failure propagates to applyPolicies.
     */
    private void prepareInstallation() throws RemoteException
    {
        String appPkg = installationInfo.packageName;

        BooleanResult wifiDisabled = installer.setWifiDisabled( appPkg );
        wifiDisabled.throwIfError();

        if ( !wifiDisabled.getValue() )
        {
            ExceptionResult allowed = installer.clearAppCache( appPkg );
            // A null result is treated as no error.
            if ( allowed != null )
                allowed.throwIfError();
        }

    }

    private boolean performInstall() throws RemoteException
    {
        File apkFile = installationInfo.getApkFile( context );
        String apkPath = apkFile.getAbsolutePath();
        BooleanResult appDisabled = installer.isAppDisabled(
                installationInfo.packageName );
        appDisabled.throwIfError();

        // When isAppDisabled is true the path goes to setAppHidden; otherwise it goes to
        // setAppEnabled with false. Either way the result's value is the install outcome.
        if ( appDisabled.getValue() )
        {
            BooleanResult visible = installer.setAppHidden( apkPath );
            visible.throwIfError();

            return visible.getValue();
        }

        BooleanResult installed = installer.setAppEnabled( apkPath, false );
        installed.throwIfError();
        return installed.getValue();
    }

    private void reportInstallFailure()
    {
        Logger.debug( "Install failed " + installationInfo.target );

        DeliveryStore store = new DeliveryStore( context );
        // The state is overwritten in the InstallationInfo object held by this task before
        // DeliveryStore saves it, so any other holder of the same object also sees failed_unknown.
        installationInfo.state = InstallState.failed_unknown;
        store.updateInfo( installationInfo );

    }

    private void reportInstallSuccess()
    {
        // Success only logs; the stored delivery state is not updated here.
        Logger.debug( "Install succeeded " + installationInfo.target );
    }

    @Override
    protected void applyPolicies()
    {
        if ( !allSupported( AppRestrictionKeys.getApplicationInstallationEnabled,
                AppRestrictionKeys.setApplicationInstallationEnabled,
                AppRestrictionKeys.isApplicationInstalled ) )
            return;

        try
        {
            installer = createAppService();

            // Must run before performInstall, because an error result thrown here skips the
            // install call entirely.
            prepareInstallation();

            final boolean success = performInstall();

            if ( success )
                this.reportInstallSuccess();
            else
                this.reportInstallFailure();
        }
        catch ( RemoteException e )
        {
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3108", null );
        }
        catch ( Exception e )
        {
            Logger.warnStackTrace( e );
            // Unlike RemoteException, the general case adds a detail string to the same code 3108.
            PolicyUtils2.writeLog( context, "3108", "InsallApp" );
        }
    }

}
