/*
 * Applies the app installer mode taken from the stored restriction policy. applyPolicies picks a
 * mode, using ON when no policy is stored, sets Bluetooth through the settings binder and then
 * runs the play path or the off path. Each path branches on whether the application holds
 * enterprise admin permission. With it, the Knox ApplicationPolicy black and white lists owned by
 * this app's package are edited directly; without it, calls go through the DevicePolicyApi
 * service. Every path first checks that the operations it needs are supported and silently does
 * nothing otherwise.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import static jp.co.quarorex.android.sppm.mod.galaxy.binder.AppRestrictionKeys.setApplicationInstallationDisabled;
import static jp.co.quarorex.android.sppm.mod.galaxy.binder.AppRestrictionKeys.setApplicationInstallationEnabled;
import static jp.co.quarorex.android.sppm.mod.galaxy.binder.AppRestrictionKeys.setApplicationInstallationMode;

import android.content.Context;
import android.os.RemoteException;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.AppControlInfo;
import com.samsung.android.knox.application.ApplicationPolicy;

import app.util.PackageManagerWrapper;
import app.util.Logger;
import app.util.PolicyUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.DevicePolicyApi;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DeviceRestrictionBinder;
import jp.co.quarorex.sppm.app_control.ControlMode;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.PolicyType;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class InstallerModeTask extends PolicyTask {

    private final Context context;
    /**
     * Loaded once in the constructor and null when the repository returns no policy; applyPolicies
     * then falls back to ON and never reaches the off-mode code that reads this field.
     */
    private final RestrictAppPolicy restrictPolicy;

    public InstallerModeTask(Context context) {
        this.context = context.getApplicationContext();
        restrictPolicy = new PolicyRepository(context).loadPolicy(1);
    }

    private void applyPlayMode() throws RemoteException {

        SppmApplication app =
                (SppmApplication) context.getApplicationContext();

        // With admin permission the play path only clears this app's install lists and never
        // creates the DevicePolicyApi service.
        if (app.hasEnterpriseAdminPermission()) {
            clearInstallLists();
            return;
        }

        DevicePolicyApi service = createAppService();
        applyPlayModeTo(service);
    }

    private void applyPlayModeTo(DevicePolicyApi service) throws RemoteException {

        if (!allSupported(
                setApplicationInstallationMode)) {
            return;
        }

        // The non-admin play path passes 1 to setScreenTimeout, while the non-admin off path
        // passes 0.
        service.setScreenTimeout(1);
    }

    private void clearInstallLists() {
        if (!allSupported(
                setApplicationInstallationMode)) {
            return;
        }

        // Removes every entry this app owns in both lists, leaving lists owned by other admin
        // packages untouched.
        ApplicationPolicy policy = getApplicationPolicy();

        for (String pkg : (List<String>) getAdminBlackList()) {
            policy.removeAppPackageNameFromBlackList(pkg);
        }

        for (String pkg : (List<String>) getAdminWhiteList()) {
            policy.removeAppPackageNameFromWhiteList(pkg);
        }
    }

    private void applyOffMode() throws RemoteException {

        SppmApplication app =
                (SppmApplication) context.getApplicationContext();

        if (app.hasEnterpriseAdminPermission()) {
            applyOffModeWithLists();
            return;
        }

        DevicePolicyApi service = createAppService();
        applyOffModeTo(service);
    }

    private void applyOffModeTo(DevicePolicyApi service) throws RemoteException {

        if (!allSupported(
                setApplicationInstallationMode,
                setApplicationInstallationEnabled)) {
            return;
        }

        service.setScreenTimeout(0);

        // Under a whitelist policy these are the launchable packages, otherwise the policy's own
        // packages; clearAppCache is called once for each.
        Collection<String> enabledPackages = getEnabledPackages();
        for (String packageName : enabledPackages) {
            service.clearAppCache(packageName);
        }
    }

    private void applyOffModeWithLists() {
        if (!allSupported(
                setApplicationInstallationMode,
                setApplicationInstallationEnabled,
                setApplicationInstallationDisabled)) {
            return;
        }

        // whiteList and blackList hold the entries this app set on an earlier run; comparing them
        // with policyPackages lets only the differences be applied.
        ApplicationPolicy wrap = getApplicationPolicy();
        List<String> whiteList = getAdminWhiteList();
        List<String> blackList = getAdminBlackList();

        final boolean isWhiteList = restrictPolicy.isWhiteList();
        Set<String> policyPackages = restrictPolicy.getPackages().getPackageNameSet();

        if (isWhiteList) {

            // 許可リストのみのアクセスを許可。

            // ブラックリストをクリア
            ApplicationPolicy policy = getApplicationPolicy();
            for (String pkg : blackList) {
                policy.removeAppPackageNameFromBlackList(pkg);
            }

            // すべてのパッケージのインストールを禁止
            wrap.setApplicationInstallationDisabled(".*");

            // 前回ホワイトリストと比較して不要になったアプリをホワイトリストから削除。
            for (String pkg : whiteList) {
                if (!policyPackages.contains(pkg)) {
                    wrap.removeAppPackageNameFromWhiteList(pkg);
                }
            }

            // 必須アプリを再度許可する
            for (String packageName : (List<String>) PolicyUtils2.getLaunchablePackages(new PackageManagerWrapper(context))) {
                wrap.setApplicationInstallationEnabled(packageName);
            }

            // 新しいホワイトリストのパッケージをホワイトリストに設定
            for (String packageName : policyPackages) {
                // Packages already in the previous whitelist are skipped because the removal loop
                // above left them in place.
                if (!whiteList.contains(packageName)) {
                    wrap.setApplicationInstallationEnabled(packageName);
                }
            }

        } else {

            // ブラックリストに登録されたアプリのインストールを禁止

            // ホワイトリストをクリア
            for (String pkg : whiteList) {
                // Every whitelist entry from an earlier whitelist policy is dropped before the
                // blacklist is updated.
                wrap.removeAppPackageNameFromWhiteList(pkg);
            }

            // 前回ブラックリストと比較して不要になったアプリをブラックリストから削除。
            for (String pkg : blackList) {
                // Example: with a previous blacklist of {a, b} and policy packages {b, c}, this
                // loop removes a, b stays, and the loop below disables c.
                if (!policyPackages.contains(pkg)) {
                    wrap.removeAppPackageNameFromBlackList(pkg);
                }
            }

            // 新しいブラックリストを登録
            for (String packageName : policyPackages) {
                if (!blackList.contains(packageName)) {
                    wrap.setApplicationInstallationDisabled(packageName);
                }
            }
        }
    }

    /**
     * Returns the entries of the first AppControlInfo whose admin package equals this app's
     * package, or a new empty list when none matches; callers cast the raw List to List<String>.
     */
    private List getAdminBlackList() {
        List<AppControlInfo> blackLists = getApplicationPolicy()
                .getAppPackageNamesAllBlackLists();

        for (AppControlInfo info : blackLists) {
            if (info.adminPackageName.equals(context.getPackageName())) {
                return info.entries;
            }
        }
        return new ArrayList<>();
    }

    private List getAdminWhiteList() {
        List<AppControlInfo> list = getApplicationPolicy()
                .getAppPackageNamesAllWhiteLists();

        for (AppControlInfo info : list) {
            if (info.adminPackageName.equals(context.getPackageName())) {
                return info.entries;
            }
        }
        return new ArrayList<>();
    }

    private ApplicationPolicy getApplicationPolicy() {
        return EnterpriseDeviceManager
                .getInstance(context).getApplicationPolicy();
    }

    /**
     * Reached only in OFF mode, so restrictPolicy is non-null here; a WHITELIST type returns the
     * launchable packages, and any other type returns the policy's package set.
     */
    private Collection getEnabledPackages() {
        PackageManagerWrapper packageManager =
                new PackageManagerWrapper(context);

        Collection<String> recommendedPackages = PolicyUtils2.getLaunchablePackages(packageManager);

        boolean isWhiteList = restrictPolicy.getType().equals(PolicyType.WHITELIST);
        Set<String> allowedPackages = restrictPolicy.getPackages().getPackageNameSet();

        return isWhiteList ? recommendedPackages : allowedPackages;
    }


    @Override
    protected void applyPolicies() {

        ControlMode mode;
        // Without a stored policy the mode is ON, which takes the default branch below.
        if (restrictPolicy == null) {
            mode = ControlMode.ON; // デフォルトはON
        } else {
            mode = restrictPolicy.getInstallerMode();
        }

        try {

            DeviceRestrictionBinder service = createSettingsService();
            // A null mode from the policy makes this switch throw a NullPointerException, which
            // the generic catch logs as "INSTALLER_MODE null".
            switch (mode) {
                case PLAY:
                    service.setBluetoothEnabled(false);
                    applyPlayMode();
                    break;

                case OFF:
                    service.setBluetoothEnabled(true);
                    applyOffMode();
                    break;

                // Every mode other than PLAY and OFF, including ON, enables Bluetooth and then
                // runs the same play path as PLAY.
                default: // ON
                    service.setBluetoothEnabled(true);
                    applyPlayMode();

            }

        } catch (RemoteException e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context,
                    "3108", null);

        } catch (Exception e) {
            // Both catch blocks log code 3108; only this one adds the mode to the entry.
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context,
                    "3108", "INSTALLER_MODE " + mode);
        }
    }
}
