/*
 * Decides whether an Intent may be started given the device's management state, and starts it when
 * allowed. isIntentAllowed first resolves the Intent's target activity class names and refuses
 * while a calling app is on top. It then walks an ordered else-if chain: lock, pending
 * permissions, device-admin conditions, running uninstall service, password, location, MDM
 * launcher, and two top-task checks. The first state that holds decides alone which target or
 * action passes. The ActivityManager is looked up once and cached per guard, and
 * handleIntentIfAllowed joins the check to launchIntent.
 */
package jp.co.quarorex.sppm_setup;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppActivity;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.app_uninstall.UninstallActivity;
import jp.co.quarorex.sppm.app_uninstall.UninstallService;
import jp.co.quarorex.sppm.delivery.AllowInstallingUnknownAppsActivity;
import jp.co.quarorex.sppm.delivery.DeliveryActivity;
import jp.co.quarorex.sppm.device_control.DeviceAdminEnable;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.ForcedLocationCheck;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.dialog.HomeAlertsDialog;
import jp.co.quarorex.sppm.lock.DeviceLockActivity;
import jp.co.quarorex.sppm.lock.LockStateManager;

/**
 * 画面启动控制工具类.
 *
 * 根据当前设备状态判断Intent是否允许启动.
 */
public class AppLaunchGuard {

    /**
     * 上下文.
     */  
    private final Context context;

    /**
     * ActivityManager.
     */
    private ActivityManager activityManager;

    /**
     * 卸载服务类名.
     */
    private static final String UNINSTALL_SERVICE_CLASS
            = UninstallService.class.getName();

    /**
     * 构造函数.
     *
     * @param context 上下文
     */
    public AppLaunchGuard(Context context) {
        this.context = context;
    }

    /**
     * 解析Intent的目标页面类.
     * 
     * @param intent 目标Intent
     * @return 目标页面类名列表，没有时返回null
     */
    private List queryActivityNames(Intent intent) {

        // The list stays null when nothing resolves, and isIntentAllowed treats that the same as
        // an empty list.
        List activityNames = null;

        PackageManagerWrapper pm = new PackageManagerWrapper(context);
        /* 获取所有目标页面 */
        List queryResults = pm.queryIntentActivities(intent, 0);
  
        /* 目标页面列表不为空时将所有页面类名保存到列表中 */
        if (queryResults != null && queryResults.size() > 0) {

            activityNames = new ArrayList();

            for (Object next : queryResults) {

                final ResolveInfo resolveInfo = (ResolveInfo) next;

                // Only class names are kept, so the later contains checks compare targets by
                // activity class and ignore the package.
                activityNames.add(resolveInfo.activityInfo.name);
            }
        }
        return activityNames;
    }

    /** 
     * 获取活动管理器.
     * 
     * @return 返回活动管理器
     */
    private ActivityManager activityManager() {

        // 返回已经保存的活动管理器
        if (activityManager != null) {
            // Cached after the first lookup, so the system service is fetched once per
            // AppLaunchGuard instance.
            return activityManager;
        }

        // 调用系统服务获取Activity Manager
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager;
    }

    /** 
     * 判断卸载服务是否正在运行.
     * 
     * @return 正在运行时返回true
     */
    private boolean isUninstallServiceRunning() {

        // At most 1000 running services are requested. Each one is compared with UninstallService
        // by class name only.
        ActivityManager activityManager = activityManager();

        // 获取正在运行的服务列表
        List<ActivityManager.RunningServiceInfo> servceInfos = 
                activityManager.getRunningServices(1000);

        // 列表为空时返回false
        if (servceInfos != null && servceInfos.size() > 0) {

            // 循环检查所有正在运行的服务信息
            for (ActivityManager.RunningServiceInfo next : servceInfos) {

                // 返回目标类
                final ActivityManager.RunningServiceInfo info = next;

                // 获取服务信息
                final ComponentName componentName = info.service;

                // 是卸载服务时返回true
                if (componentName.getClassName()
                        .equals(UNINSTALL_SERVICE_CLASS)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断顶层任务是否为通话相关应用.
     *
     * @return 是通话相关应用时返回true
     */
    private boolean isTopTaskAllowed() {

        // Only the single most recent task is requested, so just the foreground task's top
        // activity is examined.
        ActivityManager activityManager = activityManager();

        /*运行中的任务 只取1 获取顶级的活动*/
        List tasks = activityManager.getRunningTasks(1);

        if (tasks != null && tasks.size() > 0) {
            final ActivityManager.RunningTaskInfo info = 
                    (ActivityManager.RunningTaskInfo) tasks.get(0);

            /* 判断顶层活动的包名是否在通话应用列表中 */
            if (isPackageWhitelisted(info.topActivity.getPackageName())) {
                // A true result here means a calling app is in front, and isIntentAllowed then
                // refuses every launch.
                return true;
            }
        }
        return false;
    } 

    /** 
     * 判断策略是否为MDM启动器.
     * 
     * @return 返回策略是否为MDM启动器
     */
    private boolean isMdmLauncherEnabled() {

        // 策略资源库
        PolicyRepository repository = new PolicyRepository(context);

        // 读取保存的应用策略
        RestrictAppPolicy policy = repository.loadPolicy(1L);

        // Both conditions are needed: a loaded policy with the MDM launcher enabled, and
        // AppControlHelper reporting another default home. If no policy is stored, the result is
        // false.
        return policy != null && policy.isUseMdmLauncher()
                && AppControlHelper.hasOtherDefaultHome(context);
    }

    /** 
     * 判断包名是否为通话相关应用.
     * 
     * @param packageName 要判断的包名
     * @return 是通话相关应用时返回true
     */
    private boolean isPackageWhitelisted(String packageName) {

        /* 用于查询拨号应用的Intent */
        final Intent callIntent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:0123456789"));

        /* 处理拨号的应用包名列表 */
        final List<String> packages = new ArrayList();

        // The package set is rebuilt on every call from all activities that can handle a call
        // Intent, so a newly installed dialer counts at once.
        PackageManagerWrapper pm = new PackageManagerWrapper(context);

        List infoList = pm.queryIntentActivities(callIntent, 0);

        /* 当集合不为空，追加到软件包名列表中 */
        if (infoList != null) {
            for (Object objInfo : infoList) {

                final ResolveInfo info = (ResolveInfo) objInfo;

                // Package names are collected here, not class names, because the top task is
                // compared by package.
                packages.add(info.activityInfo.packageName);
            }
        }

        /* 追加通话界面的包名 */
        packages.add("com.android.incallui");

        /* 列表包含包名时返回true */
        return packages.contains(packageName);
    }

    /** 
     * 判断Intent是否允许启动.
     * 
     * @param intent 目标Intent
     * @return 执行结果
     */
    public boolean isIntentAllowed(Intent intent) {

        // 操作类别
        String action = intent.getAction();

        /* 获取Intent的目标页面类 */
        List acivityNames = queryActivityNames(intent);

        // With no resolvable target there is nothing to launch, so the Intent is refused before
        // any device state is read.
        if (acivityNames == null || acivityNames.size() <= 0) {
            return false;
        }
        /* 顶层为通话相关应用时返回false */
        if (isTopTaskAllowed()) {
            // While a calling app is on top, every launch is refused, whatever its target.
            return false;
        }
        /* 锁定状态管理 */
        final LockStateManager lockStateManager
                = new LockStateManager(context);
        /* 设备管理 */
        final DevicePolicyController controller
                = new DevicePolicyController(context);
        // 系统策略
        final SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicy(context);

        /* 是否禁止卸载 */
        final boolean uninstallRestricted
                = !systemPolicy.canUninstall() && !systemPolicy.isAllReset();
        /* 定位策略 */
        final ForcedLocationCheck locationPolicy
                = new ForcedLocationCheck(context);

        // 页面菜单校验结果
        boolean isAllow = true;

        /* 锁定状态时只允许锁定页面 */
        if (lockStateManager.isLockedState()) {
            // Because the chain is else-if, the first state that holds decides and all later ones
            // are skipped. While locked, only an Intent whose targets include DeviceLockActivity
            // passes.
            if (!acivityNames.contains(DeviceLockActivity.class.getName())) {
                isAllow = false;
            }
        }
        /* 需要请求权限时只允许权限请求页面 */
        else if (PermissionsRequestActivity.needsPermissionRequest(context)) {
            // Pending permissions outrank every later state, so only the permission request screen
            // may open.
            if (!acivityNames.contains(PermissionsRequestActivity
                    .class.getName())) {
                isAllow = false;
            }
        }
        /* 以下设备管理状态时只允许设备管理者有效化页面 */
        else if (uninstallRestricted && !controller.isDeviceFullySupported()) {
            // The four device-admin branches apply only when uninstalling is forbidden and the
            // policy is not all-reset. For example, canUninstall false and isAllReset false gives
            // true. Each branch lets through only DeviceAdminEnable.
            if (!acivityNames.contains(DeviceAdminEnable.class.getName())) {
                isAllow = false;
            }
        }
        else if (uninstallRestricted && controller.isGalaxyRestricted()) {
            if (!acivityNames.contains(DeviceAdminEnable.class.getName())) {
                isAllow = false;
            }
        }
        else if (uninstallRestricted && controller.isSharpRestricted()) {
            if (!acivityNames.contains(DeviceAdminEnable.class.getName())) {
                isAllow = false;
            }
        }
        else if (uninstallRestricted && controller.isXperiaAdminBlocked()) {
            if (!acivityNames.contains(DeviceAdminEnable.class.getName())) {
                isAllow = false;
            }
        }
        /* 卸载服务运行中时只允许卸载页面 */
        else if (isUninstallServiceRunning()) {
            // While UninstallService is running, only UninstallActivity is accepted.
            if (!acivityNames.contains(UninstallActivity.class.getName())) {
                isAllow = false;
            }
        }
        /* 密码强度不足时 */
        else if (!controller.isPasswordSufficient()) {

            /* 只允许密码强化警告 */
            if (!"jp.co.quarorex.sppm.dialog.action.WEAK".equals(action)) {
                // From this branch on, the Intent's action string is checked rather than its
                // target class. A null action never equals the constant, so it is refused.
                isAllow = false;
            }
        }
        /* 密码过期时 */
        else if (PasswordPolicyUtils.isPasswordChangeDue(context)) {

            /* 只允许密码过期警告 */
            if (!"jp.co.quarorex.sppm.dialog.action.EXPIRE".equals(action)) {
                // This branch is reached only if the weak-password check passed, and only the
                // EXPIRE action is accepted.
                isAllow = false;
            }
        }
        /* 密码临近过期时 */
        else if (PasswordPolicyUtils.isPasswordChangeDueNoLock(context, false)) {

            /* 只允许密码临近过期通知 */
            if (!"jp.co.quarorex.sppm.dialog.action.NEAR_EXPIRE".equals(action)) {
                // This branch is reached only when isPasswordChangeDue returned false. Only the
                // NEAR_EXPIRE action passes.
                isAllow = false;
            }
        }
        /* 定位设定需要处理时 */
        else if (locationPolicy.shouldForceGps()
                || locationPolicy.shouldForceNetwork()) {

            /* 只允许定位警告 */
            if (!"jp.co.quarorex.sppm.dialog.action.LOCATION".equals(action)) {
                // Either forced GPS or forced network location is enough to trigger this branch,
                // and only the LOCATION action passes.
                isAllow = false;
            }

        }
        /* 使用MDM启动器时只允许Home警告 */
        else if (isMdmLauncherEnabled()) {

            // HomeAlertsDialog is the only target accepted while the MDM launcher condition holds.
            if (!acivityNames.contains(HomeAlertsDialog.class.getName())) {
                isAllow = false;
            }
        }
        /* 未知来源应用安装许可页面 */
        else if (acivityNames.contains(AllowInstallingUnknownAppsActivity
                .class.getName())) {

            // Once no blocking state applies, the unknown-apps screen is still refused if it is
            // already the top activity. A second copy is therefore not started over it.
            List tasks = activityManager().getRunningTasks(1);

            if (tasks != null && !tasks.isEmpty()) {
                ActivityManager.RunningTaskInfo taskInfo
                        = (ActivityManager.RunningTaskInfo) tasks.get(0);
                // 已经在顶层显示时不再启动
                if (taskInfo.topActivity.getClassName().
                        equals(AllowInstallingUnknownAppsActivity.
                        class.getName())) {
                    isAllow = false;
                }
            }
        }
        /* 配信页面 */
        else if (acivityNames.contains(DeliveryActivity.class.getName())) {

            /* 顶层为配信页面、安装程序、应用限制页面或设定时不启动 */
            List tasks = activityManager().getRunningTasks(1);

            // A null or empty task list leaves isAllow true, so the delivery screen starts.
            if (tasks != null && !tasks.isEmpty()) {

                final ActivityManager.RunningTaskInfo taskInfo
                        = (ActivityManager.RunningTaskInfo) tasks.get(0);

                ComponentName compName = taskInfo.topActivity;
                
                // 页面包
                String packageName = compName.getPackageName();
                
                // 页面类名
                String className = compName.getClassName();

                // processingPackage is true only when the top activity is none of these:
                // DeliveryActivity, the package installer, RestrictAppActivity or the settings
                // app. For example, a top package of com.android.settings makes it false, and the
                // launch is refused.
                boolean processingPackage = !className
                        .equals(DeliveryActivity.class.getName())
                        && !packageName.equals("com.android.packageinstaller")
                        && !className
                        .equals(RestrictAppActivity.class.getName())
                        && !packageName.equals("com.android.settings");

                if (!processingPackage) {
                    isAllow = false;
                }
            }
        }

        // An Intent that meets none of the blocking states, and whose target is not kept back by a
        // top-task check, yields true.
        return isAllow;
    }

    /**
     * 判断Intent能否解析到页面.
     *
     * @param intent 目标Intent
     * @return 判断结果
     */
    public boolean canResolveIntent(Intent intent) {

        PackageManagerWrapper pm = new PackageManagerWrapper(context);

        // 对应菜单
        ResolveInfo info = pm.resolveActivity(intent, 0);

        // This only reports whether some activity resolves. None of the state checks in
        // isIntentAllowed are applied.
        return info != null;
    }

    /** 
     * 允许时启动Intent.
     * 
     * @param intent 目标Intent
     * @return 判断结果
     */
    public boolean handleIntentIfAllowed(Intent intent) {

        // Only an allowed Intent is started; a refused one is neither started nor queued.
        boolean isAllow = isIntentAllowed(intent);

        // 判断校验结果
        if (isAllow) {

            //页面跳转对应菜单
            launchIntent(intent);

            // 返回执行结果
            return true;
        } else {
            // 返回执行结果
            return false;
        }
    }
    /** 
     * 按照Intent跳转到对应页面.
     * 
     * @param intent 目标Intent
     */
    public void launchIntent(Intent intent) {

        // Any exception from startActivity is caught and dropped. handleIntentIfAllowed therefore
        // returns true even when starting fails.
        ActivityLauncher provisionLauncher = new ActivityLauncher(context);
        
        try {
            provisionLauncher.startActivity(intent);
        } catch (Exception e) {
            
        }
    }
}
