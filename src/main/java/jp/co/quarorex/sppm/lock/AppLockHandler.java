/*
 * Lock handler that passes both operations to the MDM manager held by the application object. It
 * casts the context's application context to SppmApplication and returns the manager's boolean
 * result unchanged.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;

import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * <p>Lock handler that delegates to the application's lock controller.</p>
 */
public class AppLockHandler implements LockHandler {

  @Override
  public boolean unlock(Context context) {
    SppmApplication globalState = (SppmApplication) context.getApplicationContext();
    return globalState.getMdmManager().unlock();
  }

  @Override
  public boolean lock(Context context) {
    // Each lock call builds a fresh default DeviceLockPolicy, so nothing from earlier calls
    // carries over.
    DeviceLockPolicy policy = new DeviceLockPolicy();
    SppmApplication globalState = (SppmApplication) context.getApplicationContext();
    return globalState.getMdmManager().lock(policy);
  }
}
