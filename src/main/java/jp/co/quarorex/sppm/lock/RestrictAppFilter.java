/*
 * Decides whether a detected app should be blocked and, if so, reports the block. The detection
 * callbacks isRestricted and onDetect cast the incoming Parcelable to ParcelableEvent and hand it
 * to shouldRestrict and notifyRestricted. shouldRestrict asks the lock policy, but lets the system
 * settings package through when this app is device or profile owner. notifyRestricted passes the
 * event to RestrictAppActivity.restrictEvent and writes log code 3010 with the package name.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;
import android.os.Parcelable;

import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.application.AppDetectionListener;
import jp.co.quarorex.android.mdm.application.ParcelableEvent;
import jp.co.quarorex.sppm.app_control.RestrictAppActivity;
import jp.co.quarorex.sppm.app_control.RestrictReason;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

public class RestrictAppFilter implements AppDetectionListener {

    private final Context context;
    private final RestrictAppLockPolicy policy;

    /**
     * The context comes from the policy, so both members work against the same context.
     */
    RestrictAppFilter(RestrictAppLockPolicy policy) {
        this.context = policy.getContext();
        this.policy = policy;
    }

    public boolean shouldRestrict(ParcelableEvent event) {
        if (null == event) return false;
        String packageName = event.packageName;

        // DeviceOwnerの場合は、設定アプリはロックしない
        DevicePolicyController controller = new DevicePolicyController(context);
        if (controller.isDeviceOrProfileOwner() &&
                "com.android.settings".equals(packageName)) {
            return false;
        }

        // canUse returning false is what marks a package as restricted; a null package name goes
        // to canUse unchanged.
        return !policy.canUse(packageName);
    }

    public void notifyRestricted(ParcelableEvent event) {
        if (null == event) return;

        RestrictAppActivity.restrictEvent(context, event,
            event.packageName, RestrictReason.APPLICATON_RESTRICTIONS);
        PolicyUtils2.writeLog(context, "3010", event.packageName);
    }

    @Override
    public boolean isRestricted(Parcelable parcelable) {
        // An argument that is not a ParcelableEvent makes this cast throw ClassCastException.
        return shouldRestrict((ParcelableEvent) parcelable);
    }

    @Override
    public void onDetect(Parcelable parcelable) {
        notifyRestricted((ParcelableEvent) parcelable);
    }
}
