/*
 * Gives callers a CompWp backed by the service object that the application's connection holds, or
 * null when none is usable. connect keeps the client only when that object is present and the
 * first bind target user of the device admin is running and unlocked; otherwise it starts the
 * application's background thread. Every CompWp method forwards unchanged to the held object.
 */
package jp.co.quarorex.sppm.comp;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(26)
public class CompWpClient implements CompWp {

	private CompWp proxy;

	private CompWpClient(Context context) {
		this.proxy =((DeviceAdminBinder)((SppmApplication)context.getApplicationContext()).getComp()).getService(); // might throw NPE
	}

	/**
	 * Uses only the first user returned by getBindDeviceAdminTargetUsers for this admin component.
	 * An empty list, a user that is not running, or a user that is not unlocked gives false.
	 */
	private static boolean isTargetUserUnlocked(Context context) {
		DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		List<UserHandle> users = manager.getBindDeviceAdminTargetUsers(new DeviceReceiver().getWho(context));
		if (!users.isEmpty()) {
			UserHandle user = users.get(0);
			UserManager usermanager = (UserManager) context.getSystemService(Context.USER_SERVICE);
			if (!usermanager.isUserRunning(user)) {
				return false;
			}
			if (!usermanager.isUserUnlocked(user)) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A NullPointerException in the constructor, for example when getComp returns null, leaves
	 * temp null. A NullPointerException raised during the readiness check still returns the built
	 * client. Whenever the result is null, the background thread is started before returning.
	 */
	public static CompWpClient connect(Context context) {
		CompWpClient client = null;
		CompWpClient temp;
		try {
			temp = new CompWpClient(context);
		} catch (NullPointerException ex) {
			temp = null;
		}
		if (temp != null) {
			try {
				if (temp.isConnected() && isTargetUserUnlocked(context)) {
					client = temp;
				}
			} catch (NullPointerException ex) {
				client = temp;
			}
		}
		if (client == null) {
			((SppmApplication)context.getApplicationContext()).startBackgroundThread();
		}
		return client;
	}

	/**
	 * True once the constructor obtained a non-null service object; the forwarding methods
	 * dereference proxy without checking.
	 */
	private boolean isConnected() {
		return proxy != null;
	}

	@Override
	public void handleLock(LockTrigger trigger) throws RemoteException {
		proxy.handleLock(trigger);
	}

	@Override
	public String getStatus() throws RemoteException {
		return proxy.getStatus();
	}

	@Override
	public void setWmd(CompWmd wmd) throws RemoteException {
		proxy.setWmd(wmd);
	}

	@Override
	public void releaseLock() throws RemoteException {
		proxy.releaseLock();
	}

	@Override
	public CompWmd getWmd() throws RemoteException {
		return proxy.getWmd();
	}

	@Override
	public void saveLogs(SppmLogs logs, PostRec result) throws RemoteException {
		proxy.saveLogs(logs, result);
	}

	@Override
	public IBinder asBinder() {
		return proxy.asBinder();
	}

	@Override
	public void onPostResult(PostRec result) throws RemoteException {
		proxy.onPostResult(result);
	}

	@Override
	public boolean checkPolicy(WorkProfilePolicyInfo info,
			PolicyCheckTrigger trigger) throws RemoteException {
		return proxy.checkPolicy(info, trigger);
	}

	@Override
	public SppmLogs getLogs() throws RemoteException {
		return proxy.getLogs();
	}
}
