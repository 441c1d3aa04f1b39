/*
 * App restriction policy for the locked device. It suspends every app except a fixed set: the
 * framework, phone, linkage, this app and home packages. apply installs it through
 * DevicePolicyController for a device or profile owner and through the application's MDM manager
 * otherwise, and remove undoes it the same two ways. Both first start the EApi and Esdk enforcers
 * when they are available. Detection uses either a running-process callback or an app filter,
 * chosen once per instance.
 */
package jp.co.quarorex.sppm.lock;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import jp.co.quarorex.android.mdm.application.AppDetectionCallback;
import jp.co.quarorex.android.mdm.application.AppDetectionCallbackExtended;
import jp.co.quarorex.android.mdm.application.AppPackageUtils;
import jp.co.quarorex.android.mdm.application.EliminateAppCondition;
import jp.co.quarorex.android.mdm.application.AppDetectionListener;
import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.DisableRestrictedApps;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.RestrictionApplier;
import jp.co.quarorex.android.sppm.mod.xperia.EApiApplierService;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.app_control.LauncherPackageRegistry;
import jp.co.quarorex.sppm.app_control.RestrictAppActivity;
import jp.co.quarorex.sppm.app_control.RestrictReason;
import jp.co.quarorex.sppm.app_control.PolicyType;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.app_control.RestrictionMode;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * LockPolicy based restriction policy (API >= 26).
 */
@TargetApi(Build.VERSION_CODES.O)
public class RestrictAppLockPolicy extends RestrictAppPolicy {

  /**
   * Package name of the system framework, which canUse always allows.
   */
  private static final String PACKAGE_ANDROID = "android";

  /**
   * Dialer and telephony packages that canUse always allows.
   */
  private static final List PHONE_APP_PACKAGE_LIST =
      Arrays.asList(
          "com.android.phone", // OS標準
          "com.android.dialer", // OS標準
          "com.google.android.dialer", // Google電話
          "com.sonymobile.android.dialer", // SONY電話
          "com.samsung.android.dialer", // Samsung電話
          "org.codeaurora.dialer" // qualcomm電話ベース
      );

  /**
   * Linkage security apps that canUse always allows.
   */
  private static final List LINKAGE_APP_PACKAGE_LIST =
      Arrays.asList(
          "com.sunbridge.security",
          "jp.co.bbss.android.security.viruswall",
          "com.zenrivio.mdm" // McAfee
      );

  /**
   * Checked after the home apps, so a package here is denied unless it is also a home app.
   */
  private static final List FELICA_APP_PACKAGE_LIST =
      Arrays.asList(
          "com.felicanetworks.mfm.main" //おサイフケータイ
      );

  /**
   * Filled on the first getRestrictAppConditions call and reused after that.
   */
  private AppDetectionCallback[] mRestrictAppConditions;
  private final Context mContext;

  /**
   * Passes PolicyType.WHITELIST to the base policy and keeps the context for canUse and the
   * callbacks.
   */
  public RestrictAppLockPolicy(Context context) {
    super(
        PolicyType.WHITELIST,
        null,
        false,
        context);

    mContext = context;
  }

  /**
   * The enforcers are started before the policy is built: the EApi service when MdmPolicies is
   * supported, and a queued DisableRestrictedApps job when the app is an enterprise admin.
   */
  public static void apply(Context context) {
    if (MdmPolicies.isSupported()) {
      EApiApplierService.start(context);
    }

    SppmApplication app = (SppmApplication) context.getApplicationContext();
    if (app.isEnterpriseAdmin()) {
      EsdkManager.enqueue(new DisableRestrictedApps(context));
      EsdkManager.start(context);
    }

    RestrictAppLockPolicy policy = new RestrictAppLockPolicy(context);
    DevicePolicyController controller = new DevicePolicyController(context);
    if (!controller.isDeviceOrProfileOwner()) {
      ((SppmApplication) context.getApplicationContext()).getMdmManager().applyRestrictAppPolicy(policy);
    } else {
      controller.applyRestrictAppLockPolicy(policy);
    }
  }

  /**
   * Mirrors apply. The enterprise path queues a RestrictionApplier, owners re-apply all
   * restrictions with a null policy, and other apps have the MDM manager drop the restrict policy.
   */
  public static void remove(Context context) {
    if (MdmPolicies.isSupported()) {
      EApiApplierService.start(context);
    }

    SppmApplication app = (SppmApplication) context.getApplicationContext();
    if (app.isEnterpriseAdmin()) {
      EsdkManager.enqueue(new RestrictionApplier(context));
      EsdkManager.start(context);
    }

    DevicePolicyController controller = new DevicePolicyController(context);

    // device owner / profile owner
    if (controller.isDeviceOrProfileOwner()) {
      controller.applyAllRestrictions(null);
    }

    else {
      app.getMdmManager().removeRestrictAppPolicy();
    }
  }

  public Context getContext() {
    return mContext;
  }

  @Override
  public AppDetectionCallback[] getRestrictAppConditions() {
    // Later calls return the cached array, even if the running-app check would now give another
    // answer.
    if (mRestrictAppConditions != null) {
      return mRestrictAppConditions;
    }

    Context context = getContext();

    // When isOtherAppRunning is true, running processes are checked one by one; otherwise a
    // RestrictAppFilter built on this policy is used.
    if (AppPackageUtils.isOtherAppRunning(context)) {
      mRestrictAppConditions =
          new AppDetectionCallbackExtended[] {new RestrictProcessLockCallback(this, this)};
    } else {
      mRestrictAppConditions = new AppDetectionListener[] {new RestrictAppFilter(this)};
    }

    return mRestrictAppConditions;
  }

  @Override
  public boolean canUse(String packageName, LauncherPackageRegistry launcherPackages) {
    // Allowed first, whatever the launcher registry says: the framework, the backup monitor, this
    // app, dialers and linkage apps.
    if (PACKAGE_ANDROID.equals(packageName) // System Package
        || "jp.co.quarorex.sppm.mon.backup".equals(packageName) ||
        getContext().getPackageName().equals(packageName) ||
        PHONE_APP_PACKAGE_LIST.contains(packageName) || // Phone
        LINKAGE_APP_PACKAGE_LIST.contains(packageName)
    ) {
      return true;
    }

    // Home apps are allowed next, which puts them ahead of FELICA_APP_PACKAGE_LIST.
    if (AppControlHelper.getHomePackageNames(new PackageManagerWrapper(getContext().getPackageManager()))
        .contains(packageName)) {
      return true;
    }

    if (FELICA_APP_PACKAGE_LIST.contains(packageName)) {
      return false;
    }

    // Any other package is usable only if the registry does not mark it protected; for example, an
    // unlisted package for which isProtected returns true gives false.
    return !launcherPackages.isProtected(packageName);
  }

  @Override
  public RestrictionMode getRestrictType(String packageName) {
    // Every restricted package is suspended; the package name is not looked at.
    return RestrictionMode.SUSPEND;
  }

  @Override
  public EliminateAppCondition getEliminateAppCondition() {
    return null;
  }

  /**
   * Detector used when other apps are running. Each item must be a RunningAppProcessInfo, since
   * both methods cast it.
   */
  static class RestrictProcessLockCallback implements AppDetectionCallbackExtended {
    final RestrictAppLockPolicy outerPolicy;

    private final RestrictAppLockPolicy mPolicy;

    RestrictProcessLockCallback(RestrictAppLockPolicy outer, RestrictAppLockPolicy policy) {
      outerPolicy = outer;
      mPolicy = policy;
    }

    /**
     * Returns true as soon as any package in the process fails canUse.
     */
    @Override public boolean isRestricted(Parcelable item) {
      ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) item;
      for (String packageName : info.pkgList) {
        if (!mPolicy.canUse(packageName)) {
          return true;
        }
      }
      return false;
    }

    @Override public void onDetect(Parcelable item) {
      ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) item;
      Logger.debug("onDetect " + info.processName);

      // Only the first disallowed package is passed to restrictProcess; the method returns right
      // after it.
      for (String packageName : info.pkgList) {
        if (!mPolicy.canUse(packageName)) {
          RestrictAppActivity.restrictProcess(
              mPolicy.getContext(), info, packageName, RestrictReason.APPLICATON_RESTRICTIONS);
          return;
        }
      }
    }
  }
}
