/*
 * Runnable that puts one task on EsdkManager's shared queue; it runs on its own thread because put
 * blocks while the queue holds 100 tasks.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import app.util.Logger;

import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.PolicyTask;

class DeviceLockConnection implements Runnable {

  private final PolicyTask task;

  public DeviceLockConnection(PolicyTask command) {
    this.task = command;
  }

  @Override public void run() {
    try {
      EsdkManager.commandQueue.put(this.task);
    } catch (InterruptedException e) {
      // If interrupted while waiting, the task is dropped and only a warning is logged.
      Logger.warnWithError("Stop esdk command putter.", e);
    }
  }
}
