/*
 * Wraps the CompWmd held by the application's CompServiceConnection so that callers can forward
 * calls to it. wrap returns null instead of a wrapper with no delegate, and in that case asks the
 * application to start its background thread.
 */
package jp.co.quarorex.sppm.comp;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import jp.co.quarorex.sppm.preferences.CompInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(Build.VERSION_CODES.O)
public class CompServiceWrapper implements CompWmd {
    private CompWmd delegate;
    private CompServiceWrapper(Context context){
        // Expects getComp to return a CompServiceConnection; a null connection throws
        // NullPointerException, which wrap catches.
        delegate = ((CompServiceConnection)((SppmApplication)context.getApplicationContext()).getComp()).getService();
    }

    public static CompServiceWrapper wrap(Context context) {
        CompServiceWrapper comp = null;
        try {
            comp = new CompServiceWrapper(context);
            // A wrapper is returned only when its delegate is non-null, so the forwarding methods
            // below always have a target.
            if (!comp.isConnected()) {
                comp = null;
            }
        } catch(NullPointerException e) {
            //noop
        }
        // Callers must handle a null result, which also means the background thread was started.
        if(comp == null){
            SppmApplication app = (SppmApplication)context.getApplicationContext();
            app.startBackgroundThread();
        }

        return comp;
    }

    private boolean isConnected(){
        return delegate != null;
    }

    @Override
    public void setCompInfo(CompInfo compInfo) throws RemoteException {
        delegate.setCompInfo(compInfo);
    }

    @Override
    public IBinder asBinder() {
        return delegate.asBinder();
    }

    @Override
    public void setMessage(String message) throws RemoteException {
        delegate.setMessage(message);
    }

    @Override
    public void setDelay(long interval) throws RemoteException {
        delegate.setDelay(interval);
    }
}
