/*
 * Background service that runs queued policy tasks. Callers add tasks with enqueue and then call
 * start; onStartCommand chooses a controller, either the remote controller service bound through
 * ActivityFinisherCallback or the in-process LifecycleState, and makes sure a
 * DeviceRestrictableChecker thread drains the shared queue. When the app does not qualify, pending
 * tasks are discarded.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util.PolicyUtils2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.PolicyTask;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class EsdkManager extends Service {

  /**
   * Written on the main thread or the connection callback and read by the checker thread; null
   * until bound or created.
   */
  EsdkController controller = null;
  DeviceRestrictableChecker checker = null;

  /** 実行されるタスクの格納先 */
  static final BlockingQueue<PolicyTask> commandQueue = new ArrayBlockingQueue<PolicyTask>(100);

  /** ServiceConnection */
  private ServiceConnection serviceConnection = new ActivityFinisherCallback(this);


  @Override public IBinder onBind(Intent arg0) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {

    SppmApplication application = (SppmApplication) this.getApplication();

    // Either failed check empties the queue and returns START_NOT_STICKY, so the system will not
    // recreate the service after killing it.
    if (!SppmApplication.isEsdkBelowThreshold() || !application.isEnterpriseAdmin()) {
      EsdkManager.commandQueue.clear();
      return Service.START_NOT_STICKY;
    }

    if (this.controller == null) {
      if (AdminComponents.isEsdkAvailable(this)) {
        Intent i = new Intent();
        i.setComponent(AdminComponents.CONTROLLER_SERVICE);
        // Controller and checker are set later, in ActivityFinisherCallback.onServiceConnected.
        this.bindService(i, this.serviceConnection, BIND_AUTO_CREATE);

      } else if (application.hasEnterpriseAdminPermission()) {
        this.controller = new LifecycleState(this.getApplicationContext());
        this.checker = new DeviceRestrictableChecker(this);
        new Thread(this.checker).start();
      }

    } else if (this.checker == null) {
      this.checker = new DeviceRestrictableChecker(this);
      new Thread(this.checker).start();
    }

    // START_STICKY asks the system to recreate the service after killing it.
    return Service.START_STICKY;
  }

  /**
   * 処理を受け付けます。
   */
  public static void enqueue(PolicyTask task) {
    // A separate thread so a full queue never blocks the caller.
    new Thread(new DeviceLockConnection(task)).start();
  }

  /**
   * 処理を開始します。
   */
  public static void start(Context context) {

    if (!PolicyUtils2.shouldRestartForeground(context)) {
      PolicyUtils2.startForegroundByMode(context);
    }

    Intent i = new Intent(context, EsdkManager.class);
    context.startService(i);
  }

}
