/*
 * In-process EsdkController used when the separate controller package is not available but this
 * app holds the enterprise admin permission. Each getter builds a new binder object around the
 * application context on every call; nothing is cached.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.content.Context;
import android.os.IBinder;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.AdminPolicyImpl;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseAppPolicy;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ExchangeAccountManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KioskModeManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KnoxRestrictionPolicy;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.LocationPolicyImpl;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.MultiUserPolicy;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.SecurityPolicyImpl;

public class LifecycleState extends EsdkControllerStub {

	private final Context context;
	
	public LifecycleState(Context context) {
		// The application context is kept so this long-lived controller does not hold on to an
		// activity or service.
		this.context = context.getApplicationContext();
	}
	
	@Override public IBinder getKioskModeBinder() {
		return new KioskModeManager(this.context);
	}

	@Override public IBinder getSecurityPolicyBinder() {
		return new SecurityPolicyImpl(this.context);
	}

	@Override public IBinder getExchangeAccountBinder() {
		return new ExchangeAccountManager(this.context);
	}

	@Override public IBinder getLocationPolicyBinder() {
		return new LocationPolicyImpl(this.context);
	}

	@Override public IBinder getRestrictionPolicyBinder() {
		return new KnoxRestrictionPolicy(this.context);
	}

	@Override public IBinder getApplicationPolicyBinder() {
		return new EnterpriseAppPolicy(this.context);
	}

	@Override public IBinder getMultiUserPolicyBinder() {
		return new MultiUserPolicy(this.context);
	}

	@Override public IBinder getAdminPolicyBinder() {
		return new AdminPolicyImpl(this.context);
	}

	@Override public IBinder getComponentPolicyBinder() {
		// There is no local component policy; this returns null, so callers must handle null.
		return null;
	}

}
