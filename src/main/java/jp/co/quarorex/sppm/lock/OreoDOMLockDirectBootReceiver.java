package jp.co.quarorex.sppm.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * Waits for BOOT_COMPLETED to run a deferred lock action. Only UNLOCK does anything, reapplying
 * all restrictions from the stored policy.
 */
public class OreoDOMLockDirectBootReceiver extends BroadcastReceiver {
  public LockAction action;

  public OreoDOMLockDirectBootReceiver(LockAction action) {
    this.action = action;
  }

  public void register(Context context) {
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
    context.registerReceiver(this, intentFilter);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    switch (this.action) {
    case UNLOCK:
      DevicePolicyController controller = new DevicePolicyController(context);
      controller.applyAllRestrictions(new PolicyRepository(context).loadPolicy(1L));
      break;
    }
    // Unregisters after the first delivery whatever the action, so each instance runs at most
    // once.
    context.unregisterReceiver(this);
  }
}
