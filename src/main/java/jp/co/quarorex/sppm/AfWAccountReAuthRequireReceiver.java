/*
 * Reacts to the account re-authentication-required broadcast. It clears the stored mail address,
 * shows a long toast, and hands the work to AfWAccountReAuthService under a wake lock. The mail
 * must be cleared first, because the service asks for a new token only while the stored mail is
 * empty.
 */
package jp.co.quarorex.sppm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

public class AfWAccountReAuthRequireReceiver extends WakefulBroadcastReceiver {

    public AfWAccountReAuthRequireReceiver(){

    }

    public void register(Context context){
        // The action string registered here must match the one tested in onReceive, because any
        // other action is ignored there.
        context.registerReceiver(this, new IntentFilter("com.google.android.gms.auth.ACCOUNT_REAUTH_REQUIRED"));
    }
    // ACCOUNT_REAUTH_REQUIREDアクションのBroadcastを受信する
    @Override
    public void onReceive(Context context, Intent intent) {
        if ( "com.google.android.gms.auth.ACCOUNT_REAUTH_REQUIRED".equals(intent.getAction())){
            DeviceInfoPrefs deviceInfoPrefs = new DeviceInfoPrefs(context);
            deviceInfoPrefs.setMail("");
            deviceInfoPrefs.commit2();
            Toast.makeText(context, context.getString(R.string.afw_reauth_receive_reauth), Toast.LENGTH_LONG).show();
            Intent serviceIntent = new Intent(context, AfWAccountReAuthService.class);

            if(!PolicyUtils2.shouldRestartForeground(context)) {
                PolicyUtils2.startForegroundByMode(context);
            }
            // startWakefulService holds a wake lock, and the service releases it by calling
            // completeWakefulIntent in its finally block.
            WakefulBroadcastReceiver.startWakefulService(context, serviceIntent);
        }
    }

}
