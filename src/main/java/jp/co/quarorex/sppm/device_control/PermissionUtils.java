/*
 * Runtime-permission helpers for this app. getDangerousPermissions finds the permissions the app's
 * manifest requests whose base protection level is dangerous. That list feeds two paths:
 * autoGrantPermissions grants each one through DevicePolicyManager with DeviceReceiver as admin,
 * and getDeniedPermissions lists those not yet held. The remaining methods map policy strings to
 * DevicePolicyManager constants, and a short group name to a fixed list of member permissions.
 * Failures while reading package or permission info give shorter or empty lists rather than
 * exceptions.
 */
package jp.co.quarorex.sppm.device_control;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.Logger;

public class PermissionUtils {
    /**
     * Sets each dangerous permission of this package to PERMISSION_GRANT_STATE_GRANTED. A false
     * result is logged and the loop moves on to the next permission. A thrown exception, such as
     * the SecurityException raised when the app is neither device owner nor profile owner, stops
     * the remaining grants and is only printed.
     */
    @TargetApi(23)
    public static void autoGrantPermissions(Context context) {
        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            String packageName = context.getPackageName();
            ComponentName adminReceiverComponentName = new ComponentName(context, DeviceReceiver.class);
            List permissionsToGrant = getDangerousPermissions(context.getPackageManager(), packageName);
            Iterator iter = permissionsToGrant.iterator();
            while (iter.hasNext()) {
                String permission = (String) iter.next();
                boolean granted = devicePolicyManager.setPermissionGrantState(adminReceiverComponentName, packageName, permission, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
                if (!granted) {
                    Logger.error("Failed to auto grant permission to self: " + permission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the dangerous permissions whose checkSelfPermission result is not 0
     * (PERMISSION_GRANTED). If an exception is thrown, the permissions gathered up to that point
     * are returned.
     */
    @TargetApi(23)
    public static List getDeniedPermissions(Context context) {
        List deniedPermissions = new ArrayList();
        try {
            List permissionsToGrant = PermissionUtils.getDangerousPermissions(context.getPackageManager(), context.getPackageName());
            Iterator iter = permissionsToGrant.iterator();
            while (iter.hasNext()) {
                String permission = (String) iter.next();
                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                    deniedPermissions.add(permission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deniedPermissions;
    }

    /**
     * Maps DENIED, DEFAULT and GRANTED to 2, 0 and 1, the DevicePolicyManager values
     * PERMISSION_GRANT_STATE_DENIED, DEFAULT and GRANTED. Null, empty, unknown or differently
     * cased input such as "granted" gives -1.
     */
    @TargetApi(23)
    public static int toGrantState(String state) {
        if (TextUtils.isEmpty(state)) {
            return -1;
        }
        // 65535 marks "no match" and falls through to the default branch, which returns -1.
        char index = 65535;
        // The hash picks a candidate case and equals confirms it, so another string sharing one of
        // these hashes still ends in -1.
        switch(state.hashCode()) {
            case -2032180703:
                if (state.equals("DEFAULT")) {
                    index = 1;
                }
                break;
            case 998277787:
                if (state.equals("GRANTED")) {
                    index = 2;
                }
                break;
            case 2012901275:
                if (state.equals("DENIED")) {
                    index = 0;
                }
        }

        switch(index) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Prefixes the short name and returns a fixed list of members. For example, LOCATION becomes
     * android.permission-group.LOCATION and yields ACCESS_FINE_LOCATION and
     * ACCESS_COARSE_LOCATION. Null or empty input gives null, while an unknown or lowercase name
     * gives an empty list. Membership is hard-coded here, not read from the system.
     */
    @TargetApi(23)
    public static List getGroupPermissions(String group) {
        if (TextUtils.isEmpty(group)) {
            return null;
        } else {
            group = "android.permission-group." + group;
            List permissions = new ArrayList();

            switch (group) {
                case "android.permission-group.CALENDAR":
                    permissions.add("android.permission.READ_CALENDAR");
                    permissions.add("android.permission.WRITE_CALENDAR");
                    break;
                case "android.permission-group.CAMERA":
                    permissions.add("android.permission.CAMERA");
                    break;
                case "android.permission-group.CONTACTS":
                    permissions.add("android.permission.READ_CONTACTS");
                    permissions.add("android.permission.WRITE_CONTACTS");
                    permissions.add("android.permission.GET_ACCOUNTS");
                    break;
                case "android.permission-group.LOCATION":
                    permissions.add("android.permission.ACCESS_FINE_LOCATION");
                    permissions.add("android.permission.ACCESS_COARSE_LOCATION");
                    break;
                case "android.permission-group.MICROPHONE":
                    permissions.add("android.permission.RECORD_AUDIO");
                    break;
                case "android.permission-group.PHONE":
                    permissions.add("android.permission.READ_PHONE_STATE");
                    permissions.add("android.permission.CALL_PHONE");
                    permissions.add("android.permission.READ_CALL_LOG");
                    permissions.add("android.permission.WRITE_CALL_LOG");
                    permissions.add("com.android.voicemail.permission.ADD_VOICEMAIL");
                    permissions.add("android.permission.USE_SIP");
                    permissions.add("android.permission.PROCESS_OUTGOING_CALLS");
                    break;
                case "android.permission-group.SENSORS":
                    permissions.add("android.permission.BODY_SENSORS");
                    break;
                case "android.permission-group.SMS":
                    permissions.add("android.permission.SEND_SMS");
                    permissions.add("android.permission.RECEIVE_SMS");
                    permissions.add("android.permission.READ_SMS");
                    permissions.add("android.permission.RECEIVE_WAP_PUSH");
                    permissions.add("android.permission.RECEIVE_MMS");
                    break;
                case "android.permission-group.STORAGE":
                    permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                    permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    break;
                default:
                    break;
            }
            return permissions;
        }
    }

    /**
     * Reads the package's requested permissions with GET_PERMISSIONS and keeps, in manifest order,
     * those isDangerousPermission accepts. An unknown package or a manifest with no requested
     * permissions gives an empty list.
     */
    private static List getDangerousPermissions(PackageManager packageManager, String packageName) {
        List permissions = new ArrayList();
        PackageInfo info = null;

        try {
            info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.errorWithError("Could not retrieve info about the package: " + packageName, e);
            return permissions;
        }

        // requestedPermissions is null when the manifest requests no permissions.
        if (info != null && info.requestedPermissions != null) {
            String[] requestedPermissions = info.requestedPermissions;
            int count = requestedPermissions.length;
            int index = 0;

            while (true) {
                if (index >= count) {
                    break;
                }

                String perm = requestedPermissions[index];
                if (isDangerousPermission(packageManager, perm)) {
                    permissions.add(perm);
                }

                ++index;
            }
        }

        return permissions;
    }

    /**
     * An unknown permission name is logged at info level and counted as not dangerous, so it is
     * left out without aborting the caller's loop.
     */
    private static boolean isDangerousPermission(PackageManager packageManager, String permission) {
        try {
            PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
            if (permissionInfo != null) {
                // 15 is PermissionInfo.PROTECTION_MASK_BASE. It strips flag bits so only the base
                // level is compared with 1, PROTECTION_DANGEROUS; a dangerous level combined with
                // extra flags therefore still counts.
                int protectionLevel = permissionInfo.protectionLevel & 15;
                if (protectionLevel == 1) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("Could not retrieve info about the permission: " + permission);
        }

        return false;
    }

    /**
     * Maps PROMPT, GRANT and DENY to 0, 1 and 2, matching DevicePolicyManager
     * PERMISSION_POLICY_PROMPT, AUTO_GRANT and AUTO_DENY. Null, empty, unknown or lowercase input
     * gives -1.
     */
    @TargetApi(23)
    public static int toPolicyGrantState(String state) {
        if (TextUtils.isEmpty(state)) {
            return -1;
        }
        char index = 65535;
        switch(state.hashCode()) {
            case -1926476444:
                if (state.equals("PROMPT")) {
                    index = 0;
                }
                break;
            case 2094604:
                if (state.equals("DENY")) {
                    index = 2;
                }
                break;
            case 68077820:
                if (state.equals("GRANT")) {
                    index = 1;
                }
        }

        switch(index) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }
}
