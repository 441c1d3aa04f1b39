/*
 * Calls enableKiosk on the device service once wipeRecentTasks is supported, and checks the
 * returned result.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import app.util.Logger;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.DeviceFeatureKeys;

/**
 * Wipe out all the recently visited tasks.
 */
public class WipeRecentTasks extends PolicyTask
{
    @Override
    protected void applyPolicies()
    {
        if ( !allSupported( DeviceFeatureKeys.wipeRecentTasks ) )
            return;

        try
        {
            // throwIfError turns an error result into an exception; the catch below only logs it
            // and writes no code.
            createDeviceService().enableKiosk().throwIfError();
        }
        catch ( Exception e )
        {
            Logger.warnStackTrace( e );
        }
    }
}
