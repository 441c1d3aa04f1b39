package jp.co.quarorex.sppm.app_control;

import jp.co.quarorex.sppm_setup.R;

/**
 * Why RestrictAppActivity blocked an app: the camera or USB device restriction, or the app
 * restriction policy. Passed in the activity's extras, so it is Serializable (as every enum is).
 */
public enum RestrictReason {
    DEVICE_CONTROL_CAMERA(R.string.restrict_reason_camera),
    DEVICE_CONTROL_USB_CONNECT(R.string.restrict_reason_usb_connect),
    APPLICATON_RESTRICTIONS(R.string.restrict_reason_app_restrictions);

    private final int messageResId;

    RestrictReason(int messageResId) {
        this.messageResId = messageResId;
    }

    /** String resource of the reason line on the restriction screen. */
    public int getMessageResId() {
        return messageResId;
    }
}
