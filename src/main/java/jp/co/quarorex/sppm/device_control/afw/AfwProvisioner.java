/*
 * Builds the intents that start managed-profile provisioning and carries setup values across it.
 * The sending side packs license, account and server settings into the admin extras bundle. The
 * provisioned side reads that bundle back into DeviceInfoPrefs and ServerInfo, using the same
 * keys. It also answers provisioning-state questions through Settings.Global and
 * DevicePolicyManager, and copies setup-wizard extras into a PersistableBundle. All of this runs
 * on the application context stored in the constructor.
 */
package jp.co.quarorex.sppm.device_control.afw;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.provider.Settings;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.loader.GetLicenseKeyLoader.GetLicenseKeyResponse;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;

public class AfwProvisioner {
    private final Context context;

    public AfwProvisioner(Context context) {
        // Storing the application context means this object does not keep the passed-in Activity
        // or Service alive.
        this.context = context.getApplicationContext();
    }

    /**
     * プロファイルオーナー用Intent作成
     *
     * @param pw アカウントトークン
     * @return Intent
     */
    @TargetApi(26)
    public Intent createProfileIntent(String pw) {
        // Below API 26 an empty Intent with no action is returned, so callers get a non-null value
        // that starts nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Intent();
        }

        ComponentName who = new DeviceReceiver().getWho(context);
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

        // A fresh random UUID is added to the admin's current affiliation ids and written back.
        // The same id is then sent in the admin extras, so both sides of provisioning hold the
        // same value.
        String affiliationId = UUID.randomUUID().toString();
        Set<String> set = dpm.getAffiliationIds(who);
        set.add(affiliationId);
        dpm.setAffiliationIds(who, set);
        Intent intent = new Intent(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE);
        intent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME, who);
        // The consent screen is requested to be skipped, and pw is passed in the extras bundle
        // under the account-token key.
        intent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_SKIP_USER_CONSENT, true);
        PersistableBundle extra = new PersistableBundle();
        extra.putString("jp.co.quarorex.sppm_setup.extras.AFFILIATION_ID", affiliationId);
        extra.putString("jp.co.quarorex.sppm_setup.extras.ACCOUNT_TOKEN", pw);
        intent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, extra);

        return intent;
    }

    @TargetApi(17)
    public Intent buildProvisioningIntent(GetLicenseKeyResponse response) {
        Intent i = new Intent(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE);

        // Before API 23 the admin is named only by package name; from 23 on it is named by the
        // receiver's component name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // M未満
            i.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME, context.getPackageName());
        } else {
            DeviceReceiver deviceReceiver = new DeviceReceiver();
            i.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME, deviceReceiver.getWho(context));
        }

        // With a null response the intent has no admin extras bundle at all, so
        // saveProvisioningExtras on the receiving side stores nothing. The keys below must match
        // the keys read there.
        if (null != response) {
            PersistableBundle provisioningExtras = new PersistableBundle();
            provisioningExtras.putString("jp.co.quarorex.sppm_setup.extras.GROUP_KEY", response.getToken());
            provisioningExtras.putString("jp.co.quarorex.sppm_setup.extras.LICENSE_KEY", response.getLicenseKey());
            provisioningExtras.putString("jp.co.quarorex.sppm_setup.extras.EMAIL_ADDRESS", response.getMailAddress());
            provisioningExtras.putString("jp.co.quarorex.sppm_setup.extras.SOFT_ID", response.getSoftId());
            provisioningExtras.putString("jp.co.quarorex.sppm_setup.extras.DEVICE_ID", new DeviceInfoPrefs(context).getDeviceId());
            ServerInfo serverInfo = new ServerInfo(context);
            provisioningExtras.putString("jp.co.quarorex.sppm_setup.extras.LICENSE_SERVER", serverInfo.getLicenseUrl());
            provisioningExtras.putString("jp.co.quarorex.sppm_setup.extras.SERVER_ADDRESS", serverInfo.getServerAddress());
            serverInfo.commit2();
            i.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, provisioningExtras);
        }
        return i;
    }

    /**
     * Intentからアカウント情報を取り出す
     *
     * @param intent Intent
     * @return Account
     */
    public Account getAccount(Intent intent) {
        // A null intent gives null; otherwise the result is the "account" parcelable extra, which
        // may itself be null.
        if (null != intent) {
            return intent.getParcelableExtra("account");
        }
        return null;
    }

    @TargetApi(26)
    public void saveProvisioningExtras(Intent intent) {
        // The intent must not be null. If the bundle is absent nothing is written. If the bundle
        // is present, any key it lacks is read by getString as null and passed to the setter as
        // null.
        PersistableBundle b = intent.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
        if (null != b) {
            DeviceInfoPrefs deviceInfoPrefs = new DeviceInfoPrefs(context);
            deviceInfoPrefs.setGroupKey(b.getString("jp.co.quarorex.sppm_setup.extras.GROUP_KEY"));
            deviceInfoPrefs.setLicenseKey(b.getString("jp.co.quarorex.sppm_setup.extras.LICENSE_KEY"));
            deviceInfoPrefs.setMail(b.getString("jp.co.quarorex.sppm_setup.extras.EMAIL_ADDRESS"));
            deviceInfoPrefs.setSoftId(b.getString("jp.co.quarorex.sppm_setup.extras.SOFT_ID"));
            deviceInfoPrefs.setDeviceId(b.getString("jp.co.quarorex.sppm_setup.extras.DEVICE_ID"));
            // Device prefs are committed before ServerInfo is created and filled, so the two are
            // saved as separate commits.
            deviceInfoPrefs.commit2();

            ServerInfo serverInfo = new ServerInfo(context);
            serverInfo.setLicenseUrl(b.getString("jp.co.quarorex.sppm_setup.extras.LICENSE_SERVER"));
            serverInfo.setServerAddress(b.getString("jp.co.quarorex.sppm_setup.extras.SERVER_ADDRESS"));
            serverInfo.commit2();
        }
    }

    /**
     * プロビジョン済みデバイスか
     *
     * @return プロビジョン済みデバイスか
     */
    public boolean isDeviceProvisioned() {
        // DEVICE_PROVISIONED defaults to 0 when unset, so a device with no value counts as not
        // provisioned.
        return 0 != Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
    }

    /**
     * 未プロビジョン状態か
     *
     * @return 未プロビジョン状態か
     */
    public boolean isUnprovisioned() {
        // Unprovisioned needs both conditions: the global provisioned flag is 0 and no active
        // admin is a device or profile owner.
        if (isDeviceProvisioned()) {
            return false;
        }
        return !hasProfileOrDeviceOwner();
    }

    @TargetApi(21)
    public boolean hasProfileOrDeviceOwner() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // getActiveAdmins may return null when no admin is active; that case and an empty list
        // both give false.
        List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
        if (activeAdmins == null) {
            return false;
        }
        for (ComponentName admin : activeAdmins) {
            String packageName = admin.getPackageName();
            // Each active admin's package is checked, not only this app's, so another app being
            // owner also gives true.
            if (devicePolicyManager.isDeviceOwnerApp(packageName) || devicePolicyManager.isProfileOwnerApp(packageName)) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(21)
    public boolean isProfileOrDeviceOwnerApp() {
        // Unlike hasProfileOrDeviceOwner, this method checks the API level itself and asks only
        // about this app's own package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        String packageName = context.getPackageName();
        return devicePolicyManager.isProfileOwnerApp(packageName) || devicePolicyManager.isDeviceOwnerApp(packageName);
    }

    @TargetApi(21)
    public boolean hasDeviceOwner() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
        if (activeAdmins == null) {
            return false;
        }
        for (ComponentName admin : activeAdmins) {
            if (devicePolicyManager.isDeviceOwnerApp(admin.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isSetupWizard(Intent intent) {
        // Only the key's presence matters, so an extra set to false still counts as coming from
        // the setup wizard.
        return intent != null && intent.getExtras() != null && intent.getExtras().get("is_setup_wizard") != null;
    }

    public void copySetupWizardExtras(Intent intent, PersistableBundle persistableBundle) {
        if (isSetupWizard(intent)) {
            // The flag is stored as the string "true" or "false"; a value under the key that is
            // not a boolean reads as false.
            persistableBundle.putString("is_setup_wizard", Boolean.toString(intent.getBooleanExtra("is_setup_wizard", false)));
            Account account = getAccount(intent);
            if (account != null) {
                // Only the account name is copied, and the key is not written at all when there is
                // no account extra.
                persistableBundle.putString("account_name", account.name);
            }
        }
    }

    public boolean supportsManagedUsers() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MANAGED_USERS);
    }
}
