package jp.co.quarorex.sppm.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;

/**
 * On BOOT_COMPLETED with UNLOCK, lifts the lock policy, then reapplies the app policy if one is
 * stored.
 */
public class OreoNormalLockDirectBootReceiver extends BroadcastReceiver {
  public LockAction action;

  public OreoNormalLockDirectBootReceiver(LockAction action) {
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
      RestrictAppLockPolicy.remove(context);
      // Without a stored policy, nothing is reapplied after the lock policy is removed.
      if (new PolicyRepository(context).loadPolicy(1L) != null) {
        RestrictAppPolicy.apply(context);
      }
      break;
    }
    // Unregisters after the first delivery whatever the action, so each instance runs at most
    // once.
    context.unregisterReceiver(this);
  }
}
