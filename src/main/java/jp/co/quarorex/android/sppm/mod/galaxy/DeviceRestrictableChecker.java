/*
 * Consumer loop for EsdkManager's task queue: it blocks on take, gives each task the manager's
 * current controller and application context, and runs it on a new thread, so tasks may run
 * concurrently.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import app.util.Logger;

import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.PolicyTask;

class DeviceRestrictableChecker implements Runnable {
  final EsdkManager manager;

  DeviceRestrictableChecker(EsdkManager manager) {
    this.manager = manager;
  }

  @Override public void run() {

    try {
      while (true) {
        PolicyTask command = EsdkManager.commandQueue.take();
        // The controller is read at dequeue time, so each task gets whatever the service
        // connection last stored.
        command.setController(this.manager.controller);
        command.attach(this.manager.getApplicationContext());
        new Thread(command).start();
      }
    } catch (Exception e) {
      Logger.warnWithError("Stop esdk command executor.", e);
    } finally {
      // Cleared on exit so EsdkManager or the service connection can start a new checker.
      this.manager.checker = null;
    }

  }
}
