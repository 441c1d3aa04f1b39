/*
 * Pending READ_PHONE_STATE request for the license screen: grant activates the stored activation
 * info, proceed asks again, and cancel does nothing. The activity is held weakly, so grant and
 * proceed are dropped once it has been collected.
 */
package jp.co.quarorex.sppm_setup;

import java.lang.ref.WeakReference;

import jp.co.quarorex.sppm.device_control.afw.ActivationInfo;

final class PhoneStatePermissionCallback implements permissions.dispatcher.GrantableRequest {
    /**
     * Weak so that the static pending callback in ReadPhoneStatePermission does not keep the
     * activity reachable.
     */
    private final WeakReference activityRef;

    private final ActivationInfo activationInfo;

    PhoneStatePermissionCallback(LicenseInputActivity activity, ActivationInfo activationInfo) {
        super();
        this.activityRef = new WeakReference(activity);
        this.activationInfo = activationInfo;
    }

    @Override
    public void grant() {
        LicenseInputActivity activity = (LicenseInputActivity) this.activityRef.get();
        if (activity == null)
            return;
        activity.activate(this.activationInfo);
    }

    /**
     * Asks for READ_PHONE_STATE again with the same request code.
     */
    @Override
    public void proceed() {
        LicenseInputActivity activity = (LicenseInputActivity) this.activityRef.get();
        if (activity == null)
            return;
        ReadPhoneStatePermission.requestPhoneStatePermission(activity, this.activationInfo);
    }

    /**
     * Nothing is activated when the request is dropped.
     */
    @Override
    public void cancel() {
    }

}
