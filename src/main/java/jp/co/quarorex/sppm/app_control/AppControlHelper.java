/*
 * Static helpers for a device-management app that work out whether another home launcher would
 * take over, check the special permissions it needs (usage stats, overlay, notification policy,
 * write settings) with model and version exceptions, switch its own home component on and off, and
 * find preferred or allowed home activities. Most home lookups go through getHomeActivities, which
 * queries MAIN/HOME/DEFAULT activities and drops the settings and "android" packages.
 * getHomePackageNames, containsHomePackage, getPreferredHomeComponent, getAppLabel and
 * hasOtherDefaultHome all build on that query. The static lists are fixed at class load, and no
 * other state is kept between calls.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils;
import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.application.AppPackageUtils;
import jp.co.quarorex.android.mdm.application.RestrictAppPolicy2;
import jp.co.quarorex.android.mdm.application.EliminateAppCondition;
import jp.co.quarorex.android.mdm.application.EliminateAppConditionProvider;
import jp.co.quarorex.home.SppmHome;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class AppControlHelper extends AppPackageUtils {
    static final List excludedPackages = Arrays.asList(
            "com.nttdocomo.android.osv",
            "com.wssyncmldm");

    public static boolean isAndroidPackage(String packageName) {
        return "android".equals(packageName);
    }

    // 優先activityが無く、本アプリ以外のHOMEアプリが存在する場合にtrueを返す。
    public static boolean hasOtherDefaultHome(Context context) {
        // In emergency or ultra power saving mode the answer is false without querying launchers;
        // a null resolver skips this shortcut.
        ContentResolver r = context.getContentResolver();
        if (r != null && (PolicyUtils2.isEmergencyMode(r) || PolicyUtils2.isUltraPowersaving(r))) {
            return false;
        }

        String currentPackage = context.getPackageName();
        PackageManagerWrapper pm = new PackageManagerWrapper(context.getPackageManager());
        List matchedActivities = new ArrayList();
        List prefActivities = new ArrayList();
        // Passes this app's own package name as the filter, so prefActivities only gets entries
        // registered by this app.
        pm.getPreferredActivities(matchedActivities, prefActivities, currentPackage);
        if (prefActivities.size() > 0) {
            // 優先activityが登録されている場合はfalse
            return false;
        }

        // Each entry is one home activity, so a package with two home activities appears twice and
        // the single-entry test below then fails.
        List homeApps = getHomeActivities(pm);
        // チェック対象から除外するHOMEアプリを取り除く
        for (Iterator it = homeApps.iterator(); it.hasNext(); ) {
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            String packageName = resolveInfo.activityInfo.packageName;
            // The Motorola home package is never counted as a competing launcher, on any model.
            if (packageName.equals("com.motorola.blur.home")) {
                it.remove();
                continue;
            }
            // The stock launcher is ignored only on the MZ604 model.
            if (Build.MODEL.equals("MZ604") &&
                    packageName.equals("com.android.launcher")) {
                it.remove();
            }
        }
        // False only when exactly this app's launcher is left. Example: [this app,
        // com.motorola.blur.home] filters to [this app] and gives false. A list left empty, or
        // with two entries, gives true.
        if (homeApps.size() == 1 && ((ResolveInfo)homeApps.get(0)).activityInfo.packageName.equals(currentPackage)) {
            return false;
        }

        return true;
    }

    // 通知ポリシーへのアクセスのチェック対象外とする機種
    private static final List unsupportedModels = Arrays.asList(
            "F-03L",
            "NP902KC",
            "SUNBLAZE01"
    );
    public static boolean isUnsupportedModel(String modelName){
        return unsupportedModels.contains(modelName);
    }

    /**
     * Membership is whatever the PackageDefaultsList instance holds when contains is called.
     */
    private static final List protectedPackages = new PackageDefaultsList();
    public static boolean isProtectedPackage(String packageName) {
        return protectedPackages.contains(packageName);
    }

    // 設定画面アプリの場合はtrue
    public static boolean isSettingsPackage(String packageName) {
        return "com.android.settings".equals(packageName);
    }

    static {
        // The instance is discarded, so any effect comes only from constructing the class.
        new CarrierDefaultPackageList();
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        // A null info counts as not a system app; otherwise the FLAG_SYSTEM bit decides.
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
    }

    public static boolean hasUsageStatsAccess(Context context) {
        // 使用状況へのアクセスが許可されているかどうか
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts as granted, so MODE_DEFAULT and MODE_IGNORED both report no
        // access.
        boolean granted = (mode == AppOpsManager.MODE_ALLOWED);
        return granted;
    }

    public static boolean lacksOverlayPermission(Context context) {
        boolean lacks = false;
        // Below M the overlay check is skipped and the permission is never reported as missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                lacks = true;
            }
        }
        return lacks;
    }

    public static boolean lacksNotificationPolicyAccess(Context context) {
        // On the listed models the check is skipped entirely and access is never reported as
        // missing.
        if (isUnsupportedModel(Build.MODEL)) {
            return false;
        }

        boolean lacks = false;
        NotificationManager noMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        DevicePolicyController dpc = new DevicePolicyController(context);
        // Below N this always returns false. From N onward it is missing only when access is not
        // granted and this app is not profile owner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // ProfileOwnerが設定されているときは、権限付与無し
            if (!noMan.isNotificationPolicyAccessGranted() && !dpc.isProfileOwner()) {
                lacks = true;
            }
        }
        return lacks;
    }


    /**
     * Decides whether to prompt for usage-stats access, using different rules from O onward and
     * before O. In both branches the final test is hasUsageStatsAccess, and every path that
     * reaches the end returns false.
     */
    public static boolean needsUsageStatsPermission(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DevicePolicyController dpc = new DevicePolicyController(context);
            // A profile owner without an affiliated managed profile is never asked for usage
            // access.
            if (dpc.isProfileOwner() && !dpc.isManagedProfileWithAffiliation()) {
                return false ;
            }
            if (!AppControlHelper.hasUsageStatsAccess(context)) {
                return true ;
            }
        } else {
            SppmApplication app = (SppmApplication) context.getApplicationContext();
            RestrictAppPolicy2 policy = app.getMdmManager().getRestrictAppPolicy();
            // Before O, no restriction policy, or a RestrictAppPolicy whose isUnsetPolicy is true,
            // means there is nothing to enforce, so no prompt is needed.
            if (policy == null || ((policy instanceof RestrictAppPolicy) && ((RestrictAppPolicy) policy).isUnsetPolicy())) {
                return false ;
            }
            // When isOtherAppRunning reports true, the access check is skipped and no prompt is
            // requested.
            if (isOtherAppRunning(context)) {
                return false ;
            }
            if (!AppControlHelper.hasUsageStatsAccess(context)) {
                return true ;
            }
        }
        return false ;

    }

    public static boolean lacksWriteSettingsPermission(Context context) {
        DevicePolicyController dpc = new DevicePolicyController(context);
        boolean lacks = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M, a device or profile owner does not need write-settings access, so it is only
            // reported missing for other apps that cannot write.
            if (!Settings.System.canWrite(context)
                    && !dpc.isDeviceOrProfileOwner()) { // Write権限が無くても管理アプリがDO/POなら不要
                lacks = true;
            }
        }
        return lacks;
    }

    public static Intent createAppDetailsIntent(String packageName) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a "package:" URI. Example: "com.example.app" gives package:com.example.app, which
        // the details-settings action uses to pick the app.
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    public static void hideHomeLauncher(Context context) {
        SppmUpdatePolicy p = new SppmUpdatePolicy(context);
        // While isSppmUpdate is true, the launcher state is left untouched; showHomeLauncher
        // follows the same rule.
        if (p.isSppmUpdate()) {
            return;
        }
        PackageManagerWrapper pm = new PackageManagerWrapper(context);
        // Disables the fixed homeComponent; DONT_KILL_APP keeps the app's process running through
        // the change.
        pm.setComponentEnabled(getHomeComponent(),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        try {
            // Clears the preferred activities registered by this package. A SecurityException is
            // swallowed, and the component stays disabled either way.
            pm.clearPreferredActivities(context.getPackageName());
        }
        catch (SecurityException e) {
            // 権限が無い場合は無視する
        }
    }

    public static void showHomeLauncher(Context context) {
        SppmUpdatePolicy p = new SppmUpdatePolicy(context);
        if (p.isSppmUpdate()) {
            return;
        }
        PackageManagerWrapper pm = new PackageManagerWrapper(context);
        // Only re-enables the component; preferred activities cleared by hideHomeLauncher are not
        // restored.
        pm.setComponentEnabled(getHomeComponent(),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static ComponentName findSppmHomeComponent(Context context)
    {
        PackageManagerWrapper pm = new PackageManagerWrapper(context);
        // Queryに使うIntent
        Intent queryIntent = new Intent(Intent.ACTION_MAIN);
        queryIntent.addCategory(Intent.CATEGORY_HOME);
        queryIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // インストールされているランチャーを選択肢として抽出
        List launcherApplications = pm.queryIntentActivities(queryIntent, 0);

        // IntentFilter
        IntentFilter filter = new IntentFilter();
        // The filter copies the query's action and both categories so it describes the same HOME
        // intent.
        filter.addAction(queryIntent.getAction());
        for (String category : queryIntent.getCategories()) {
            filter.addCategory(category);
        }

        // 結果返却用のリスト等
        List prefActList = new ArrayList();
        List intentFilterList = new ArrayList();

        // This list, already holding the HOME filter, is what getPreferredActivities receives for
        // every launcher below.
        intentFilterList.add(filter);
        // デバイス上の全ランチャーから
        ComponentName preferredHome = null;
        // prefActList is never cleared, so entries build up across launchers and get(0) stays the
        // first entry collected. If an NPE is caught, the size check still runs on the entries
        // collected so far.
        for (Object app : launcherApplications) {
            try {
                if (isSettingsPackage(((ResolveInfo)app).activityInfo.packageName) ||
                        isAndroidPackage(((ResolveInfo)app).activityInfo.packageName)) continue;

                pm.getPreferredActivities(intentFilterList, prefActList, ((ResolveInfo)app).activityInfo.packageName);
            }
            catch(NullPointerException ne){ne.printStackTrace();}
            if (prefActList.size() > 0) {
                preferredHome = (ComponentName)prefActList.get(0);

                // 優先activityの中からSppmHomeのComponentNameを探す。
                ComponentName sppmHome = null;
                for (Object c : prefActList) {
                    ComponentName compName = (ComponentName)c;
                    // Only the class name is compared, so SppmHome matches under any package name.
                    // If it is found the loop stops; otherwise the first preferred entry or null
                    // is returned.
                    if (compName.getClassName().equals(SppmHome.class.getName())) {
                        sppmHome = compName;
                        break;
                    }
                }

                // SppmHomeのComponentNameが見つかった場合はそれを返す。
                if (sppmHome != null) {
                    preferredHome = sppmHome;
                    break;
                }
            }
        }

        return preferredHome;
    }


    public static List getEliminateAppPackages(Context context) {
        SppmApplication app = (SppmApplication) context.getApplicationContext();
        EliminateAppConditionProvider p = app.getMdmManager().getEliminateAppConditionProvider();
        // A missing provider or condition yields the immutable empty list, so callers cannot add
        // to that result.
        if (p == null) {
            return Collections.EMPTY_LIST;
        }

        EliminateAppCondition ecl = p.getEliminateAppCondition();
        if (ecl == null) {
            return Collections.EMPTY_LIST;
        }

        PackageManager manager = context.getPackageManager();
        // Flags 0 lists every installed package without extra details; only the names are handed
        // on.
        List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
        List<String> installedPackage = new ArrayList<String>();
        for(PackageInfo item : packageInfos) {
            installedPackage.add(item.packageName);
        }

        return filterInstalledPackages(manager, installedPackage, ecl);
    }

    // 許可パッケージに含まれるHOMEアプリのComponentNameを取得
    // 見つからない場合はnullを返す
    public static ComponentName getPreferredHomeComponent(Context context) {
        PackageManagerWrapper manager = new PackageManagerWrapper(context.getPackageManager());

        List<String> allowedPackages = PolicyUtils.getAllowedPackages(context);
        // If none of the allowed packages is a home app, every home package is added, so the loop
        // below returns the first home activity whenever one exists. Example: allowed [a.browser]
        // with homes [x.launcher, y.launcher] returns x.launcher's component.
        if (!containsHomePackage(context, allowedPackages)) {
            allowedPackages.addAll(getHomePackageNames(manager));
        }

        List<ResolveInfo> activities = getHomeActivities(manager);

        String packageName = "";
        String className = "";
        // Query order decides which activity wins; null means no home activity is in an allowed
        // package.
        for (ResolveInfo activity : activities) {
            packageName = activity.activityInfo.packageName;
            className = activity.activityInfo.name;
            if (allowedPackages.contains(packageName)) {
                return new ComponentName(packageName, className);
            }
        }
        return null;
    }

    public static List<String> getHomePackageNames(PackageManagerWrapper manager) {
        // Keeps one name per activity, so duplicates stay and the order follows the query.
        List<ResolveInfo> activities = getHomeActivities(manager);
        List<String> packageNames = new ArrayList<String>();
        for (ResolveInfo activity: activities) {
            packageNames.add(activity.activityInfo.packageName);
        }
        return packageNames;
    }

    public static List getHomeActivities(PackageManagerWrapper manager) {
        // Queryに使うIntent
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_HOME);
        mIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // インストールされているランチャーを選択肢として抽出
        List activities = manager.queryIntentActivities(mIntent, 0);

        // A null query result is returned as null, unchanged.
        if(activities != null){
            for(int i = 0; i < activities.size(); i++){
                try{
                    // An entry without activityInfo throws a NullPointerException that is caught
                    // and printed, and that entry stays in the list.
                    if (isSettingsPackage(((ResolveInfo)activities.get(i)).activityInfo.packageName) ||
                            isAndroidPackage(((ResolveInfo)activities.get(i)).activityInfo.packageName)) {
                        activities.remove(i);
                        // The next entry moved into index i, so it is checked next.
                        i--;
                    }
                }
                catch(NullPointerException npe) {npe.printStackTrace();}
            }
        }
        return activities;
    }


    public static ComponentName getHomeComponent() {
        // Always the same static instance, whatever package the app is running under.
        return jp.co.quarorex.sppm.app_control.AppControlHelper.homeComponent;
    }

    /**
     * The package is fixed to "jp.co.quarorex.sppm_setup", independent of the running package name.
     */
    public static final ComponentName homeComponent = new ComponentName("jp.co.quarorex.sppm_setup", SppmHome.class.getName());

    public static String getPackageNameFromIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null)
            return "";
        // Example: data package:com.example.app returns com.example.app; an intent without data
        // gives an empty string.
        return uri.getSchemeSpecificPart();
    }

    public static List getExcludedSystemApps() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries; a new
        // list is built on each call.
        return Arrays.asList(
                "com.fujitsu.mobile_phone.screenmemo",
                "com.fujitsu.mobile_phone.textcopyatanyscreen",
                "jp.co.sharp.android.copyanywhere",
                "jp.co.sharp.android.organizerpen",
                "com.lge.QuickClip",
                "com.sec.android.app.SmartClipService",
                "com.sec.spen.flashannotate",
                "com.sonyericsson.android.camera3d",
                "com.sonymobile.android.addoncamera.supervideo",
                "jp.co.sharp.android.restoreguide",
                "jp.co.sharp.android.vrlauncher",
                "jp.co.sharp.android.docomoset",
                "jp.co.sharp.cruiserguide",
                "jp.co.sharp.android.soundmemo",
                "jp.co.sharp.android.longenergymode",
                "com.android.phone",
                "com.nttdocomo.android.sdcardbackup",
                "com.nttdocomo.android.areamail",
                "com.samsung.android.app.smartcapture",
                "com.samsung.android.service.livedrawing",
                "com.samsung.android.ardrawing",
                "com.samsung.android.service.aircommand",
                "com.samsung.android.app.cocktailbarservice"
        );
    }

    // 指定パッケージのHOMEアクティビティのラベルを返す。
    // 見つからない場合は空文字を返す。
    public static String getAppLabel(Context context, String packageName) {
        PackageManagerWrapper manager = new PackageManagerWrapper(context);
        List<ResolveInfo> activities = getHomeActivities(manager);

        String label = "";
        for (ResolveInfo activity: activities) {
            // Only home activities are searched, so a package without a home activity gets an
            // empty label. The first matching activity decides.
            if (activity.activityInfo.packageName.equals(packageName)) {
                // loadLabel returns a CharSequence; toString turns a non-String label into plain
                // text.
                Object labelObj = activity.loadLabel(manager.getPackageManager());
                if(labelObj instanceof String){
                    label = (String)labelObj;
                }else{
                    label = labelObj.toString();
                }
                return label;
            }
        }

        return label;
    }

    public static boolean containsHomePackage(Context context, List<String> allowedPackages) {
        List<String> homePackages = getHomePackageNames(new PackageManagerWrapper(context.getPackageManager()));
        // An empty allowed list or no home apps gives false.
        for (String homePackage: homePackages) {
            if (allowedPackages.contains(homePackage)) {
                return true;
            }
        }
        return false;
    }
}
