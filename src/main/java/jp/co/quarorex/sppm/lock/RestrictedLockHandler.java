/*
 * Lock handler for the app restriction lock. Lock applies RestrictAppLockPolicy. Unlock removes it
 * and reapplies RestrictAppPolicy when stored policy 1 exists, or, while the user is locked,
 * registers a pending UNLOCK with the application instead. Both show the foreground notification
 * first, end by opening LockMessageDialogBaseActivity in a new task, and return true.
 */
package jp.co.quarorex.sppm.lock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * <p>Lock handler that applies and removes the app restriction lock policy.</p>
 */
@TargetApi(Build.VERSION_CODES.O)
public class RestrictedLockHandler implements LockHandler {

  @Override
  public boolean unlock(Context context) {
    PolicyUtils2.showForegroundNotification(context);

    if (!PolicyUtils2.isUserLocked(context)) {
      RestrictAppLockPolicy.remove(context);

      PolicyRepository repository = new PolicyRepository(context);
      // Policy 1 is loaded only to test for its presence; when there is none, the plain
      // restriction policy is not reapplied.
      if (repository.loadPolicy(1L) != null) {
        RestrictAppPolicy.apply(context);
      }
    } else {
      ((SppmApplication) context.getApplicationContext()).registerNormalLock(LockAction.UNLOCK);
    }

    // The message activity opens whether or not the user is locked, with WindowPosition 1 passed
    // as an extra.
    Intent intent = new Intent(context, LockMessageDialogBaseActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    intent.putExtra("WindowPosition", 1);
    context.startActivity(intent);

    return true;
  }

  @Override
  public boolean lock(Context context) {
    PolicyUtils2.showForegroundNotification(context);

    // While the user is locked (direct boot) nothing is applied, but the message activity still
    // opens.
    if (!PolicyUtils2.isUserLocked(context)) {
      RestrictAppLockPolicy.apply(context);
    }

    Intent intent = new Intent(context, LockMessageDialogBaseActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    intent.putExtra("WindowPosition", 1);
    context.startActivity(intent);

    return true;
  }
}
