/*
 * Helpers for Samsung Knox license activation and its prompt. activateKnoxLicense tries the KPE
 * license manager first and falls back to activateEnterpriseLicense when no key is available; both
 * stop and dismiss every GalaxyConfirmDialog when the SDK is too old or the app already holds
 * enterprise admin permission. The activation result arrives later through the receiver set up by
 * registerKpeReceiver. The notification built here opens AlertsDialog with the activate-KPE
 * action, and isStorageEncryptionSatisfied checks one device admin policy against the storage
 * encryption requirement.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import app.util.PolicyUtils2;
import app.util.ProtectionStep;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.EncryptionCheck;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseSdkVersion;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.dialog.GalaxyConfirmDialog;
import jp.co.quarorex.sppm_setup.ChannelType;
import jp.co.quarorex.sppm_setup.R;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class GalaxyIntents {


  public static void activateKnoxLicense(Context context) {

    // Below EnterpriseSdkVersion.VERSION_4 no activation is tried; open confirm dialogs are closed
    // instead.
    if (SppmApplication.getEnterpriseSdkVersion().isOlderThan(EnterpriseSdkVersion.VERSION_4)) {
      GalaxyConfirmDialog.dismissAll();
      return;
    }

    SppmApplication application = (SppmApplication) context.getApplicationContext();
    // The application state is reloaded first.
    application.loadLicenseState();
    // Already licensed, so there is nothing to activate and the prompt dialogs are closed.
    if (application.hasEnterpriseAdminPermission()) {
      GalaxyConfirmDialog.dismissAll();
      return;
    }

    try {
      // The value returned by getLauncherPackage is passed as the license key; an empty or null
      // value moves to the enterprise license path.
      String licenseKey = application.getLauncherPackage();
      if (TextUtils.isEmpty(licenseKey)) {
        GalaxyIntents.activateEnterpriseLicense(context);
        return;
      }

      // Registered before activateLicense so the asynchronous result broadcast is not missed.
      application.registerKpeReceiver();
      KnoxEnterpriseLicenseManager.getInstance(context).activateLicense(licenseKey);

    } catch (Exception e) {
      // Any failure is only printed; the dialogs stay open.
      e.printStackTrace();
    }
  }

  public static void activateEnterpriseLicense(Context context) {

    // Also skipped when the Knox API level is above 20, e.g. level 21 returns here while level 20
    // continues.
    if (SppmApplication.getEnterpriseSdkVersion().isOlderThan(EnterpriseSdkVersion.VERSION_4)
        || SppmApplication.getKnoxApiLevel() > 20) {
      GalaxyConfirmDialog.dismissAll();
      return;
    }

    SppmApplication application = (SppmApplication) context.getApplicationContext();
    application.loadLicenseState();
    if (application.hasEnterpriseAdminPermission()) {
      GalaxyConfirmDialog.dismissAll();
      return;
    }

    try {
      // Key from getSetupPackage; without one there is no further fallback, so the dialogs are
      // closed.
      String licenseKey = application.getSetupPackage();
      if (TextUtils.isEmpty(licenseKey)) {
        GalaxyConfirmDialog.dismissAll();
        return;
      }

      application.registerKpeReceiver();
      // Uses EnterpriseLicenseManager rather than KnoxEnterpriseLicenseManager.
      EnterpriseLicenseManager.getInstance(context).activateLicense(licenseKey);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static Intent createActivateKpeIntent(Context context) {
    Intent intent = new Intent(context, AlertsDialog.class);
    intent.setAction("jp.co.quarorex.sppm.dialog.action.ACTIVATE_KPE");
    // NEW_TASK lets a non-activity context start it; CLEAR_TOP brings an AlertsDialog already in
    // the task to the top by finishing the activities above it.
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  public static boolean isStorageEncryptionSatisfied(DevicePolicyController dpm) {
    // True when the encryption requirement is inactive, or when it is active and the admin has
    // been granted the policy identified by REQUIRE_STORAGE_CARD_ENCRYPTION.
    return !EncryptionCheck.setRequireStorageCardEncryption.isActive() || dpm
        .hasGrantedPolicy(GalaxyIntents.REQUIRE_STORAGE_CARD_ENCRYPTION);
  }

  /**
   * Looked up by constant name through DevicePolicyController when the class loads.
   */
  public static final int REQUIRE_STORAGE_CARD_ENCRYPTION;

  static {
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_LIMIT_PASSWORD");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_WATCH_LOGIN");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_RESET_PASSWORD");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_FORCE_LOCK");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_WIPE_DATA");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_SETS_GLOBAL_PROXY");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_EXPIRE_PASSWORD");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_ENCRYPTED_STORAGE");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_DISABLE_CAMERA");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_DISABLE_KEYGUARD_FEATURES");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_PASSWORD_RECOVERABLE");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_STORAGE_CARD");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_WIFI");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_TEXT_MESSAGING");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_POPIMAP_EMAIL");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_BROWSER");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_INTERNET_SHARING");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_BLUETOOTH_MODE");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_DESKTOP_SYNC");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_IRDA");
    // Assigned in the static initializer, so the value is fixed once the class is loaded.
    REQUIRE_STORAGE_CARD_ENCRYPTION = DevicePolicyController.getDeviceAdminInfoConstant(
        "USES_POLICY_REQUIRE_STORAGECARD_ENCRYPTION");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_SIMPLE_PASSWORD_ENABLED");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_THIRD_PARTY_APP");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_BLOCK_INROM_APP");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_EAS_FLAGS");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_UNSIGNED_APP");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_ALLOW_UNSIGNED_INSTALLATION_PACKAGE");
    DevicePolicyController.getDeviceAdminInfoConstant("USES_POLICY_EDM_BEGIN");
  }


  /**
   * KPE の有効化を促す通知を表示します。
   * 
   * @param context {@link Context}
   */
  public static void showActivateKpeNotification(Context context) {
    // Posted on the primary channel; setOngoing keeps the user from swiping it away.
    NotificationCompat.Builder note = new NotificationCompat.Builder(context, ChannelType.PRIMARY.getChannelId());

    note.setContentTitle(context.getText(R.string.head));
    note.setSmallIcon(R.drawable.stat_galaxy);
    note.setTicker(context.getText(R.string.notification_prompt_dialog_activation));
    note.setContentText(context.getText(R.string.notification_description_dialog_activation));
    note.setOngoing(true);

    Intent intent = GalaxyIntents.createActivateKpeIntent(context);
    // Request code from the current time cast to int, so each call normally gets a distinct
    // PendingIntent instead of reusing an earlier one.
    note.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                                                  intent, 0));

    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Id from the step position, so a second call replaces the earlier notification rather than
    // adding another.
    manager.notify(ProtectionStep.ActivateKpe.position(), note.build());
  }

}
