/*
 * Maps single permission names to the name of the permission group they belong to, for showing
 * grouped permissions. Each constant holds a fixed list of permissions and a group name string.
 * findByPermission scans the constants in declaration order and returns the first whose list
 * contains the name, or null when none does.
 */
package jp.co.quarorex.sppm_setup;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Group permissions for multiple permission requests dialog.
 */

@TargetApi(Build.VERSION_CODES.Q)
public enum PermissionGroup {
    /**
     * Each list is built with Arrays.asList, so its size is fixed.
     */
    CALENDER(Arrays.asList(
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR),
            "android.permission-group.CALENDAR"),
    CONTACTS(Arrays.asList(
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS),
            "android.permission-group.CONTACTS"),
    LOCATION(Arrays.asList(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            "android.permission-group.LOCATION"),
    PHONE(Arrays.asList(
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.PROCESS_OUTGOING_CALLS,
            android.Manifest.permission.READ_CALL_LOG,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_CALL_LOG),
            "android.permission-group.PHONE"),
    STORAGE(Arrays.asList(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
            "android.permission-group.STORAGE");

    private List<String> permissions;
    private String groupName;

    PermissionGroup(List<String> permissions, String groupName) {
        this.permissions = permissions;
        this.groupName = groupName;
    }

    /**
     * Example: READ_PHONE_STATE returns PHONE, whose group name is android.permission-group.PHONE;
     * a permission in no list, such as CAMERA, returns null.
     */
    public static PermissionGroup findByPermission(String permission) {
        for (PermissionGroup group : values()) {
            if (group.permissions.contains(permission)) {
                return group;
            }
        }
        return null;
    }

    public String getGroupName() {
        return groupName;
    }
}
