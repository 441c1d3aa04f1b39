/*
 * Runs a supplied PolicyController action against the lock service once both GPS keys are
 * supported. A RemoteException is recorded as 3108 with no detail; any other failure is recorded
 * as 3109 with the action's text.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.content.Context;
import android.os.RemoteException;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.GpsFeatures;

/**
 * Run a GPS policy action against the location binder.
 */
public class GpsStateEnforcer extends PolicyTask {

	private final Context appContext;

	private final PolicyController action;

	GpsStateEnforcer(Context context, PolicyController action) {
		// Only the application context is kept, so the task does not hold on to a shorter-lived
		// context passed in.
		appContext = context.getApplicationContext();
		this.action = action;
	}

	@Override
	protected void applyPolicies() {
		if (!allSupported(GpsFeatures.startGPS, GpsFeatures.setGPSStateChangeAllowed))
			return;
		try {
			action.apply(createLockService());
		}
		catch (RemoteException e) {
			Logger.warnStackTrace(e);
			PolicyUtils2.writeLog(appContext, "3108", null);
		}
		catch (Exception e) {
			Logger.warnStackTrace(e);
			// Example: if the action's toString gives "enable", the message written is "enable
			// GPS".
			String msg = action.toString() + " GPS";
			PolicyUtils2.writeLog(appContext, "3109", msg);
		}
	}
}
