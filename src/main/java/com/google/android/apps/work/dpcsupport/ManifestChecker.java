/*
 * Checks the app's own manifest at run time and repairs what it can. verifyRequiredPermissions
 * confirms each required permission is requested in the manifest. On API 23+, while device or
 * profile owner, it also grants the dangerous ones through DevicePolicyManager.
 * verifyServiceExported confirms a named service is exported and enables it if disabled. Both read
 * the app's PackageInfo through getOwnPackageInfo and return false instead of throwing when the
 * package or an entry cannot be found.
 */
package com.google.android.apps.work.dpcsupport;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

class ManifestChecker {
  private final Context context;
  private final ComponentName adminComponent;
  private final OwnerChecker deviceOwnerChecker;

  ManifestChecker(Context context, ComponentName adminComponent, OwnerChecker deviceOwnerChecker) {
    this.adminComponent = adminComponent;
    this.context = context;
    this.deviceOwnerChecker = deviceOwnerChecker;
  }

  /**
   * No-op when the service is already enabled. Otherwise it sets the component to enabled with
   * DONT_KILL_APP, so the running process is not stopped.
   */
  private void enableService(ServiceInfo info) {
    if (info.enabled) {
      return;
    }
    Log.i("dpcsupport", String.format("Enabling service %s.", info.name));
    PackageManager packageManager = context.getPackageManager();
    ComponentName componentName = new ComponentName(context, info.name);
    packageManager.setComponentEnabledSetting(componentName,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
  }

  /**
   * Returns null when the lookup of the app's own package fails, and callers treat null as a
   * failed check.
   */
  private PackageInfo getOwnPackageInfo(int flags) {
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), flags);
      return info;
    } catch (PackageManager.NameNotFoundException nnfe) {
      Log.e("dpcsupport", "Could not find own package.", nnfe);
    }
    return null;
  }

  /**
   * Only valid on API 23+, which grantPermission checks before calling this.
   */
  @TargetApi(23)
  private boolean isPermissionGranted(ComponentName admin, String pkg, String perm) {
    DevicePolicyManager policyManager = (DevicePolicyManager) context
        .getSystemService(Context.DEVICE_POLICY_SERVICE);
    return policyManager.getPermissionGrantState(admin, pkg, perm) ==
      DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED;
  }

  /**
   * The base protection level is the low bits of protectionLevel, so extra flag bits are masked
   * off before comparing with dangerous. An unknown permission name is logged and counts as not
   * dangerous, so it is never auto-granted.
   */
  private boolean isDangerousPermission(String permission) {
    PermissionInfo p;
    try {
      p = context.getPackageManager().getPermissionInfo(permission, 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("dpcsupport", "Failed to look up permission.", e);
      return false;
    }
    return p != null && (p.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
  }

  /**
   * Grants only when all four conditions hold, checked in this order: API 23+, device or profile
   * owner, a dangerous permission, and not already granted. Otherwise nothing changes.
   */
  private void grantPermission(String permission) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && deviceOwnerChecker.isDeviceOrProfileOwner() &&
        isDangerousPermission(permission)
        && !isPermissionGranted(adminComponent, context.getPackageName(), permission)) {
      DevicePolicyManager policyManager = (DevicePolicyManager) context
          .getSystemService(Context.DEVICE_POLICY_SERVICE);
      policyManager.setPermissionGrantState(adminComponent, context.getPackageName(), permission,
          DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
    }
  }

  /**
   * Stops at the first missing permission and returns false, although permissions earlier in the
   * array have already been through grantPermission. An empty array returns true.
   */
  boolean verifyRequiredPermissions(String[] permissions) {
    PackageInfo info = getOwnPackageInfo(PackageManager.GET_PERMISSIONS);
    if (info == null) {
      return false;
    }
    // A manifest with no uses-permission entries gives null, which is treated here as an empty
    // list.
    List<String> permissionsList = Arrays.asList(
        info.requestedPermissions == null ? new String[0] : info.requestedPermissions);
    for (String permission : permissions) {
      if (!permissionsList.contains(permission)) {
        Log.e("dpcsupport", "Missing required permission from manifest: " + permission);
        return false;
      }
      grantPermission(permission);
    }
    return true;
  }

  /**
   * Returns false when the package info, its service list or the named service is missing, or when
   * the service is not exported. The name must equal ServiceInfo.name, which is the fully
   * qualified class name.
   */
  boolean verifyServiceExported(String name) {
    PackageInfo info = getOwnPackageInfo(PackageManager.GET_SERVICES);
    if (info == null || info.services == null) {
      return false;
    }
    for (ServiceInfo service : info.services) {
      if (service.name.equals(name)) {
        if (service.exported) {
          enableService(service);
          return true;
        } else {
          Log.e("dpcsupport", String.format("Service %s not exported.", service.name));
          return false;
        }
      }
    }
    return false;
  }
}
