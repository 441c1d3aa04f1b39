/*
 * Chooses the localized text for each part of the location dialog. On Android P and later it uses
 * textRes, and on older versions legacyTextRes. It may then add a caution line when the app is a
 * profile owner whose managed profile is not affiliated.
 */
package jp.co.quarorex.sppm.dialog;

import android.content.Context;
import android.os.Build;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * Enum of the location dialog messages.
 */
enum LocationMessage {
    BODY(R.string.dialog_location_enable_body_old,
            R.string.dialog_location_enable_body,
            R.string.dialog_location_enable_body_caution),
    GPS(R.string.dialog_location_enable_gps_old, R.string.dialog_location_enable_gps),
    NETWORK(R.string.dialog_location_enable_nw_old, R.string.dialog_location_enable_nw);

    private int textRes;
    private int legacyTextRes;
    /**
     * -1 marks that no extra text exists. Only BODY passes a real resource here.
     */
    private int extraTextRes;

    LocationMessage(int legacyTextRes, int textRes) {
        // Passes -1 as extraTextRes, so GPS and NETWORK never get the caution line.
        this(legacyTextRes, textRes, -1);
    }

    LocationMessage(int legacyTextRes, int textRes, int extraTextRes) {
        this.legacyTextRes = legacyTextRes;
        this.textRes = textRes;
        this.extraTextRes = extraTextRes;
    }

    /**
     * Obtains the target message.
     *
     * @param context the Context to get the string
     * @return target message
     */
    public String getMessage(Context context) {
        StringBuilder builder = new StringBuilder();
        // Android 9 (P) and later use the current wording, and earlier releases use the legacy
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.append(context.getString(textRes));
        } else {
            builder.append(context.getString(legacyTextRes));
        }

        DevicePolicyController controller = new DevicePolicyController(context);
        // extraTextRes is checked last. A DevicePolicyController is still created and queried on
        // every call, even for GPS and NETWORK.
        if (controller.isProfileOwner()
                && !controller.isManagedProfileWithAffiliation()
                && extraTextRes != -1) {
            // The message is added when ProfileOwner but not affiliated.
            builder.append("\n");
            builder.append(context.getString(extraTextRes));
        }
        return builder.toString();
    }
}
