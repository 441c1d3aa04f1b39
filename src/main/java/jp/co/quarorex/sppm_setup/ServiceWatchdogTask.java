/*
 * TimerTask that restarts this app's background services when they are not running. Each run does
 * nothing during shutdown. Otherwise it takes one snapshot of this package's running services. It
 * then checks, in order, the camera/USB restriction service, the fixed-APN service and the
 * encryption service. Each is started only if it is missing from the snapshot and its own policy
 * or state calls for it. The ActivityManager is cached after the first lookup.
 */
package jp.co.quarorex.sppm_setup;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import app.util.Logger;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.apn.ApnDao;
import jp.co.quarorex.sppm.apn.ApnService;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.device_control.RestrictCameraAndUsbService;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.encrypt.EncryptService;
import jp.co.quarorex.sppm.preferences.EncryptInfo;
import jp.co.quarorex.sppm.receiver.DeviceShutdownReceiver;
import jp.co.quarorex.sppm.receiver.ScreenChangedReceiver;

/**
 * 定期确认服务的运行状态.
 *
 */
class ServiceWatchdogTask extends TimerTask {

    /**
     * Service的实例.
     */
    final ForegroundService service;

    /**
     * 上下文Context.
     */
    private final Context context;

    /**
     * ActivityManager.
     */
    private ActivityManager activityManager;

    /**
     * 构造函数.
     *
     * @param service Service实例
     * @param context 上下文
     */
    ServiceWatchdogTask(ForegroundService service, Context context) {
        super();
        this.service = service;
        // Component names, policy reads and service starts below all use this application context.
        this.context = context.getApplicationContext();
    }

    /**
     * APN服务未运行时，根据策略启动.
     *
     * @param runningServices 当前服务列表
     */
    private void ensureApnServiceRunning(List runningServices) {

        // APN服务
        final ComponentName component = new ComponentName(context,
                ApnService.class);

        // 已经运行时返回
        if (isServiceRunning(component, runningServices)) {
            // A running APN service is left alone; policy is read only when it is absent, and it
            // is never stopped here.
            return;
        }

        // 获取系统策略
        final SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicy(context);

        // systemPolicy为null时返回
        if (systemPolicy == null) {
            return;
        }

        // Only a fixed-APN policy needs the service.
        if (!systemPolicy.isApnFix()) {
            return;
        }

        // 有固定APN文件或保存固定APN成功时启动服务
        if (ApnDao.hasFixedFile(context)
                || ApnService.saveFixedApn(context)) {
            // saveFixedApn runs only when no fixed file exists yet. The service starts if either
            // call returns true; if saving fails, nothing starts this run.
            ApnService.start(context);
        }
    }

    /**
     * Camera服务未运行时，根据策略启动.
     *
     * @param runningServices 服务列表
     */
    private void ensureCameraServiceRunning(List runningServices) {

        // Camera服务
        final ComponentName component = new ComponentName(context,
                RestrictCameraAndUsbService.class);

        if (isServiceRunning(component, runningServices)) {
            return;
        }

        // 策略资源库
        PolicyRepository repository = new PolicyRepository(context);

        // 读取应用策略
        final RestrictAppPolicy policy
                = repository.loadPolicy(1L);

        // No stored policy means there is nothing to enforce, so the service is not started.
        if (policy == null) {
            return;
        }
        // 屏幕开启
        if (!ScreenChangedReceiver.isScreenOn()) {
            // With the screen off, the start is skipped, and a later run starts the service once
            // the screen is on.
            return;
        }

        /* 有策略且屏幕开启时启动服务 */
        RestrictCameraAndUsbService.start(context);
    }

    /**
     * 获取ActivityManager.
     *
     * @return ActivityManager
     */
    private ActivityManager getActivityManager() {

        // 若已经获取了直接返回
        if (activityManager != null) {
            return activityManager;
        }

        // 调用系统服务获取Activity Manager
        return activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 获取本应用正在运行的服务.
     *
     * @return 所有正在运行的服务列表
     */
    private List getRunningServices() {

        ActivityManager activityManager = getActivityManager();

        // 无法获取时输出日志
        if (activityManager == null) {
            Logger.debug("Cannot get ActivityManager.");
            // Returning null makes run skip this whole cycle.
            return null;
        }

        // 获取服务信息列表，这里获取最大列表
        List servceInfos =
                activityManager.getRunningServices(Integer.MAX_VALUE);

        // Integer.MAX_VALUE asks for every running service. A null or empty list also ends the
        // cycle with null.
        if (servceInfos == null || servceInfos.isEmpty()) {
            Logger.debug("Running service is empty.");
            return null;
        }

        // 本应用的包名
        String serviceName = service.getPackageName();

        // create new runningServices
        List runningServices = new ArrayList();

        // 遍历所有服务返回包名相同的服务信息
        for (Object next : servceInfos) {

            // 获取服务
            final ActivityManager.RunningServiceInfo info
                    = (ActivityManager.RunningServiceInfo) next;

            // Filtering by this app's package means the later searches only see the app's own
            // services.
            if (serviceName.equals(info.service.getPackageName())) {
                runningServices.add(info);
            }
        }

        return runningServices;
    }

    /**
     * 服务是否正在运行.
     *
     * @param name 服务信息
     * @param runningServices 服务信息列表
     * @return 正在运行时返回true
     */
    private boolean isServiceRunning(ComponentName name,
                                     List runningServices) {

        // ComponentName equality compares both package and class.
        for (Object next : runningServices) {
            // 获取服务信息
            final ActivityManager.RunningServiceInfo info
                    = (ActivityManager.RunningServiceInfo) next;

            if (name.equals(info.service)) {
                return true;
            }
        }
        return false;
    }

    /* (非 Javadoc)
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {

        // Nothing is checked or started while the device is shutting down.
        boolean inShutdown = DeviceShutdownReceiver.isShutdown();

        if (inShutdown) {
            return;
        }

        List runningServices = getRunningServices();

        if (runningServices == null) {
            return;
        }

        Logger.debug("Running " + runningServices.size() + " service(s).");

        // The camera check and the APN check read the same snapshot. A service started in this run
        // is therefore not seen until the next run.
        ensureCameraServiceRunning(runningServices);

        ensureApnServiceRunning(runningServices);

        // 获取加密服务信息
        final ComponentName encryptComponent = new ComponentName(
                context, EncryptService.class);

        // 如果当前服务正在运行，或处于加密状态返回
        if (isServiceRunning(encryptComponent,
                runningServices)
                || new EncryptInfo(context).isEncryptState()) {
            // The encryption service is not relaunched when it is already running or when
            // EncryptInfo reports the encrypt state.
            return;
        }

        new EncryptService();

        // Starts the encryption service through its static default launcher with the application
        // context.
        EncryptService.launchDefault(context);
    }
}
