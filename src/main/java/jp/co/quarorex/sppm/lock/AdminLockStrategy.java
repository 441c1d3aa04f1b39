/*
 * Lock handler for when the app is device owner. To unlock, it re-applies the restrictions of the
 * policy with id 1, or hands an UNLOCK action to the application when the user is locked. To lock,
 * it installs RestrictAppLockPolicy. unlock returns false, doing nothing, while LockStateManager
 * reports a locked state; lock returns false while it reports none.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class AdminLockStrategy implements LockHandler {

  @Override
  public boolean unlock(Context context) {
    LockStateManager lsManager = new LockStateManager(context);
    if (lsManager.isLockedState()) {
      return false;
    }

    PolicyUtils2.showForegroundNotification(context);

    // While isUserLocked is true, the restrictions are not applied here; the UNLOCK action is
    // registered with the application instead, and true is still returned.
    if (!PolicyUtils2.isUserLocked(context)) {
      DevicePolicyController controller = new DevicePolicyController(context);
      controller.applyAllRestrictions(
          new PolicyRepository(context).loadPolicy(1L));
    } else {
      // 起動完了後に解除する
      ((SppmApplication) context.getApplicationContext()).registerDomLock(LockAction.UNLOCK);
    }

    return true;
  }

  @Override
  public boolean lock(Context context) {
    LockStateManager lsManager = new LockStateManager(context);
    if (!lsManager.isLockedState()) {
      return false;
    }

    PolicyUtils2.showForegroundNotification(context);

    // While the user is locked, nothing is applied or deferred, yet true is still returned, so
    // LockTrigger.lockDevice still broadcasts device_locked.
    if (!PolicyUtils2.isUserLocked(context)) {
      RestrictAppLockPolicy.apply(context);
    }
    return true;
  }
}
