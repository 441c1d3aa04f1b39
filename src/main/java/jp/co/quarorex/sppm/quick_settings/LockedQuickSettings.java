/*
 * Supplies the quick settings content used while the device is locked: a lock message subtitle,
 * the lock state description, and the lock phone number as the call action, with no call pickup
 * list. Each getter reads LockStateManager or LockPreferences anew, so values match the state at
 * the moment refreshViews calls them.
 */
package jp.co.quarorex.sppm.quick_settings;

import android.content.Context;
import android.text.TextUtils;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupInfos;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.RadioControl;
import jp.co.quarorex.sppm.preferences.LockPreferences;

public class LockedQuickSettings implements QuickSettingsSource {
    private Context context;

    public LockedQuickSettings(Context context) {
        this.context = context;
    }

    @Override
    public String getSubtitle() {
        StringBuilder buff = new StringBuilder();
        buff.append(context.getString(R.string.locked_quick_settings_message));
        // When isPasswordReset is true, its notice is added after the system line separator, so it
        // shows on a second line under the lock message.
        if (new LockStateManager(context).isPasswordReset()) {
            buff.append(System.getProperty("line.separator"));
            buff.append(context.getString(R.string.locked_quick_settings_messagePwd));
        }
        return buff.toString();
    }

    @Override
    public String getDescription() {
        String description;
        description = new LockStateManager(context).getStateMessage();
        // An empty state message becomes null; the activity hides the switch settings row for null
        // or empty text.
        if (TextUtils.isEmpty(description)) {
            description = null;
        }
        return description;
    }

    @Override
    public String getActionLabel() {
        String actionLabel;
        LockPreferences preferences = new LockPreferences(context);
        String lockTel = preferences.getLockTel();
        // The number is offered only when it is set and the device can make voice calls. Otherwise
        // null hides both the number label and the call button.
        if (TextUtils.isEmpty(lockTel) || !RadioControl.isVoiceCapable(context)) {
            actionLabel = null;
        } else {
            actionLabel = lockTel;
        }
        return actionLabel;
    }

    @Override
    public PolicyCheckTrigger getPolicyCheckTrigger() {
        // Policy checks started from the locked screen carry the Lock connection type.
        return new PolicyCheckTrigger(ConnectionType.Lock);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.settings_subheader_lock);
    }

    @Override
    public CallPickupInfos getCallPickupInfos() {
        // Null hides the call pickup list while the device is locked.
        return null;
    }
}
