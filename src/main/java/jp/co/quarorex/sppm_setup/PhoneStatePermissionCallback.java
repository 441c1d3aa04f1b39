package jp.co.quarorex.sppm_setup;

import java.lang.ref.WeakReference;

import jp.co.quarorex.sppm.device_control.afw.ActivationInfo;

/**
 * Deferred activation that runs after READ_PHONE_STATE has been granted.
 */
final class PhoneStatePermissionCallback implements permissions.dispatcher.a_2 {
    /**
     * Held weakly so a pending request doesn't keep the license screen alive. If the screen is
     * gone, activation is skipped.
     */
    private final WeakReference activityRef;

    private final ActivationInfo activationInfo;

    PhoneStatePermissionCallback(LicenseInputActivity activity, ActivationInfo activationInfo) {
        super();
        this.activityRef = new WeakReference(activity);
        this.activationInfo = activationInfo;
    }

    @Override
    public void a() {
        LicenseInputActivity activity = (LicenseInputActivity) this.activityRef.get();
        if (activity == null)
            return;
        activity.activate(this.activationInfo);
    }

}
