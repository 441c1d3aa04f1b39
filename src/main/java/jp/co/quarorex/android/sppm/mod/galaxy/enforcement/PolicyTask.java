/*
 * Base for runnable tasks that push device policies through a set of service objects. A caller
 * first calls attach(context), which keeps the application context and fixes remoteMode once, and
 * setController(controller); run() then calls the subclass's applyPolicies(). Each create method
 * returns a new object per call: with remoteMode true it wraps a binder taken from the controller
 * through the matching Stub.asInterface, otherwise it builds a local implementation on the stored
 * application context. run() refuses to start without a controller and catches every Exception
 * from applyPolicies(), so failures are logged instead of escaping to the thread that runs the
 * task.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.content.Context;
import android.os.RemoteException;

import app.util.Logger;

import jp.co.quarorex.android.sppm.mod.galaxy.AdminComponents;
import jp.co.quarorex.android.sppm.mod.galaxy.EsdkController;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KioskStatusProvider;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KnoxRestrictionPolicy;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KioskModeBinderStub;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KioskModeBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.LocationBinderStub;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.LocationBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.LocationPolicyImpl;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.MultiUserManagerStub;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.SecurityBinderStub;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ExchangeAccountManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KioskModeManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ApplicationBinderStub;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DevicePolicyApi;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseAppPolicy;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.MultiUserPolicy;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ComponentPolicyStub;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ComponentPolicy;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DeviceRestrictionBinderStub;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DeviceRestrictionBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.SecurityPolicyImpl;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ExchangeAccountBinderStub;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ExchangeAccountBinder;

public abstract class PolicyTask implements Runnable {
    /**
     * Set only through setController; run() checks it before any work even when remoteMode is
     * false, and only the remote branches of the create methods read binders from it.
     */
    private EsdkController controller;
    /**
     * Fixed in attach(); until attach() is called it keeps Java's default false, so every create
     * method takes its local branch.
     */
    private boolean remoteMode;
    /**
     * Application context handed to the local implementations; it stays null if attach() was never
     * called.
     */
    private Context appContext;

    private final static String MSG_NO_CONTROLLER = "Controller is not set.";

    protected abstract void applyPolicies();

    /**
     * True only when every given provider reports isActive(); a null array or an empty list also
     * gives true. For example, allSupported(a, b) with a active and b inactive returns false at b,
     * and a null element inside the array throws NullPointerException.
     */
    protected boolean allSupported(KioskStatusProvider... flags) {
        if (flags == null) {
            return true;
        }
        for (KioskStatusProvider flag : flags) {
            if (!flag.isActive()) {
                return false;
            }
        }
        return true;
    }

    protected DeviceRestrictionBinder createSettingsService() throws RemoteException {
        // Every create method follows this shape and builds a new object on each call without
        // caching, so the caller keeps the reference it wants to reuse.
        return remoteMode
                ? DeviceRestrictionBinderStub.asInterface(controller.getRestrictionPolicyBinder())
                : new KnoxRestrictionPolicy(appContext);
    }

    protected KioskModeBinder createDeviceService() throws RemoteException {
        return remoteMode
                ? KioskModeBinderStub.asInterface(controller.getKioskModeBinder())
                : new KioskModeManager(appContext);
    }

    protected LocationBinder createLockService() throws RemoteException {
        return remoteMode ?
                LocationBinderStub.asInterface(controller.getLocationPolicyBinder())
                : new LocationPolicyImpl(appContext);
    }

    protected ISecurityBinder createEncryptionService() throws RemoteException {
        return remoteMode
                ? SecurityBinderStub.asInterface(controller.getSecurityPolicyBinder())
                : new SecurityPolicyImpl(appContext);
    }

    protected DevicePolicyApi createAppService() throws RemoteException {
        return remoteMode
                ? ApplicationBinderStub.asInterface(controller.getApplicationPolicyBinder())
                : new EnterpriseAppPolicy(appContext);
    }

    protected IMultiUserManager createUserService() throws RemoteException {
        return remoteMode
                ? MultiUserManagerStub.asInterface(controller.getMultiUserPolicyBinder())
                : new MultiUserPolicy(appContext);
    }

    protected ExchangeAccountBinder createPolicyService() throws RemoteException {
        return remoteMode
                ? ExchangeAccountBinderStub.asInterface(controller.getExchangeAccountBinder())
                : new ExchangeAccountManager(appContext);
    }

    protected ComponentPolicy createSecondaryService() throws RemoteException {
        // Unlike the other create methods, local mode has no implementation here and yields null,
        // which callers must check.
        return remoteMode ?
                ComponentPolicyStub.asInterface(controller.getComponentPolicyBinder())
                : null;
    }

    public final void setController(EsdkController controller) {
        this.controller = controller;
    }

    public final void attach(Context context) {
        // The application context is kept rather than the one passed in, so the task does not hold
        // on to a shorter-lived context.
        appContext = context.getApplicationContext();
        // Computed from the context given here, once per attach() call; later calls to attach()
        // can switch the mode.
        remoteMode = AdminComponents.isEsdkAvailable(context);
    }

    @Override
    public final void run() {
        // Runs in local mode too: without a controller no policy is applied at all.
        if (controller == null) {
            Logger.warn(MSG_NO_CONTROLLER);
            return;
        }
        try {
            applyPolicies();
        } catch (Exception e) {
            // Any Exception, including RemoteException from the create methods, ends the run here
            // and is only logged.
            Logger.warnWithError("Failed to command.", e);
        }
    }
}
