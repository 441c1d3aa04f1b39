package jp.co.quarorex.sppm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.quarorex.sppm.device_control.password.PasswordPolicyService;

/**
 * Receives clock, date and time zone changes. The password expiry depends on the date, so the
 * password policy is checked again at once (in this process; PasswordPolicyService does nothing
 * without a licence key).
 */
public class DateTimeChangedReceiver extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PasswordPolicyService.start(context, false);
    }
}
