/*
 * Holds one app-restriction policy and answers per-package questions about it for the MDM layer.
 * The policy is a whitelist or blacklist of packages plus lists of packages to eliminate, hide,
 * keep from being disabled, exclude or block from uninstall. from parses bracket-tagged text into
 * a new policy, and the setUp methods copy lists in. apply and remove push the stored policy
 * through DevicePolicyController when the app is device or profile owner, or through MdmManager
 * otherwise. canUse and getRestrictType decide access from the list type and membership, with some
 * package groups handled first and a lazily built LauncherPackageRegistry, guarded by a static
 * lock, covering the rest; package broadcasts rebuild that registry and cancel elimination
 * notifications.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.Arrays;
import java.util.List;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import app.util.ProtectionStep;
import jp.co.quarorex.android.mdm.MdmManager;
import jp.co.quarorex.android.mdm.application.AppDetectionCallback;
import jp.co.quarorex.android.mdm.application.AppDetectionCallbackExtended;
import jp.co.quarorex.android.mdm.application.AppDetectionListener;
import jp.co.quarorex.android.mdm.application.AppPackageUtils;
import jp.co.quarorex.android.mdm.application.EliminateAppCondition;
import jp.co.quarorex.android.mdm.application.EliminateAppConditionProvider;
import jp.co.quarorex.android.mdm.application.RestrictAppPolicy2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.dialog.HomeAlertsDialog;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.preferences.RestrictHashPolicy;
import jp.co.quarorex.sppm.receiver.ScreenChangedReceiver;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class RestrictAppPolicy implements RestrictAppPolicy2, EliminateAppConditionProvider, PackageFilter,
        RestrictTypeProvider {

    /**
     * Package names checked in canUse before the registry is consulted; the browser pair only
     * matters on the device models listed there.
     */
    static final String BROWSER_PACKAGENAME = "com.android.browser";
    static final String BROWSER_PACKAGENAME_KYOCERA = "jp.kyocera.browser.menu";

    /**
     * Of this group, isFelica matches three names (the first, second and fourth below), and canUse
     * then looks only at whether the first or fourth is a list entry.
     */
    static final String FELICA_PACKAGENAME = "com.felicanetworks.mfm";
    static final String FELICA_PACKAGENAME_INIT = "com.felicanetworks.mfs";
    static final String FELICA_PACKAGENAME_KYOUCERA = "jp.kyocera.felicasite";
    static final String FELICA_PACKAGENAME_MAIN = "com.felicanetworks.mfm.main";
    static final String FELICA_PACKAGENAME_KYOCERA_INIT_APP = "jp.kyocera.felicainitapp";
    static final String FELICA_PACKAGENAME_DOCOMO = "com.nttdocomo.android.felicamenu";
    /**
     * Packages passed to toUsable by the two list setup methods, so after setup they stay usable
     * under a whitelist or blacklist and are never left in the eliminate list.
     */
    private static final String SELF = "jp.co.quarorex.sppm_setup";
    private static final String MCAFEE = "com.zenrivio.mdm";
    private static final String MSMDM = "com.sunbridge.security";
    private static final String IVW = "jp.co.bbss.android.security.viruswall";
    private static final String LAUNCHER = "jp.co.quarorex.mdm.launcher";


    /**
     * Entries built once so canUse can test list membership with contains.
     */
    private static final PackageEntry FELICA_PACKAGE = new PackageEntry(FELICA_PACKAGENAME);
    private static final PackageEntry FELICA_PACKAGE_MAIN = new PackageEntry(FELICA_PACKAGENAME_MAIN);
    private static final PackageEntry BROWSER_PACKAGE_KYOCERA = new PackageEntry(BROWSER_PACKAGENAME_KYOCERA);

    /**
     * Static, so one lock guards mRestrictableChecker for every policy instance, in both
     * getRestrictableChecker and updateRestrictableChecker.
     */
    private static final Object RESTRICTABLE_CHECKER_LOCK = new Object();
    /**
     * Device models matched against Build.MODEL; on these isUseMdmLauncher reports false whatever
     * mUseMdmLauncher holds.
     */
    public static final List UNUSED_MDM_LAUNCHER_DEVICES = Arrays.asList("F-09E", "F-06F", "F-05G", "F-03L", "SH-06G", "SH-03H", "SH-01J",
            "SH-02K", "SH-02L", "SH-03L", "SABRESD-MX6DQ","KYF31","KYF34","KYF37","KYF39","NP501KC","NP703KC","NP902KC","NP501KCe","NP601SH","NP701KC","P-01J","BGO-DL09","AGS-W09");
    /**
     * The two home activities returned by getUsableLaunchers.
     */
    private static final List USABLE_LAUNCHERS = Arrays.asList(new ComponentName(SELF, "jp.co.quarorex.home.SppmHome"),
            new ComponentName(LAUNCHER, "jp.co.quarorex.mdm.launcher.Launcher"));

    /**
     * Activity class names, not package names, compared with the result of getTopClass in
     * onDetectUnusableLauncher; while one of these screens is on top no home alert is shown.
     */
    private static final String PACKAGE_INSTALLED_APP = "com.android.settings.applications.InstalledAppDetails";
    private static final String PACKAGE_INSTALLED_APP_TOP = "com.android.settings.applications.InstalledAppDetailsTop";
    private static final String PACKAGE_RESOLVER = "com.android.internal.app.ResolverActivity";
    private static final String PACKAGE_SUB_SETTINGS = "com.android.settings.SubSettings";

    /**
     * Whitelist, blacklist or UNKNOWN; toUsable, getRestrictType and canUse use it to decide
     * whether being listed means allowed or blocked.
     */
    private final PolicyType mType;
    private final ControlMode mInstallerMode;
    private final boolean mUseMdmLauncher;
    /**
     * Every list is final and only its contents change: the setUp methods clear it and addAll, so
     * references handed out by the getters stay valid after setup.
     */
    private final PackageRestrictList mPackages = new PackageRestrictList();
    private final ActivitySettingList mSettings = new ActivitySettingList();
    private final EliminatePackages mEliminatePackages = new EliminatePackages();
    private final NotDisableablePackagesTable mNotDisableablePackages = new NotDisableablePackagesTable();
    private final ExcludedPackages mExcludedPackages = new ExcludedPackages();
    private final UninstallBlockedPackageList mUninstallBlockedPackages = new UninstallBlockedPackageList();
    private final HiddenPackageList mHiddenPackages = new HiddenPackageList();
    /**
     * -1 for policies made through the protected constructor, as from does; newPolicy carries this
     * policy's id over to the copy.
     */
    private final long id;
    private final String mHash;

    /**
     * These are created lazily by their getters and then reused for the life of the policy.
     */
    private PackageManagerWrapper mPackageManager;
    private EliminateAppCondition mEliminateAppCondition;
    private AppDetectionCallback[] mRestrictAppConditions;
    private final Context mContext;
    /**
     * Only read or assigned while holding RESTRICTABLE_CHECKER_LOCK.
     */
    private LauncherPackageRegistry mRestrictableChecker;

    /**
     * Delegates with id -1 and an empty hash, so the hash is always taken from RestrictHashPolicy.
     */
    protected RestrictAppPolicy(PolicyType type, ControlMode installerSetting, boolean useLauncher, Context context) {
        this(-1, type, installerSetting, useLauncher, "", context);
    }

    RestrictAppPolicy(long id, PolicyType type, ControlMode installerSetting, boolean useLauncher, String hash, Context context) {
        this.id = id;
        mType = type;
        mInstallerMode = installerSetting;
        mUseMdmLauncher = useLauncher;
        // A null or empty hash falls back to the stored restrict hash.
        if (TextUtils.isEmpty(hash)) {
            RestrictHashPolicy restrictHashPolicy = new RestrictHashPolicy(context);
            mHash = restrictHashPolicy.getRestrictHash();
        } else {
            mHash = hash;
        }

        // Keeps the application context so the policy does not hold the activity or service passed
        // in.
        mContext = context.getApplicationContext();
    }

    /**
     * Applies the stored policy loaded with id 1; returns without doing anything on API 26 and
     * above while the lock state is active, or when no such policy exists.
     */
    public static void apply(Context context) {
        LockStateManager lockStateManager = new LockStateManager(context);
        if (Build.VERSION.SDK_INT >= 26 && lockStateManager.isLockedState()) {
            return;
        }

        PolicyRepository helper = new PolicyRepository(context);
        RestrictAppPolicy policy = helper.loadPolicy(1);
        if (policy == null) {
            return;
        }

        DevicePolicyController deviceAdmin = new DevicePolicyController(context);
        // As owner everything goes through applyAllRestrictions; otherwise MdmManager receives the
        // package rules and the eliminate condition as two separate calls, both reading this
        // policy.
        if (deviceAdmin.isDeviceOrProfileOwner()) {
            deviceAdmin.applyAllRestrictions(policy);
        } else {
            // The cast requires the application object to be SppmApplication.
            MdmManager mdmManager = ((SppmApplication) context.getApplicationContext()).getMdmManager();
            mdmManager.applyRestrictAppPolicy(policy);
            mdmManager.applyEliminateAppCondition(policy);
        }
    }

    /**
     * Skips the tag whose '[' sits at startIndex: the name length plus two brackets. For
     * "[whitelist]" at index 0 the value starts at 0 + 9 + 2 = 11.
     */
    private static int forwardIndex(int startIndex, PARAM param) {
        return startIndex + param.toString().length() + 2;
    }

    /**
     * text を解析して RestrictAppPolicy を構築する。
     */
    public static RestrictAppPolicy from(String text, SystemPolicy systemPolicy, Context context) {
        // Returns null for empty text, for text with no '[', and when the first tag is not a PARAM
        // name.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        text = text.trim();
        int nameIndex = text.indexOf("[");
        if (nameIndex < 0) {
            return null;
        }
        PARAM param = nextParam(text, nameIndex);
        if (param == null) {
            return null;
        }

        int next = forwardIndex(nameIndex, param);

        // Type stays UNKNOWN unless a whitelist tag appears; installer mode and launcher use
        // always come from systemPolicy, because the installer and launcher tags have no case in
        // the switch.
        PolicyType type = PolicyType.UNKNOWN;
        ControlMode installerSetting = systemPolicy.getInstallerMode();
        boolean useMdmLauncher = systemPolicy.isUseLauncher();
        PackageRestrictList packages = new PackageRestrictList();
        ActivitySettingList activitySettings = new ActivitySettingList();
        EliminatePackages eliminatePackages = new EliminatePackages();
        NotDisableablePackagesTable notDisableablePackages = new NotDisableablePackagesTable();
        ExcludedPackages excludedPackages = new ExcludedPackages();
        UninstallBlockedPackageList uninstallBlockedPackageList = new UninstallBlockedPackageList();
        HiddenPackageList hiddenPackageList = new HiddenPackageList();

        // Each pass takes the value between the current tag and the next '[' (or the end), stores
        // it under param, then moves to the next tag. For "[whitelist]true[packages]a\nb" the
        // value "true" spans 11 to 15 and makes a whitelist. next then becomes 15 + 8 + 2 = 25,
        // and "a\nb" yields two package lines. nextParam finds no further '[' and the loop ends.
        int last = text.length();
        while (next < last) {
            try {
                int i = text.indexOf("[", next);
                if (i < 0) {
                    i = last;
                }
                String s = text.substring(next, i).trim();
                try {
                    switch (param) {
                        case whitelist:
                            // Boolean.valueOf is true only for "true" ignoring case, so any other
                            // value, empty included, gives BLACKLIST.
                            type = Boolean.valueOf(s) ? PolicyType.WHITELIST : PolicyType.BLACKLIST;
                            break;
                        case packages:
                            // List values hold one entry per line.
                            packages = new PackageRestrictList(s.split("\n"));
                            break;
                        case settings:
                            activitySettings = new ActivitySettingList(s.split("\n"));
                            break;
                        case eliminate:
                            eliminatePackages = new EliminatePackages(s.split("\n"));
                            break;
                        case not_disableable:
                            notDisableablePackages = new NotDisableablePackagesTable(s.split("\n"));
                            break;
                        case excluded_packages:
                            excludedPackages = new ExcludedPackages(s.split("\n"));
                            break;
                        case disable_uninstall:
                            uninstallBlockedPackageList = new UninstallBlockedPackageList(s.split("\n"));
                            break;
                        case hidden:
                            hiddenPackageList = new HiddenPackageList(s.split("\n"));
                            break;
                    }
                    // An unknown tag name also gives null, so parsing stops at the first
                    // unrecognized tag and any later tags are ignored.
                    param = nextParam(text, i);
                    if (param == null) {
                        break;
                    }
                    next = forwardIndex(i, param);
                } catch (Exception e) {
                    // A failed value moves next to i, the following '[' or the end of text, and
                    // the loop continues from there.
                    next = i;
                }
            } catch (Exception e) {
                // 何もしない
            }
        }
        // Builds through the setUp methods so toUsable runs on the parsed lists; mType is already
        // set by the constructor at this point, and toUsable depends on it.
        RestrictAppPolicy policy = new RestrictAppPolicy(type, installerSetting, useMdmLauncher, context);
        policy.setUpPackages(packages);
        policy.setUpSettings(activitySettings);
        policy.setUpPackages(eliminatePackages);
        policy.setUpPackages(notDisableablePackages);
        policy.setUpPackages(excludedPackages);
        policy.setUpPackages(uninstallBlockedPackageList);
        policy.setUpPackages(hiddenPackageList);
        return policy;
    }

    /**
     * Finds the first '[' at or after start and its closing ']', then maps the text between them
     * to PARAM by exact, case-sensitive name; a missing bracket or unknown name gives null.
     */
    private static PARAM nextParam(String text, int start) {
        int indexOfStart = text.indexOf("[", start);
        if (indexOfStart < 0) {
            return null;
        }
        int indexOfEnd = text.indexOf("]", indexOfStart);
        if (indexOfEnd < 0) {
            return null;
        }
        try {
            return PARAM.valueOf(text.substring(indexOfStart + 1, indexOfEnd));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Uses the same lock-state guard as apply; as owner it calls applyAllRestrictions with null
     * instead of a policy, otherwise both MdmManager parts are removed.
     */
    public static void remove(Context context) {
        LockStateManager lockStateManager = new LockStateManager(context);
        if (Build.VERSION.SDK_INT >= 26 && lockStateManager.isLockedState()) {
            return;
        }

        DevicePolicyController deviceAdmin = new DevicePolicyController(context);
        if (deviceAdmin.isDeviceOrProfileOwner()) {
            deviceAdmin.applyAllRestrictions(null);
        } else {
            MdmManager mdmManager = ((SppmApplication) context.getApplicationContext()).getMdmManager();
            mdmManager.removeRestrictAppPolicy();
            mdmManager.removeEliminateAppCondition();
        }
    }

    /**
     * Returns the class name of the activity most recently in front. On API 26 and above it picks
     * the usage event with the latest timestamp from the last 60 seconds (1000 * 60 ms); with no
     * events recent stays null, getClassName throws, and "" is returned. Below 26 it reads the top
     * activity of the first running task, or returns null when there is none.
     */
    private String getTopClass() {
        String className = "";
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            List<UsageEvents.Event> events = PolicyUtils2.queryUsageEvents(mContext, System.currentTimeMillis() - 1000 * 60, System.currentTimeMillis());
            UsageEvents.Event recent = null;
            for (UsageEvents.Event event : events) {
                if (recent == null || recent.getTimeStamp() < event.getTimeStamp()) {
                    recent = event;
                }
            }

            try {
                className = recent.getClassName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> recentTask = activityManager.getRunningTasks(1);

            if (recentTask != null && !recentTask.isEmpty()) {
                className = recentTask.get(0).topActivity.getClassName();
            } else {
                className = null;
            }
        }

        return className;
    }

    /**
     * All three comparisons are exact, case-sensitive matches on the package name.
     */
    private boolean isFelica(String pkg) {
        return pkg.equals(FELICA_PACKAGE.getTableName()) ||
                pkg.equals(FELICA_PACKAGENAME_INIT) ||
                pkg.equals(FELICA_PACKAGE_MAIN.getTableName());
    }

    private boolean isKyoceraBrowser(String pkg) {
        return pkg.equals(BROWSER_PACKAGE_KYOCERA.getTableName()) || pkg.equals(BROWSER_PACKAGENAME);
    }

    /**
     * In whitelist mode missing packages are added to mPackages, and in blacklist mode listed ones
     * are removed; with type UNKNOWN mPackages is left unchanged. Each package is removed from
     * mEliminatePackages whatever the type.
     */
    private void toUsable(String... packages) {
        for (String packageName : packages) {
            if (!mPackages.containsPackage(packageName) && isWhiteList()) {
                mPackages.add(new PackageEntry(packageName));
            } else if (mPackages.containsPackage(packageName) && mType.equals(PolicyType.BLACKLIST)) {
                mPackages.remove(new PackageEntry(packageName));
            }

            if (mEliminatePackages.containsPackage(packageName)) {
                mEliminatePackages.remove(new EliminatePackageEntry(packageName));
            }
        }
    }

    /**
     * Rebuilds the cached registry only when the app is not device or profile owner, so the
     * rebuild takes the LauncherPackageRegistry branch; as owner the existing checker is kept.
     */
    private void updateRestrictableChecker() {
        DevicePolicyController deviceAdmin = new DevicePolicyController(mContext);
        if (deviceAdmin.isDeviceOrProfileOwner()) {
            return;
        }

        synchronized (RESTRICTABLE_CHECKER_LOCK) {
            mRestrictableChecker = createRestricatableChecker(mContext);
        }
    }

    /**
     * Owners get a DefaultAllowedAppList and others a LauncherPackageRegistry, both built on the
     * wrapper from getPackageManager.
     */
    private LauncherPackageRegistry createRestricatableChecker(Context context) {
        DevicePolicyController deviceAdmin = new DevicePolicyController(context);
        if (deviceAdmin.isDeviceOrProfileOwner()) {
            return new DefaultAllowedAppList(mContext, getPackageManager());
        } else {
            return new LauncherPackageRegistry(mContext, getPackageManager());
        }
    }

    /**
     * データベース登録用のContentValuesを生成する。
     *
     * @return
     */
    ContentValues buildValues() {
        // Only the type and hash go into the row; a null hash is omitted entirely.
        ContentValues values = new ContentValues();
        values.put("type", mType.toString());
        if (mHash != null) {
            values.put("hash", mHash);
        }
        return values;
    }

    /**
     * アンインストールが可能か取得する。
     *
     * @param packageName 判断するパッケージ
     * @return true なら可能
     */
    public boolean canUninstall(String packageName) {
        // Any package absent from the uninstall-blocked list, unknown names included, counts as
        // uninstallable.
        return !mUninstallBlockedPackages.containsPackage(packageName);
    }

    public boolean canUse(String packageName) {
        // Uses the shared cached registry; the two-argument canUse holds the rules.
        LauncherPackageRegistry checker = getRestrictableChecker();
        return canUse(packageName, checker);
    }

    Context getContext() {
        return mContext;
    }

    @Override
    public EliminateAppCondition getEliminateAppCondition() {
        // Created once with this policy as its provider and reused afterwards.
        if (mEliminateAppCondition == null) {
            mEliminateAppCondition = new EliminatePackageFinder(mContext, this);
        }

        return mEliminateAppCondition;
    }

    /**
     * 削除対象アプリを取得する。
     *
     * @return EliminatePackages
     */
    public EliminatePackages getEliminatePackages() {
        return mEliminatePackages;
    }

    /**
     * 除外アプリを取得する。
     *
     * @return ExcludedPackages
     */
    public ExcludedPackages getExcludedPackages() {
        return mExcludedPackages;
    }

    /**
     * ポリシーのハッシュを取得する。
     *
     * @return String
     */
    public String getHash() {
        return mHash;
    }

    /**
     * 非表示アプリリストを取得する。
     *
     * @return HiddenPackageList
     */
    public HiddenPackageList getHiddenPackages() {
        return mHiddenPackages;
    }

    /**
     * id を取得する。
     */
    public long getId() {
        return id;
    }

    /**
     * Market制御方法を取得する。
     */
    public ControlMode getInstallerMode() {
        return mInstallerMode;
    }

    /**
     * 無効化不可のアプリリストを取得する。
     *
     * @return NotDisableablePackagesTable
     */
    public NotDisableablePackagesTable getNotDisableablePackages() {
        return mNotDisableablePackages;
    }

    public PackageManagerWrapper getPackageManager() {
        if (mPackageManager == null) {
            mPackageManager = new PackageManagerWrapper(mContext);
        }

        return mPackageManager;
    }

    /**
     * アプリリストを取得する。
     *
     * @return アプリリスト
     */
    public PackageRestrictList getPackages() {
        return mPackages;
    }

    @Override
    public AppDetectionCallback[] getRestrictAppConditions() {
        // Once cached, the callbacks are returned except while ScreenChangedReceiver reports the
        // screen off, when null is returned; the first call builds and returns them regardless of
        // the screen.
        if (mRestrictAppConditions != null) {
            if (!ScreenChangedReceiver.isScreenOn()) {
                return null;
            }

            return mRestrictAppConditions;
        }

        // Uses the process-based RestrictProcessCallback when isOtherAppRunning is true, otherwise
        // the event-based RestrictAppEventDetector; the choice is fixed once cached.
        if (AppPackageUtils.isOtherAppRunning(mContext)) {
            mRestrictAppConditions = new AppDetectionCallbackExtended[] {
                    new RestrictProcessCallback(this, this)
            };
        } else {
            mRestrictAppConditions = new AppDetectionListener[] {
                    new RestrictAppEventDetector(this)
            };
        }

        return mRestrictAppConditions;
    }

    @Override
    public RestrictionMode getRestrictType(String pkg) {
        // Checks run in a fixed order: hidden, then eliminate, then the list. A package is
        // UN_RESTRICT when its membership equals whitelist mode (listed in a whitelist, or
        // unlisted in a blacklist or UNKNOWN policy) or when it is protected; everything else is
        // HIDDEN.
        if (mHiddenPackages.containsPackage(pkg)) {
            return RestrictionMode.FORCE_HIDDEN;
        } else if (mEliminatePackages.containsPackage(pkg)) {
            return RestrictionMode.SUSPEND;
        } else if (isWhiteList() == mPackages.containsPackage(pkg) || AppControlHelper.isProtectedPackage(pkg)) {
            return RestrictionMode.UN_RESTRICT;
        } else {
            return RestrictionMode.HIDDEN;
        }
    }

    public LauncherPackageRegistry getRestrictableChecker() {
        // Built on first request under the static lock, so concurrent callers share one instance.
        synchronized (RESTRICTABLE_CHECKER_LOCK) {
            if (mRestrictableChecker == null) {
                mRestrictableChecker = createRestricatableChecker(mContext);
            }

            return mRestrictableChecker;
        }
    }

    /**
     * アクティビティリストを取得する。
     *
     * @return アクティビティリスト
     */
    public ActivitySettingList getSettings() {
        return mSettings;
    }

    /**
     * アプリのタイプ（ホワイトリスト or ブラックリスト）を取得する。
     *
     * @return PolicyType
     */
    public PolicyType getType() {
        return mType;
    }

    /**
     * アンインストール禁止アプリリストを取得する。
     *
     * @return UninstallBlockedPackageList
     */
    public UninstallBlockedPackageList getUninstallBlockedPackages() {
        return mUninstallBlockedPackages;
    }

    @Override
    public List getUsableLaunchers() {
        // Checks mUseMdmLauncher directly, so unlike isUseMdmLauncher the device model list has no
        // effect here.
        if (!ScreenChangedReceiver.isScreenOn()) {
            return null;
        }

        if (mUseMdmLauncher == false) {
            return null;
        }

        return USABLE_LAUNCHERS;
    }

    @Override
    public boolean isDetactableProcess(ActivityManager.RunningAppProcessInfo runningAppProcess) {
        // Only processes whose importance reason code is zero are considered.
        if (runningAppProcess.importanceReasonCode != 0) {
            return false;
        }

        int state;
        try {
            // A failure reading the state counts as not detectable; only states 1 and 2 are
            // accepted.
            state = AppPackageUtils.getProcessState(runningAppProcess);
        } catch (Exception e) {
            return false;
        }
        return state == 1 || state == 2;
    }

    /**
     * Googleマーケットを制御するか取得する。
     *
     * @return true なら制御する。
     */
    public boolean isRestrictInstaller() {
        // PLAY and OFF mean the installer is restricted; every other mode returns false.
        switch (mInstallerMode) {
            case PLAY:
            case OFF:
                return true;
            default:
                return false;
        }
    }

    /**
     * ポリシーが未設定かどうか判断する。
     *
     * @return true なら未設定。
     */
    public boolean isUnsetPolicy() {
        return getType().equals(PolicyType.UNKNOWN);
    }

    /**
     * ランチャーを使用するか取得する。
     *
     * @return true なら使用する。
     */
    public boolean isUseMdmLauncher() {
        // False on any model in UNUSED_MDM_LAUNCHER_DEVICES, even when the policy enables the
        // launcher.
        return !UNUSED_MDM_LAUNCHER_DEVICES.contains(Build.MODEL) && mUseMdmLauncher;
    }

    /**
     * ホワイトリスト（白色リスト）モードかどうか取得する。
     *
     * @return true なら ホワイトリストモード。
     */
    public boolean isWhiteList() {
        return getType().equals(PolicyType.WHITELIST);
    }

    /**
     * Copies type, installer mode, launcher flag, hash and every list from original, but keeps
     * this policy's id and context. The copy's lists are its own objects filled by addAll, and
     * toUsable runs again on them.
     */
    public RestrictAppPolicy newPolicy(RestrictAppPolicy original) {
        RestrictAppPolicy newPolicy = new RestrictAppPolicy(id, original.mType, original.mInstallerMode, original.mUseMdmLauncher, original.mHash, mContext);
        newPolicy.setUpPackages(original.getPackages());
        newPolicy.setUpSettings(original.getSettings());
        newPolicy.setUpPackages(original.getEliminatePackages());
        newPolicy.setUpPackages(original.getNotDisableablePackages());
        newPolicy.setUpPackages(original.getExcludedPackages());
        newPolicy.setUpPackages(original.getUninstallBlockedPackages());
        newPolicy.setUpPackages(original.getHiddenPackages());

        return newPolicy;
    }

    @Override
    public void onDetectUnusableLauncher(ComponentName current) {
        // The alert is skipped while the resolver or an app-details or settings subscreen is on
        // top. showHomeAlert is evaluated last, so it runs only when the other checks pass, and
        // the log entry is written only when it returns true.
        final String topPackage = getTopClass();
        if (!PACKAGE_RESOLVER.equals(topPackage) &&
                !PACKAGE_INSTALLED_APP.equals(topPackage) &&
                !PACKAGE_SUB_SETTINGS.equals(topPackage) &&
                !PACKAGE_INSTALLED_APP_TOP.equals(topPackage) &&
                isUseMdmLauncher() &&
                HomeAlertsDialog.showHomeAlert(mContext, current)) {
            PolicyUtils2.writeLog(mContext, "5101", "");
        }
    }

    @Override
    public void onPackageEvent(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Added and removed packages rebuild the registry so it reflects the current package
            // set.
            updateRestrictableChecker();
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            updateRestrictableChecker();

            // Cancels the elimination notification tagged with the removed package's name and
            // keyed by the EliminateApps step position.
            NotificationManagerCompat.from(mContext).cancel(intent.getData().getSchemeSpecificPart(), ProtectionStep.EliminateApps.position());
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            PackageManagerWrapper packageManagerWrapper = new PackageManagerWrapper(context);
            ApplicationInfo applicationInfo = packageManagerWrapper.getApplicationInfo(packageName, 0);
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // For a changed package the notification is cancelled only when its info can be read
            // and neither AppPackageUtils check matches; otherwise it stays.
            if (applicationInfo == null ||
                    AppPackageUtils.isNotActiveAdmin(devicePolicyManager, applicationInfo) ||
                    AppPackageUtils.isDisableableSystemApp(packageManagerWrapper.getPackageManager(), applicationInfo)) {
                return;
            }

            NotificationManagerCompat.from(mContext).cancel(packageName, ProtectionStep.EliminateApps.position());
        }
    }

    /**
     * アプリリストを構築する。
     *
     * @param packages アプリリスト
     */
    public void setUpPackages(PackageRestrictList packages) {
        // Replaces rather than merges; toUsable then runs on the new list.
        mPackages.clear();
        mPackages.addAll(packages);
        toUsable(SELF, LAUNCHER, MSMDM, IVW, MCAFEE);
    }

    /**
     * 削除対象パッケージリストを構築する。
     *
     * @param packages 削除対象パッケージリスト
     */
    public void setUpPackages(EliminatePackages packages) {
        // toUsable runs here too because the eliminate list was just replaced and must not keep
        // the packages from SELF through MCAFEE.
        mEliminatePackages.clear();
        mEliminatePackages.addAll(packages);
        toUsable(SELF, LAUNCHER, MSMDM, IVW, MCAFEE);
    }

    /**
     * 無効化不可パッケージリストを構築する。
     *
     * @param packages 無効化不可パッケージリスト
     */
    public void setUpPackages(NotDisableablePackagesTable packages) {
        mNotDisableablePackages.clear();
        mNotDisableablePackages.addAll(packages);
    }

    /**
     * 除外パッケージリストを構築する。
     *
     * @param excludedPackages 除外パッケージリスト
     */
    public void setUpPackages(ExcludedPackages excludedPackages) {
        mExcludedPackages.clear();
        mExcludedPackages.addAll(excludedPackages);
    }

    /**
     * アンインストール禁止パッケージリストを構築する。
     *
     * @param packages アンインストール禁止パッケージリスト
     */
    public void setUpPackages(UninstallBlockedPackageList packages) {
        mUninstallBlockedPackages.clear();
        mUninstallBlockedPackages.addAll(packages);
    }

    /**
     * 非表示パッケージリストを構築する。
     *
     * @param packages 非表示パッケージリスト
     */
    public void setUpPackages(HiddenPackageList packages) {
        mHiddenPackages.clear();
        mHiddenPackages.addAll(packages);
    }

    /**
     * アクティビティリストを構築する。
     *
     * @param settings アクティビティリスト
     */
    public void setUpSettings(ActivitySettingList settings) {
        mSettings.clear();
        mSettings.addAll(settings);
    }

    /**
     * Special package groups bypass the registry, and their answer depends only on whether their
     * own entries are listed. For example, in whitelist mode with the fourth name above listed,
     * all three matched names are usable, while in blacklist mode the same listing blocks them.
     */
    @Override
    public boolean canUse(String packageName, LauncherPackageRegistry checker) {
        if (isFelica(packageName)) {
            boolean hasFelicaApp = mPackages.contains(FELICA_PACKAGE) || mPackages.contains(FELICA_PACKAGE_MAIN);
            return isWhiteList() ? hasFelicaApp : !hasFelicaApp;
        } else if (isKyoceraBrowser(packageName) &&
                (Build.MODEL.equals("KYF31") ||
                        Build.MODEL.equals("KYF34") ||
                        Build.MODEL.equals("KYF37") ||
                        Build.MODEL.equals("KYF39") ||
                        Build.MODEL.equals("NP501KC") ||
                        Build.MODEL.equals("NP703KC") ||
                        Build.MODEL.equals("NP701KC") ||
                        Build.MODEL.equals("NP902KC") ||
                        Build.MODEL.equals("NP501KCe"))) {
            boolean hasBrowser = mPackages.contains(BROWSER_PACKAGE_KYOCERA);
            return isWhiteList() ? hasBrowser : !hasBrowser;
        }

        // Packages the registry does not protect are always usable; protected ones are decided by
        // matchesPolicy against this policy.
        if (!checker.isProtected(packageName)) {
            return true;
        }

        return checker.matchesPolicy(this, packageName);
    }

    /**
     * Tag names in policy text; nextParam needs exact lowercase matches, and installer and
     * launcher tags are recognized but their values unused.
     */
    enum PARAM {
        installer, launcher, whitelist, packages, settings, excluded_packages, eliminate, not_disableable, disable_uninstall, hidden
    }
}
