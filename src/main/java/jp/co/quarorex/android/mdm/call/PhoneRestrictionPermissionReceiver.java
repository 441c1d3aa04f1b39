/*
 * Re-registers the owning RestrictCallService's call state listener whenever READ_PHONE_STATE is
 * reported as granted. It writes the service's phoneStateListener field directly, so the service
 * and this receiver share that one listener.
 */
package jp.co.quarorex.android.mdm.call;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Map;
import java.util.Set;

import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcast;

class PhoneRestrictionPermissionReceiver
extends PermissionsBroadcast.PermissionsBroadcastReceiver
{
	final RestrictCallService service;

	PhoneRestrictionPermissionReceiver(RestrictCallService service)
	{ this.service = service; }

	@Override
	public void onPermissionsChanged(Context context, Map permissionStates)
	{
		for (Map.Entry<String, Boolean> entry : (Set<Map.Entry<String, Boolean>>)permissionStates.entrySet())
		{
			String permissionName = entry.getKey();
			Boolean permissionState = entry.getValue();
			// A false value does nothing, so revoking the permission leaves the current listener
			// in place.
			if ("android.permission.READ_PHONE_STATE".equals(permissionName) && permissionState)
			{
				TelephonyManager telephonyManager = service.getTelephonyManager();
				// The old listener is detached first, so only the newly created listener stays
				// registered.
				if (service.phoneStateListener != null)
					telephonyManager.listen(service.phoneStateListener, PhoneStateListener.LISTEN_NONE);
				service.phoneStateListener = new CallStateListener(service.self);
				telephonyManager.listen(service.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}

	}
}
