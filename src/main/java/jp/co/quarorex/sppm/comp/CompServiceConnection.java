/*
 * Binds to CompWpService in the current user and, once bound, fetches the remote CompWmd and
 * reports the binding through CompServiceWrapper. onReady starts the bind, and onBound stores the
 * binder and calls notifyBound. onUnbound clears both cached references, so the next onReady binds
 * again.
 */
package jp.co.quarorex.sppm.comp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import jp.co.quarorex.sppm.preferences.CompInfo;

@TargetApi(Build.VERSION_CODES.O)
public class CompServiceConnection extends CompConnection {
    private Context context;
    private CompWp serviceBinder;
    private CompWmd boundService;

    public CompServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onReady(){
        if (serviceBinder != null) {
            return;
        }
        Intent service = new Intent(this.context, CompWpService.class);
        context.bindService(service, this.connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    void onBound(IBinder iBinder) {
        this.serviceBinder = CompWpStub.asInterface(iBinder);
        notifyBound();
    }

    @Override
    void onUnbound() {
        this.serviceBinder = null;
        boundService = null;
    }

    public void notifyBound(){
        if (getService() == null) {
            return;
        }
        CompServiceWrapper wrapper = CompServiceWrapper.wrap(this.context);

        try {
            CompInfo compInfo = new CompInfo(this.context);
            // A stored status of WORK_PROFILE_ON_ACCOUNT_READY_UNSENT is delivered as
            // on_account_ready first, before bind_completed below.
            if(compInfo.getStatus() == WorkProfileStatus.WORK_PROFILE_ON_ACCOUNT_READY_UNSENT) {
                wrapper.setCompInfo(compInfo);
                wrapper.setMessage("on_account_ready");
            }
            // Always runs after the check above: the status moves toward WORK_PROFILE_BINDED, is
            // committed, and is then sent with bind_completed.
            wrapper.setCompInfo(CompInfoFactory.createCompInfo(this.context, "", WorkProfileStatus.WORK_PROFILE_BINDED));
            wrapper.setMessage("bind_completed");
        } catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Lazily asks the binder for its CompWmd and caches it; after a RemoteException it stays null
     * and is retried on the next call.
     */
    public CompWmd getService() {
        if(boundService == null && serviceBinder != null){
            try {
                boundService = serviceBinder.getWmd();
            }catch(RemoteException e){
                e.printStackTrace();
            }
        }
        return boundService;
    }
}
