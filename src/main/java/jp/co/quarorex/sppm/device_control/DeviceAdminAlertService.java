/*
 * Holds a ScreenUnlockReceiver, built with this service, that is registered for screen-on and
 * user-present broadcasts on each start command. The "name" extra is kept in the package-visible
 * alertName field. onDestroy unregisters the receiver when the flag records a registration.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class DeviceAdminAlertService extends Service {

	/**
	 * 画面点灯・ロック解除を受信するレシーバー
	 */
	private BroadcastReceiver screenReceiver = new ScreenUnlockReceiver(this);

	/**
	 * 接続対象の名前
	 */
	String alertName = "";

	/**
	 * レシーバー登録済みかどうか
	 */
	private boolean receiverRegistered = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
	public void onDestroy() {
		// The flag matters because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if (receiverRegistered) {
			unregisterReceiver(screenReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// A null intent comes from a sticky restart; nothing is registered then.
    	if (intent == null){
            return Service.START_STICKY;
        }
    	alertName = intent.getStringExtra("name");
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(Intent.ACTION_USER_PRESENT);
    	filter.addAction(Intent.ACTION_SCREEN_ON);
    	registerReceiver(screenReceiver, filter);
    	receiverRegistered = true;
        return Service.START_STICKY;
    }

}
