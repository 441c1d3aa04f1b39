/*
 * Receives bind callbacks for the manager service. On connect it stores the controller and starts
 * a fresh executor thread; on disconnect it only clears the controller, so the running executor
 * keeps taking commands and hands them a null connector.
 */
package jp.co.quarorex.android.sppm.mod.sharp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ManagerConnection implements ServiceConnection {


    final SHsdkManager manager;


    ManagerConnection(SHsdkManager parent_) {

        this.manager = parent_;
    }


    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {

        this.manager.controller = ControllerStub.asInterface(binder);
        this.manager.executor = new CommandExecutor(this.manager);
        (new Thread(this.manager.executor)).start();
    }


    @Override
    public void onServiceDisconnected(ComponentName component_) {

        this.manager.controller = null;
    }
}
