/*
 * Lock handler that suspends and restores apps through DevicePolicyController. Lock acts only when
 * the stored lock state is not UNLOCKED. Unlock always returns true, and the enabled flag given at
 * construction chooses its path.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * <p>Lock handler implementation that controls Device Admin package suspension.</p>
 */
public class DeviceLockHandler implements LockHandler {

  /**
   * When true, unlock unsuspends all packages. When false, it reapplies package suspension with a
   * null argument and, on an organization-owned device with a managed profile, unsuspends personal
   * apps.
   */
  private boolean enabled;

  public DeviceLockHandler(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean unlock(Context context) {
    DevicePolicyController controller = new DevicePolicyController(context);

    PolicyUtils2.showForegroundNotification(context);

    if (enabled) {
      controller.unsuspendAllPackages();
    } else {
      controller.applyPackageSuspension(null);
      if (controller.isOrganizationOwnedWithManagedProfile()) {
        controller.setPersonalAppsSuspended(false);
      }
    }

    return true;
  }

  @Override
  public boolean lock(Context context) {
    DevicePolicyController controller = new DevicePolicyController(context);
    LockStateManager manager = new LockStateManager(context);
    LockState state = manager.getState();

    // The state is read fresh from preferences through a new LockStateManager. An UNLOCKED state
    // returns false without showing the notification or touching suspension.
    if (!state.equals(LockState.UNLOCKED)) {
      PolicyUtils2.showForegroundNotification(context);

      controller.suspendLaunchableApps();

      // パーソナルプロファイルアプリ無効化
      if (controller.isDeviceLocked(context)) {
        // Personal apps are suspended only when the controller reports the device locked;
        // launchable apps are suspended either way.
        controller.setPersonalAppsSuspended(true);
      }

      return true;
    } else {
      return false;
    }
  }
}
