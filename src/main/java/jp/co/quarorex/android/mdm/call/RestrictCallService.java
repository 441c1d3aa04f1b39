/*
 * Restartable service that enforces call restrictions while a call restriction policy exists. On
 * each start it registers an outgoing call receiver once and replaces the phone state listener
 * with a fresh one. onCreate registers a permissions receiver that can also replace the listener
 * when phone-state permission is granted, and release unregisters the outgoing call receiver, the
 * phone state listener and the permissions receiver. shouldRestart and onStartCommand both check
 * for the policy, so when there is none nothing is registered at start and the service returns not
 * sticky.
 */
package jp.co.quarorex.android.mdm.call;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.RestartableService;
import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcast;
import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcastRegistry;

public class RestrictCallService extends RestartableService
{
	private BroadcastReceiver outgoingCallReceiver;
	/**
	 * Package-private so PhoneRestrictionPermissionReceiver can swap it; it always holds the
	 * listener last registered with the telephony manager.
	 */
	PhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;

	private PermissionsBroadcast.PermissionsBroadcastReceiver permissionsReceiver;
	{ permissionsReceiver = new PhoneRestrictionPermissionReceiver(this); }

	/**
	 * Lets the permission receiver pass the service as the Context for a new CallStateListener.
	 */
	final RestrictCallService self = this;

	final TelephonyManager getTelephonyManager() {
		if (telephonyManager == null)
			telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager;
	}

	/**
	 * 通話制限ポリシーが設定されているかどうかを調べる。
	 */
	@Override
	protected boolean shouldRestart()
	{
		MdmLibraryApplication app = (MdmLibraryApplication)getApplication();
		return app.getMdmManager().getCallRestrictionPolicy() != null;
	}

	@Override
	protected void release()
	{
		if (outgoingCallReceiver != null)
		{
			unregisterReceiver(outgoingCallReceiver);
		}
		if (phoneStateListener != null)
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		PermissionsBroadcastRegistry.unregister(this, permissionsReceiver);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PermissionsBroadcastRegistry.register(this, permissionsReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MdmLibraryApplication app = (MdmLibraryApplication)getApplicationContext();
		if (app.getMdmManager().getCallRestrictionPolicy() == null) return Service.START_NOT_STICKY;
		// The null check keeps repeated start commands from registering a second receiver.
		if (outgoingCallReceiver == null)
		{
			outgoingCallReceiver = new OutgoingCallReceiver();
			registerReceiver(outgoingCallReceiver,
					new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
		}
		TelephonyManager manager = getTelephonyManager();
		// Without detaching the previous listener, each start command would leave one more
		// listener receiving call state changes.
		if (phoneStateListener != null)
			manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		manager.listen(phoneStateListener = new CallStateListener(self),
				PhoneStateListener.LISTEN_CALL_STATE);
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
