package jp.co.quarorex.android.sppm.mod.sharp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.sharp.command.PolicyCommand;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Started service that hands queued policy commands to worker threads once the controller service
 * is bound.
 */
public class SHsdkManager extends Service {

    /**
     * Holds at most 100 pending commands; put blocks while it is full and take blocks while it is
     * empty.
     */
    static final BlockingQueue commandQueue = new ArrayBlockingQueue(100);

    /**
     * Enqueues on a new thread so the caller never blocks on a full queue.
     */
    public static void submitCommand(PolicyCommand cmd) {

        (new Thread(new CommandPutter(cmd))).start();
    }


    public static void start(Context context) {
        // The foreground service is started first when it is not running (API 26+).
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }

        //サービス起動
        Intent intent = new Intent(context, SHsdkManager.class);
        context.startService(intent);
    }


    SHsdkController controller = null;

    CommandExecutor executor = null;

    private ServiceConnection connection = new ManagerConnection(this);


    @Override
    public IBinder onBind(Intent intent_) {

        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent_, int p1, int p2) {

        if (controller == null) {

            // Binding happens only when the package is installed and its admin is active;
            // otherwise nothing starts and a later start tries again.
            if (AdminHelper.isAdminActive(this)) {
                Intent intent = new Intent();
                intent.setComponent(AdminHelper.SERVICE_COMPONENT);
                bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // Placeholder until onServiceConnected replaces it with the bound controller and
                // starts the executor, so no command is taken before the binder is there.
                controller = new NullController(getApplicationContext());
            }
        } else if (executor == null && !(controller instanceof NullController)) {
            // Restarts the executor after the previous one has stopped. While the placeholder is
            // still there, onServiceConnected starts it.
            executor = new CommandExecutor(this);
            (new Thread(executor)).start();
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


}
