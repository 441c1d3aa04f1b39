/*
 * Gathers static helpers for a device-management agent: policy lookups through PolicyStore with
 * default-object fallbacks, ordered start-up of the foreground, polling and enforcement services,
 * device identifiers built from cached preferences or hardware, and reads and writes of private
 * files (plain bytes, Shift_JIS text, serialized objects, DES-encrypted control lists). Identifier
 * getters share DeviceInfoPrefs as a cache: they read the stored value first and commit a freshly
 * obtained one, so later calls skip the system lookups. Many helpers record outcomes through
 * writeLog or writeApLog, which prefix a device-type code and insert a row via SppmLogDao. Several
 * routines block the calling thread with sleeps or polling loops (package list, Bluetooth
 * toggling, Wi-Fi enabling, service start retries), so a call on the main thread can stall for
 * seconds.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import android.content.pm.IPackageDataObserver;
import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KioskStatusProvider;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.GalaxyModFlags;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.InstallerModeTask;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.RestrictionApplier;
import jp.co.quarorex.android.sppm.mod.sharp.SHsdkManager;
import jp.co.quarorex.android.sppm.mod.sharp.command.PolicyApplier;
import jp.co.quarorex.android.sppm.mod.sharp.command.RemoveAdminCommand;
import jp.co.quarorex.browser.UrlPolicy;
import jp.co.quarorex.sppm.app_call.AppCallService;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.call.RestrictCallPolicy;
import jp.co.quarorex.sppm.cert.CertPolicy;
import jp.co.quarorex.sppm.comp.CompWpClient;
import jp.co.quarorex.sppm.connect.LocationEntryRequest;
import jp.co.quarorex.sppm.connect.PollingService;
import jp.co.quarorex.sppm.device_control.AppCallPolicy;
import jp.co.quarorex.sppm.device_control.DevEncryptionPolicy;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DeviceControlService;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.EmergencyPolicy;
import jp.co.quarorex.sppm.device_control.ExtraPassPolicy;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.device_control.PermissionPolicy;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyService;
import jp.co.quarorex.sppm.device_control.screenshots.ScreenshotsEraser;
import jp.co.quarorex.sppm.device_control.sim.SimAbsentException;
import jp.co.quarorex.sppm.device_control.sim.SimInfo;
import jp.co.quarorex.sppm.emergency.NoAuthPolicy;
import jp.co.quarorex.sppm.emergency.NoConnectPolicy;
import jp.co.quarorex.sppm.linkage.LinkagePolicy;
import jp.co.quarorex.sppm.linkage.LinkageStatus;
import jp.co.quarorex.sppm.linkage.LinkageStatusService;
import jp.co.quarorex.sppm.linkage.ScbrService;
import jp.co.quarorex.sppm.linkage.SnbrService;
import jp.co.quarorex.sppm.location.DynamicLocationLogPolicy;
import jp.co.quarorex.sppm.location.DynamicLocationState;
import jp.co.quarorex.sppm.location.LocationAction;
import jp.co.quarorex.sppm.location.LocationLogPolicy;
import jp.co.quarorex.sppm.location.LocationPolicy;
import jp.co.quarorex.sppm.lock.LockRequestType;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.log.SppmLog;
import jp.co.quarorex.sppm.log.SppmLogDao;
import jp.co.quarorex.sppm.message.DeliveryMessageDao;
import jp.co.quarorex.sppm.message.MessageReceiveService;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.PreferenceInfoType;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm.preferences.PermissionStatus;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.EmergencyCommandInfo;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;
import jp.co.quarorex.sppm.diagnostics.QueryBuilder;
import jp.co.quarorex.sppm.polling.PollingFactory;
import jp.co.quarorex.sppm_setup.DeviceAdminConsentActivity;
import jp.co.quarorex.sppm_setup.ForegroundService;
import jp.co.quarorex.sppm_setup.ForegroundServiceForWp;
import jp.co.quarorex.sppm_setup.PermissionsService;
import jp.co.quarorex.sppm_setup.SPPM_Setup;
import jp.co.quarorex.sppm_setup.SppmApplication;
import jp.co.quarorex.sppm_setup.ChannelType;
import jp.co.velnelix.Antivirus.ipc.ApkInfo;
import permissions.dispatcher.PermissionUtils;

public class PolicyUtils2 {

    /**
     * Per-thread formatter behind formatTime; SimpleDateFormat instances keep mutable state, so
     * one instance per thread avoids sharing. formatTime casts get() to SimpleDateFormat, so
     * ThreadLocalDateFormat must supply that type or formatTime throws ClassCastException.
     */
    private static final ThreadLocal dateFormat = new ThreadLocalDateFormat();
    /**
     * Used only by getJapanCalendar. The zone changes calendar fields, not the epoch instant, so
     * getCurrentTimeMillis still returns the same number as System.currentTimeMillis.
     */
    private static final TimeZone tokyoZone = TimeZone.getTimeZone("Asia/Tokyo");
    /**
     * Fixed-size list from Arrays.asList; getPreinstalledPackages looks its entries up for the app
     * report, and getExcludedPackages hands out an ArrayList copy because adding to this list
     * would throw UnsupportedOperationException.
     */
    private static final List excludedPackages = Arrays.asList("com.tm_nets.p24.timespay");

    /**
     * The output pattern is whatever ThreadLocalDateFormat configures; getCurrentTimeString passes
     * the current millis here to stamp log rows and location lines.
     */
    public static String formatTime(long time) {
        Date d = new Date(time);
        return ((SimpleDateFormat) dateFormat.get()).format(d);
    }

    public static PassPolicy getPassPolicy(Context context) {
        return new PolicyStore(context).getPassPolicy();
    }

    /**
     * Skipped in a work profile, where startWpServices is the start path. ForegroundService is
     * started first; if shouldRestartForeground then reports false (API 26 or later and the
     * service not yet in the running list) it is started a second time. The same flag goes to
     * PollingService, so on API 30 with the service not yet listed the service gets two start
     * calls and polling receives false.
     */
    public static void restartForegroundAndPolling(Context context) {
        if (new DevicePolicyController(context).isWorkProfile()) {
            return;
        }
        ForegroundService.start(context);
        boolean shouldRestart = shouldRestartForeground(context);
        if (!shouldRestart) {
            ForegroundService.start(context);
        }
        PollingService.startObservedWith(context, shouldRestart);
    }

    /**
     * Produces a fresh random DES key on every call; encryptDes uses it, so each saveCallCtrl
     * writes a new key file alongside the new ciphertext and the two files must stay paired.
     */
    private static Key generateDesKey() throws NoSuchAlgorithmException {
        KeyGenerator key = KeyGenerator.getInstance("DES");
        key.init(new SecureRandom());
        return key.generateKey();
    }

    public static PermissionPolicy getPermissionPolicy(Context context) {
        return new PolicyStore(context).getPermissionPolicy();
    }

    public static void startWpServices(Context context) {
        ForegroundServiceForWp.start(context);
        PermissionsService.start(context);
    }

    /**
     * Polls the package list every 100 ms until it is non-empty, so the result is never empty but
     * the call blocks for as long as the package manager keeps returning nothing. An interrupt is
     * printed and swallowed and the loop carries on. Being static synchronized, concurrent callers
     * wait on the class lock in turn.
     */
    private static synchronized List waitForInstalledPackages(PackageManagerWrapper packageManager) {
        List packages = packageManager.getInstalledPackages(0);
        while (packages.isEmpty()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            packages = packageManager.getInstalledPackages(0);
        }
        return packages;
    }

    /**
     * Returns null below API 24, so callers must check before starting an activity with it;
     * otherwise the intent carries a "package:" URI for the given package.
     */
    public static Intent createBackgroundDataIntent(String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        return new Intent("android.settings.IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS", Uri.parse("package:" + packageName));
    }

    /**
     * Returns quietly when the notification service is unavailable. The notification ID comes from
     * ProtectionStep by profile kind, so a later notify with the same ID replaces this
     * notification and cancelNotification with that ID removes it.
     */
    public static void showForegroundNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        Notification notification = buildNotification(context);
        boolean isWorkProfile = new DevicePolicyController(context).isWorkProfile();
        if (isWorkProfile) {
            notificationManager.notify(ProtectionStep.ForegroundForWp.getId(), notification);
        } else {
            notificationManager.notify(ProtectionStep.Foreground.getId(), notification);
        }
    }

    /**
     * Blocks in waitForInstalledPackages until the package manager reports something, then returns
     * a mutable ArrayList of names; getLaunchablePackages relies on that to remove entries from
     * it.
     */
    public static List getPackageNames(PackageManagerWrapper packageManager) {
        List names = new ArrayList();
        List packages = waitForInstalledPackages(packageManager);
        for (PackageInfo packageInfo : (List<PackageInfo>) packages) {
            names.add(packageInfo.packageName);
        }
        return names;
    }

    /**
     * Chooses the source by API level: below API 28 it reads the static Build.SERIAL field by
     * reflection; from API 28 it calls Build.getSerial only when the app is device owner and
     * checkSelfPermission returns 0 for READ_PHONE_STATE, and otherwise falls back to the
     * Settings.Secure "android_id" value. Any exception yields the literal "unknown", which
     * getMd5DeviceId treats as having no serial.
     */
    public static String getDeviceSerial(Context context) {
        String serial;
        try {
            DevicePolicyController devicePolicyController = new DevicePolicyController(context);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                serial = (String) Build.class.getDeclaredField("SERIAL").get(null);
            } else if (devicePolicyController.isDeviceOwner()
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                serial = Build.getSerial();
            } else {
                serial = Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
        } catch (Exception e) {
            Logger.errorStackTrace(e);
            serial = "unknown";
        }
        return serial;
    }

    /**
     * Same as writeLog except that getDeviceTypeCode is called with true, so the code is prefixed
     * with "ap"; for example code "3300" is stored as "ap3300". A null code drops the entry and a
     * null text is stored as an empty string.
     */
    public static void writeApLog(Context context, String logCode, String logText) {
        if(logCode == null){
            return;
        }
        if(logText == null){
            logText = "";
        }
        String ts = getCurrentTimeString();
        String type = getDeviceTypeCode(context, true);
        SppmLog log = new SppmLog(ts, "sppm4a", type + logCode, logText);
        new SppmLogDao(context).insertLog(log);
    }

    /**
     * Builds CSV text describing apps in five passes: launcher and home activities plus disabled
     * launchers, the fixed package list, installed excluded system apps, widget providers, and
     * finally apps carrying the 0x40000 flag, which every earlier pass skips. Rows are appended
     * without de-duplication, so a package with both a launcher activity and a widget produces two
     * rows.
     */
    public static String buildAppListReport(Context context) {
        StringBuilder sb = new StringBuilder("");
        PackageManagerWrapper packageManager = new PackageManagerWrapper(context.getPackageManager());
        List resolves = getLauncherResolves(packageManager);
        // getLauncherResolves returns the list produced by queryIntentActivities, and addAll
        // mutates it here to append resolves whose whole application is disabled, so disabled apps
        // still appear in the report.
        resolves.addAll(getDisabledLaunchers(packageManager));

        for (ResolveInfo resolve : (List<ResolveInfo>) resolves) {
            ApplicationInfo info = resolve.activityInfo.applicationInfo;
            // 0x40000: ApplicationInfo.FLAG_EXTERNAL_STORAGE, such apps are listed in the last loop
            if ((info.flags & 0x40000) != 0) {
                continue;
            }
            // Labels are cleaned of line breaks and zero-width spaces so that a row stays on a
            // single CSV line and labels compare cleanly; the same cleanup repeats in the next
            // three passes.
            String label = resolve.loadLabel(packageManager.getPackageManager()).toString();
            if (label.contains("\n")) {
                label = label.replace("\n", "");
            }
            if (label.contains("\u200b")) {
                label = label.replaceAll("\u200b", "");
            }
            String pkg = resolve.activityInfo.packageName;
            // getPackageInfo can return null, in which case the version column is written as an
            // empty string instead of failing.
            PackageInfo pi = packageManager.getPackageInfo(pkg, 0);
            String versionName = pi != null ? pi.versionName : "";
            File file = new File(info.publicSourceDir);
            // The date column is the last-modified time of the installed APK path, formatted by
            // formatFileDate; a missing path gives the epoch time.
            String time = formatFileDate(file);
            String line = formatCsvRow(label, pkg, versionName, time, "0");
            sb.append(line);
        }
        // Second pass: the fixed package list resolved by getPreinstalledPackages, skipping names
        // that are not installed.
        for (PackageInfo pkgInfo : (List<PackageInfo>) getPreinstalledPackages(packageManager)) {
            ApplicationInfo info = pkgInfo.applicationInfo;
            if ((info.flags & 0x40000) != 0) {
                continue;
            }
            String label = info.loadLabel(packageManager.getPackageManager()).toString();
            if (label.contains("\n")) {
                label = label.replace("\n", "");
            }
            if (label.contains("\u200b")) {
                label = label.replaceAll("\u200b", "");
            }
            String pkg = pkgInfo.packageName;
            String versionName = pkgInfo.versionName;
            File file = new File(info.publicSourceDir);
            String time = formatFileDate(file);
            String line = formatCsvRow(label, pkg, versionName, time, "0");
            sb.append(line);
        }
        // Third pass: excluded system apps that are installed; buildPackageRow returns an empty
        // string when either of its lookups fails, and those rows are dropped.
        List excluded = AppControlHelper.getExcludedSystemApps();
        for (String pkg : (List<String>) excluded) {
            if (isPackageInstalled(context, pkg)) {
                String line = buildPackageRow(packageManager, pkg);
                if (!TextUtils.isEmpty(line)) {
                    sb.append(line);
                }
            }
        }
        // Fourth pass: packages that declare app widget receivers; a package whose info lookup
        // returns null is skipped.
        for (String pkg : (List<String>) getWidgetPackages(context)) {
            PackageInfo pkgInfo = packageManager.getPackageInfo(pkg, 16);
            if (pkgInfo == null) {
                continue;
            }
            ApplicationInfo info = pkgInfo.applicationInfo;
            if ((info.flags & 0x40000) != 0) {
                continue;
            }
            // The fixed prefix marks widget rows so they can be told apart from launcher rows of
            // the same package.
            String label = "(ウィジェット)" + info.loadLabel(packageManager.getPackageManager()).toString();
            if (label.contains("\n")) {
                label = label.replace("\n", "");
            }
            if (label.contains("\u200b")) {
                label = label.replaceAll("\u200b", "");
            }
            File file = new File(info.publicSourceDir);
            String time = formatFileDate(file);
            String line = formatCsvRow(label, pkg, pkgInfo.versionName, time, "0");
            sb.append(line);
        }
        // Last pass over the full installed list: only apps with the 0x40000 flag are written,
        // with flag column "1" and the data directory's timestamp. Labels here are not stripped of
        // line breaks, and an exception for one package is printed and that package skipped so the
        // rest of the report is still built.
        List installed = waitForInstalledPackages(packageManager);
        for (PackageInfo pkgInfo : (List<PackageInfo>) installed) {
            try {
                ApplicationInfo info = pkgInfo.applicationInfo;
                if ((info.flags & 0x40000) != 0) {
                    String label = info.loadLabel(packageManager.getPackageManager()).toString();
                    String pkg = pkgInfo.packageName;
                    File file = new File(info.dataDir);
                    String time = formatFileDate(file);
                    String line = formatCsvRow(label, pkg, pkgInfo.versionName, time, "1");
                    sb.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Hashes the serial's bytes in the platform charset with MD5 and hex-encodes them through
     * PolicyUtils.toHex; returns an empty string when the serial is "unknown" or MD5 is
     * unavailable. resolveDeviceId uses this as its last fallback, and an empty result there makes
     * getDeviceId throw.
     */
    public static String getMd5DeviceId(Context context) {
        String serial = getDeviceSerial(context);
        if (!"unknown".equals(serial)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = serial.getBytes();
                return PolicyUtils.toHex(digest.digest(bytes));
            } catch (NoSuchAlgorithmException e) {
                Logger.errorStackTrace(e);
            }
        }
        return "";
    }

    /**
     * Appends to "location.txt" with append=false, which in writeLocationToFile selects the
     * formatted timestamp and four-decimal coordinates rather than raw values.
     */
    public static void writeLocation(Context context, Location location, String message) {
        writeLocationToFile(context, "location.txt", location, message, false);
    }

    /**
     * Returns launcher activities followed by home activities in one mutable list; the same
     * package can appear more than once, and callers such as buildAppListReport append further
     * entries to it.
     */
    public static List getLauncherResolves(PackageManagerWrapper packageManager) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List results = packageManager.queryIntentActivities(intent, 0);
        List homeActivities = AppControlHelper.getHomeActivities(packageManager);
        results.addAll(homeActivities);
        return results;
    }

    /**
     * Starts from the generic new-password action and, for a few specific device models, targets
     * an explicit settings component; for one model it returns null, so callers must handle a null
     * intent.
     */
    public static Intent createPasswordSettingIntent() {
        Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
        if (Build.MODEL.equals("F-09E")
                || Build.MODEL.equals("F-06F")) {
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.KlausChooseLockGeneric"));
        }else if (Build.MODEL.equals("F-05G")) {
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.AfpChooseLockGeneric"));
        }else if (Build.MODEL.equals("MediaPad X1 7.0")) {
            intent = null;
        }
        return intent;
    }

    /**
     * Writes one CSV line: timestamp, latitude, longitude, then provider and accuracy separated by
     * a space. The append flag selects raw millis with full-precision coordinates (true) or the
     * formatted time with "#.0000" coordinates (false); for example latitude 35.681236 becomes
     * "35.6812". The file itself is opened in append mode regardless of the flag, because
     * writeFileBytes receives true.
     */
    public static void writeLocationToFile(Context context, String fileName, Location location, String message , boolean append) {
        StringBuilder sb = new StringBuilder();
        if (append) {
            sb.append(System.currentTimeMillis());
        } else {
            sb.append(getCurrentTimeString());
        }
        sb.append(",");
        // A non-null message takes precedence over the location and yields "time,0,0,message"; a
        // null message with a null location yields "time,0,0,ERROR".
        if (message == null) {
            if (location != null) {
                String latitude;
                String longitude;
                if (append) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("#.0000");
                    latitude = decimalFormat.format(location.getLatitude());
                    longitude = decimalFormat.format(location.getLongitude());
                }

                sb.append(latitude);
                sb.append(",");
                sb.append(longitude);
                sb.append(",");
                sb.append(location.getProvider());
                sb.append(" ");
                sb.append(String.valueOf(location.getAccuracy()));
            } else {
                sb.append("0");
                sb.append(",");
                sb.append("0");
                sb.append(",");
                sb.append("ERROR");
            }
        } else {
            sb.append("0");
            sb.append(",");
            sb.append("0");
            sb.append(",");
            sb.append(message);
        }
        sb.append("\n");
        String line = sb.toString();
        Logger.debug(line);
        writeFileBytes(context, fileName, line.getBytes(), true);
    }

    public static AppCallPolicy getAppCallPolicy(Context context) {
        return new PolicyStore(context).getAppCallPolicy();
    }

    /**
     * Returns "ver" followed by this app's version name, for example "ver4.2.0"; when the package
     * info lookup fails the result is just "ver".
     */
    public static String getVersionString(Context context) {
        StringBuilder sb = new StringBuilder("ver");
        String packageName = context.getPackageName();
        PackageManagerWrapper packageManager = new PackageManagerWrapper(context.getPackageManager());
        PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
        if (pkgInfo != null) {
            sb.append(pkgInfo.versionName);
        }
        return sb.toString();
    }

    /**
     * The file name is passed as the log code and the number as the log text, so the stored code
     * is the device-type prefix plus this file name.
     */
    public static void writeErrorCode(Context context, String fileName, int code) {
        writeLog(context, fileName, String.valueOf(code));
    }

    /**
     * Every field is wrapped in double quotes and the row ends with a newline; only label and
     * version pass through escapeXml, so a label such as A "B" & C is written as "A &quot;B&quot;
     * &amp; C" while package name and time are written unchanged.
     */
    private static String formatCsvRow(String label, String pkg, String versionName, String time, String flag) {
        return "\"" + escapeXml(label) + "\",\"" + pkg + "\",\"" + escapeXml(versionName) + "\",\"" + time + "\",\"" + flag + "\"\n";
    }

    public static SystemPolicy getSystemPolicy(Context context) {
        return new PolicyStore(context).getSystemPolicy();
    }

    /**
     * Prefix is "po" in a work profile and "sa" otherwise, so code "5001" is stored as "sa5001" on
     * a standalone device. A null code drops the entry; a null text is stored as an empty string.
     */
    public static void writeLog(Context context, String logCode, String logPart) {
        if(logCode == null){
            return;
        }
        if(logPart == null){
            logPart = "";
        }
        String ts = getCurrentTimeString();
        String type = getDeviceTypeCode(context, false);
        SppmLog log = new SppmLog(ts, "sppm4a", type + logCode, logPart);
        new SppmLogDao(context).insertLog(log);
    }

    /**
     * Looks up the install date by scanning every installed application for the APK's package
     * name; if several entries match, the last one wins, and if none match the time column is
     * empty. The flag column is written as an empty quoted field, and getPackageName must be
     * non-null because equals is called on it.
     */
    public static String buildApkInfoRow(PackageManagerWrapper packageManager, ApkInfo apkInfo) {
        String label = apkInfo.getAppName();
        String pkg = apkInfo.getPackageName();
        String versionName = apkInfo.getVersionName();
        String time = "";

        List installed = packageManager.getInstalledApplications(0);
        for (Object obj : installed) {
            ApplicationInfo info = (ApplicationInfo) obj;
            if (pkg.equals(info.packageName)) {
                File file = new File(info.publicSourceDir);
                time = formatFileDate(file);
            }
        }
        String line = formatCsvRow(label, pkg, versionName, time, "");
        return line;
    }

    /**
     * Takes the current instant in a Japanese-locale calendar, which uses the default time zone
     * rather than tokyoZone, and zeroes calendar fields 11 to 14 before returning the millis.
     */
    public static long getTodayStartMillis() {
        Calendar c = Calendar.getInstance(Locale.JAPAN);
        c.setTime(new Date(System.currentTimeMillis()));
        c.set(11, 0);
        c.set(12, 0);
        c.set(13, 0);
        c.set(14, 0);
        return c.getTimeInMillis();
    }

    public static List getWidgetPackages(Context context) {
        return getAppWidgetPackages(context);
    }

    /**
     * Caches the MAC in DeviceInfoPrefs. An empty cache is filled either through getMacOrDefault
     * when isWifiMacReadable holds or from WifiInfo otherwise; a cached placeholder
     * "02:00:00:00:00:00" is re-read once the address becomes readable. The value is stored only
     * when it was fetched and is non-null, so a placeholder can be cached and replaced later.
     */
    public static String getWifiMacAddress(Context context) {
        DeviceInfoPrefs preferences = new DeviceInfoPrefs(context);
        String wifiAddr = preferences.getWifiAddress();
        boolean store = false;
        if (wifiAddr.equals("")) {
            if (isWifiMacReadable(context)) {
                wifiAddr = getMacOrDefault(context);
            } else {
                wifiAddr = getWifiMacRaw(context);
            }
            store = true;
        } else if (wifiAddr.equals("02:00:00:00:00:00")
                && isWifiMacReadable(context)) {
            wifiAddr = getMacOrDefault(context);
            store = true;
        }
        if (store && wifiAddr != null) {
            preferences.setWifiAddress(wifiAddr);
            preferences.commit2();
        }
        return wifiAddr;
    }

    /**
     * Returns the cached address when present. Otherwise, if the adapter was off it enables it and
     * polls up to 10 times at 1 s intervals, reads the address, retries up to 4 more seconds while
     * it is empty, then disables the adapter again with up to 4 attempts to restore the previous
     * state. Worst case is about 18 s of blocking. The result, even an empty string, is stored,
     * and an empty stored value makes the next call try again.
     */
    public static String getBluetoothAddress(Context context) {
        DeviceInfoPrefs preferences = new DeviceInfoPrefs(context);
        String address = preferences.getBluetoothAddress();
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the cached value is returned as is, which here is empty or null
        // because the early return above did not fire.
        if (adapter == null) {
            return address;
        }
        int i;
        boolean wasEnabled = adapter.isEnabled();
        if (!wasEnabled) {
            try {
                adapter.enable();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            for (i = 0; i < 10; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                }
                if (adapter.isEnabled()) {
                    break;
                }
            }
        }
        address = adapter.isEnabled() ? adapter.getAddress() : "";
        if (TextUtils.isEmpty(address) && adapter.isEnabled()) {
            for (i = 0; i < 4; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e3) {
                }
                address = adapter.getAddress();
                if (!TextUtils.isEmpty(address)) {
                    break;
                }
            }
        }
        if (!wasEnabled) {
            for (i = 0; i < 4; i++) {
                try {
                    adapter.disable();
                } catch (SecurityException e22) {
                    e22.printStackTrace();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e4) {
                }
                if (!adapter.isEnabled()) {
                    break;
                }
            }
        }
        preferences.setBluetoothAddress(address);
        preferences.commit2();
        return address;
    }

    /**
     * Reads the MAC reported by the current connection info; this path is used when
     * isWifiMacReadable is false, including every API level below 24.
     */
    private static String getWifiMacRaw(Context context) {
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Builds one PackageInfo per launcher activity, so a package with two launcher activities
     * appears twice, and a failed lookup adds a null entry to the list.
     */
    public static List getLauncherApps(PackageManagerWrapper packageManager) {
        List resolves;
        List apps = new ArrayList();
        Intent i = new Intent("android.intent.action.MAIN");
        i.addCategory("android.intent.category.LAUNCHER");
        int flag = Build.VERSION.SDK_INT;
        resolves = packageManager.queryIntentActivities(i, 8704);
        for (ResolveInfo resolve : (List<ResolveInfo>) resolves) {
            apps.add(packageManager.getPackageInfo(resolve.activityInfo.packageName, 8704));
        }
        return apps;
    }

    /**
     * Asks DevicePolicyController for the address and substitutes "02:00:00:00:00:00" when it is
     * empty, which is why getWifiMacAddress, getStoredWifiMac and resolveDeviceId compare against
     * that placeholder.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static String getMacOrDefault(Context context) {
        String wifiAddr = new DevicePolicyController(context).getWifiMacAddress();
        if (TextUtils.isEmpty(wifiAddr)) {
            return "02:00:00:00:00:00";
        }
        return wifiAddr;
    }

    public static CertPolicy getCertPolicy(Context context) {
        return new PolicyStore(context).getCertPolicy();
    }

    /**
     * Below API 24 this returns false; from API 24 it returns true while the user's
     * credential-encrypted storage is still locked, for example after a reboot before first
     * unlock.
     */
    public static boolean isUserLocked(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return !userManager.isUserUnlocked();
    }

    public static String getCurrentTimeString() {
        return formatTime(getCurrentTimeMillis());
    }

    /**
     * Reads the integer setting "emergency_mode"; a missing setting counts as 0, and only the
     * exact value 1 yields true.
     */
    public static boolean isEmergencyMode(ContentResolver cr) {
        int isEmergency;
        try {
            isEmergency = Settings.System.getInt(cr, "emergency_mode");
        } catch (Settings.SettingNotFoundException e) {
            isEmergency = 0;
        }
        return isEmergency == 1;
    }

    /**
     * Uses the Tokyo calendar, but the returned epoch millis are the same instant as the system
     * clock.
     */
    public static long getCurrentTimeMillis() {
        return getJapanCalendar().getTimeInMillis();
    }

    /**
     * True when getPackageInfo with flag value 8192 returns non-null; the wrapper's null result is
     * the only failure signal checked.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManagerWrapper packageManager = new PackageManagerWrapper(context);
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 8192);
        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    public static Intent createDeviceAdminIntent(Context context) {
        return new Intent(context, DeviceAdminConsentActivity.class);
    }

    /**
     * Null-safe substring test for the fixed "[GetPhoneBookDistribution]" marker anywhere in the
     * extra text.
     */
    public static boolean isPhoneBookDistribution(String extra) {
        boolean pbd = false;
        if (extra != null && extra.contains("[GetPhoneBookDistribution]")) {
            pbd = true;
        }
        return pbd;
    }

    /**
     * Returns the cached ID when present; otherwise resolves one, caches it and commits. If
     * resolution yields null or an empty string, AppException is thrown, and because the method
     * declares no throws clause that exception is unchecked, so callers are not forced to handle
     * it.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        DeviceInfoPrefs preferences = new DeviceInfoPrefs(context);
        deviceId = preferences.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = resolveDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                throw new AppException();
            }
            preferences.setDeviceId(deviceId);
            preferences.commit2();
        }
        return deviceId;
    }

    /**
     * False below API 24; otherwise the answer comes from
     * DevicePolicyController.isMacAddressAvailable.
     */
    private static boolean isWifiMacReadable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return new DevicePolicyController(context).isMacAddressAvailable();
    }

    /**
     * Tries sources in order: IMEI, then Wi-Fi MAC with colons removed, then the MD5 serial hash.
     * For example "AA:BB:CC:11:22:33" becomes "AABBCC112233", while the placeholder MAC falls
     * through to the 32-character hash, or an empty string when the serial is unknown.
     */
    private static String resolveDeviceId(Context context) {
        String id = getDeviceImei(context);
        if (id == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Wi-Fi is switched on and the thread sleeps 3 s so the MAC can be read; the radio is
            // left on afterwards, and a failure to enable is ignored.
            if (!wifiManager.isWifiEnabled()) {
                try {
                    wifiManager.setWifiEnabled(true);
                } catch (Exception e) {
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            }
            id = getWifiMacAddress(context);
            if ("02:00:00:00:00:00".equals(id)) {
                id = getMd5DeviceId(context);
            } else {
                id = id != null ? id.replace(":", "") : "";
            }
        }
        return id;
    }

    /**
     * Scans running services for the class matching the profile kind: ForegroundServiceForWp in a
     * work profile, ForegroundService otherwise. A missing ActivityManager, a null list or an
     * empty list all yield false.
     */
    public static boolean isForegroundServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        if (services.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            ComponentName componentName = service.service;
            DevicePolicyController devicePolicyController = new DevicePolicyController(context);
            if (!devicePolicyController.isWorkProfile() && ForegroundService.class.getName().equals(componentName.getClassName())) {
                return true;
            }
            if (devicePolicyController.isWorkProfile() && ForegroundServiceForWp.class.getName().equals(componentName.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static DevPolicy getDevPolicy(Context context) {
        return new PolicyStore(context).getDevPolicy();
    }

    /**
     * True on every level below API 26; from API 26 true only when isForegroundServiceRunning
     * finds the service.
     */
    public static boolean shouldRestartForeground(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || isForegroundServiceRunning(context);
    }

    /**
     * Below API 24 the caller's context is returned unchanged; from API 24 a device-protected
     * storage context is returned, whose files are readable before the user unlocks.
     */
    public static Context getDeviceProtectedContext(Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            return context;
        }
        return context.createDeviceProtectedStorageContext();
    }

    /**
     * Same pattern as isEmergencyMode with the "ultra_powersaving_mode" setting: missing counts as
     * 0 and only 1 is true.
     */
    public static boolean isUltraPowersaving(ContentResolver cr) {
        int isUltraPowersaving;
        try {
            isUltraPowersaving = Settings.System.getInt(cr, "ultra_powersaving_mode");
        } catch (Settings.SettingNotFoundException e) {
            isUltraPowersaving = 0;
        }
        return isUltraPowersaving == 1;
    }

    /**
     * Collects launcher and home resolves whose whole application is disabled; home entries from
     * the settings and android packages are excluded via AppControlHelper. A NullPointerException
     * from one home entry is printed and that entry skipped.
     */
    private static List getDisabledLaunchers(PackageManagerWrapper packageManager) {
        List results = new ArrayList();
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List launcherResolves = packageManager.queryIntentActivities(launcherIntent, PackageManager.MATCH_DISABLED_COMPONENTS);
        for (ResolveInfo resolve : (List<ResolveInfo>) launcherResolves) {
            PackageInfo pkg = packageManager.getPackageInfo(resolve.activityInfo.packageName, 0);
            if (pkg != null && !pkg.applicationInfo.enabled) {
                results.add(resolve);
            }
        }
        List homeResolves;
        Intent homeIntent = new Intent("android.intent.action.MAIN", null);
        homeIntent.addCategory("android.intent.category.HOME");
        homeResolves = packageManager.queryIntentActivities(homeIntent, PackageManager.MATCH_DISABLED_COMPONENTS);
        for (ResolveInfo resolve : (List<ResolveInfo>) homeResolves) {
            try {
                String pkgName = resolve.activityInfo.packageName;
                PackageInfo pi = packageManager.getPackageInfo(pkgName, 0);
                if (!AppControlHelper.isSettingsPackage(pkgName) && !AppControlHelper.isAndroidPackage(pkgName) && pi != null && !pi.applicationInfo.enabled) {
                    results.add(resolve);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Deserializes the file name + ".dat"; any exception is logged and null returned, so callers
     * such as readLinkageStatus get null when the file is missing or unreadable. Errors other than
     * exceptions are rethrown after closing.
     */
    private static Object readObjectFile(Context context, String name) {
        FileInputStream in = null;
        ObjectInputStream ois = null;
        Object o = null;
        try {
            in = context.openFileInput(name + ".dat");
            ois = new ObjectInputStream(in);
            o = ois.readObject();
            try {
                ois.close();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ee2) {
                    ee2.printStackTrace();
                }
            }
            return o;
        } catch (Exception e) {
            Logger.errorStackTrace(e);
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ee22) {
                    ee22.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ee222) {
                    ee222.printStackTrace();
                }
            }
            return o;
        } catch (Throwable th) {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ee2222) {
                    ee2222.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ee22222) {
                    ee22222.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Returns package names, not resolves, of launcher entries whose application is disabled; a
     * package with several launcher activities is listed more than once.
     */
    private static List getDisabledPackages(PackageManagerWrapper packageManager) {
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List results = new ArrayList();
        List launcherResolves = packageManager.queryIntentActivities(launcherIntent, PackageManager.MATCH_DISABLED_COMPONENTS);
        for (ResolveInfo resolve : (List<ResolveInfo>) launcherResolves) {
            String pkg = resolve.activityInfo.packageName;
            PackageInfo pkgInfo = packageManager.getPackageInfo(pkg, 0);
            if (pkgInfo != null && !pkgInfo.applicationInfo.enabled) {
                results.add(pkg);
            }
        }
        return results;
    }

    /**
     * Cast of readObjectFile's result; null when "LinkageStatus.dat" does not exist or fails to
     * deserialize.
     */
    public static LinkageStatus readLinkageStatus(Context context) {
        return (LinkageStatus) readObjectFile(context, "LinkageStatus");
    }

    public static EmergencyPolicy getEmergencyPolicy(Context context) {
        return new PolicyStore(context).getEmergencyPolicy();
    }

    /**
     * Unlike readObjectFile, failures propagate: a file never written by writeSimInfo surfaces as
     * FileNotFoundException, and a class change as ClassNotFoundException. Streams are closed on
     * both paths.
     */
    public static SimInfo readSimInfo(Context context) throws IOException, ClassNotFoundException {
        SimInfo result;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = context.openFileInput("sim_info.dat");
            objectInputStream = new ObjectInputStream(fileInputStream);
            result = (SimInfo) objectInputStream.readObject();
            closeQuietly(objectInputStream);
            closeQuietly(fileInputStream);
            return result;
        } catch (Throwable th) {
            closeQuietly(objectInputStream);
            closeQuietly(fileInputStream);
            throw th;
        }
    }

    public static ExtraPassPolicy getExtraPassPolicy(Context context) {
        return new PolicyStore(context).getExtraPassPolicy();
    }

    /**
     * Checks the file list first so a missing file returns "" without logging. When present, the
     * data and key files are read and decrypted; an empty result, from a missing key, a failed
     * decryption or an empty list, logs code 3301.
     */
    public static String readCallCtrl(Context context) {
        boolean exists = false;
        String[] fileList = context.fileList();
        for (String fileName : fileList) {
            if (fileName.equals("sppmcallctrl.lst")) {
                exists = true;
                break;
            }
        }
        if (exists) {
            String ctrl = "";
            byte[] byteCtrl = readFileBytes(context, "sppmcallctrl.lst");
            byte[] byteKey = readFileBytes(context, "call_ctrl.key");
            if (!(byteCtrl == null || byteKey == null)) {
                ctrl = decryptToString(byteCtrl, byteKey);
            }
            if (ctrl.equals("")) {
                writeLog(context, "3301", "");
            }
            return ctrl;
        }
        return "";
    }

    /**
     * Returns "" when the directory does not exist or any exception occurs. The whole file is read
     * in a single read call into a buffer sized by available() and decoded as Shift_JIS.
     */
    public static String readShiftJisFile(String dirName, String fileName) {
        File dir = new File(dirName);
        if (!dir.isDirectory()) {
            return "";
        }
        String filePath = dirName + "/" + fileName;
        if (!dir.exists()) {
            return "";
        }
        String result = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            byte[] byteData = new byte[in.available()];
            in.read(byteData);
            result = new String(byteData, "Shift_JIS");
            try {
                in.close();
            } catch (IOException e) {
            }
        } catch (Exception e2) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
        return result;
    }

    /**
     * Decodes the whole "sppmurlctrl.lst" file as Shift_JIS; if the file is absent, or the charset
     * is unsupported, the result is "".
     */
    public static String readUrlCtrl(Context context) {
        String[] fileList = context.fileList();
        for (String fileName : fileList) {
            if ("sppmurlctrl.lst".equals(fileName)) {
                byte[] urlByte = readFileBytes(context, "sppmurlctrl.lst");
                try {
                    return new String(urlByte, "Shift_JIS");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Keeps only events whose type is 1, inserting each at index 0, so the list is in reverse of
     * the order the events were delivered.
     */
    public static List queryUsageEvents(Context context, long start, long end) {
        List results = new ArrayList();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = usageStatsManager.queryEvents(start, end);
        while (events.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            events.getNextEvent(event);
            if (event.getEventType() == 1) {
                results.add(0, event);
            }
        }
        return results;
    }

    /**
     * Parses four marker sections in a fixed expected order: [bookmark], [blacklist], [home],
     * [whitelist]. Each section runs to the next marker present, and the offsets 10, 11, 6 and 11
     * are the marker lengths. For example "[bookmark]\na\nb\n[home]\nh\n" gives bookmarks [a, b]
     * and home page "h". If a later marker appears before an earlier one, end falls below start
     * and substring throws.
     */
    public static UrlPolicy parseUrlPolicy(Context context) {
        int blackIndex;
        UrlPolicy urlPolicy = new UrlPolicy();
        String file = readUrlCtrl(context);
        int bookmarkIndex = file.indexOf("[bookmark]");
        if (bookmarkIndex != -1) {
            List bookmarks = new ArrayList();
            int end = file.length();
            blackIndex = file.indexOf("[blacklist]");
            if (blackIndex != -1) {
                end = blackIndex;
            } else {
                int homeIndex = file.indexOf("[home]");
                if (homeIndex != -1) {
                    end = homeIndex;
                } else {
                    int whiteIndex = file.indexOf("[whitelist]");
                    if (whiteIndex != -1) {
                        end = whiteIndex;
                    }
                }
            }
            // Splits on LF or CRLF and drops empty lines, so blank lines between entries are
            // ignored.
            for (String bookmark : file.substring(bookmarkIndex + 10, end).split("\r?\n")) {
                if (bookmark.length() > 0) {
                    bookmarks.add(bookmark);
                }
            }
            urlPolicy.setBookmarks(bookmarks);
        }
        blackIndex = file.indexOf("[blacklist]");
        if (blackIndex != -1) {
            List blacklist = new ArrayList();
            int end = file.length();
            int bookmarkIndex2 = file.indexOf("[home]");
            if (bookmarkIndex2 != -1) {
                end = bookmarkIndex2;
            } else {
                int whiteIndex = file.indexOf("[whitelist]");
                if (whiteIndex != -1) {
                    end = whiteIndex;
                }
            }
            for (String black : file.substring(blackIndex + 11, end).split("\r?\n")) {
                if (black.length() > 0) {
                    blacklist.add(black);
                }
            }
            urlPolicy.setBlacklist(blacklist);
        }
        int homeIndex2 = file.indexOf("[home]");
        if (homeIndex2 != -1) {
            int end2 = file.indexOf("[whitelist]");
            if (end2 == -1) {
                end2 = file.length();
            }
            // The home section is one value: all line breaks are removed rather than splitting
            // into entries.
            urlPolicy.setHomePage(file.substring(homeIndex2 + 6, end2).replaceAll("\r?\n", ""));
        }
        int whiteIndex2 = file.indexOf("[whitelist]");
        if (whiteIndex2 != -1) {
            List whitelist = new ArrayList();
            // The whitelist section runs to the end of the file because it is expected last.
            for (String white : file.substring(whiteIndex2 + 11).split("\r?\n")) {
                if (white.length() > 0) {
                    whitelist.add(white);
                }
            }
            urlPolicy.setWhitelist(whitelist);
        }
        // The timestamp is the file's last-modified time; File.lastModified returns 0 for a
        // missing file, so an absent list gives a save time of 0.
        urlPolicy.setSaveTs(new Date(context.getFileStreamPath("sppmurlctrl.lst").lastModified()).getTime());
        return urlPolicy;
    }

    /**
     * Uses the raw key bytes with DES in ECB mode and PKCS5 padding; any failure, such as a key of
     * the wrong length or corrupt data, returns an empty array, which decryptToString turns into
     * "".
     */
    public static byte[] decryptDes(byte[] byteData, byte[] byteKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(byteKey, "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(2, key);
            return cipher.doFinal(byteData);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Starts from every installed package name and removes launcher and home packages, disabled
     * launcher packages and two fixed names, leaving packages with no enabled launcher entry.
     * removeAll drops every occurrence, so duplicates in the subtracted lists do no harm.
     */
    public static List getLaunchablePackages(PackageManagerWrapper packageManager) {
        List packageNames = getPackageNames(packageManager);
        packageNames.removeAll(getLauncherPackages(packageManager));
        packageNames.removeAll(getDisabledPackages(packageManager));
        packageNames.remove("com.fujitsu.mobile_phone.screenmemo");
        packageNames.remove("com.lge.QuickClip");
        return packageNames;
    }

    public static String readWifiCtrl(Context context) {
        boolean exists = false;
        String[] fileList = context.fileList();
        // the stored file name ends with a space
        for (String fileName : fileList) {
            if (fileName.equals("wifictrl.lst ")) {
                exists = true;
                break;
            }
        }
        if (exists) {
            // Decodes with the platform default charset, unlike the URL list which is read as
            // Shift_JIS.
            return new String(readFileBytes(context, "wifictrl.lst "));
        }
        return "";
    }

    /**
     * Decodes the decrypted bytes with the platform default charset; failed decryption gives an
     * empty array and therefore "".
     */
    public static String decryptToString(byte[] byteData, byte[] byteKey) {
        try {
            return new String(decryptDes(byteData, byteKey));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the cached value when present. From API 26 a device owner reads getImei, otherwise
     * getDeviceId is used. A non-empty result is cached; a SecurityException or empty result
     * returns null without caching, so the lookup repeats on the next call.
     */
    public static String getDeviceImei(Context context) {
        String id = null;
        DeviceInfoPrefs preferences = new DeviceInfoPrefs(context);
        id = preferences.getImei();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        try {
            DevicePolicyController devicePolicyController = new DevicePolicyController(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && devicePolicyController.isDeviceOwner()) {
                id = telephonyManager.getImei();
            } else {
                id = telephonyManager.getDeviceId();
            }
            if (!TextUtils.isEmpty(id)) {
                preferences.setImei(id);
                preferences.commit2();
                return id;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows a titled message with a single "OK" button whose click is handled by DismissListener.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DismissListener());
        builder.create();
        builder.show();
    }

    /**
     * Encrypts with a fresh key from generateDesKey and returns the ciphertext in first and the
     * encoded key in second. On failure the error is logged and the pair fields are left unset,
     * which saveCallCtrl detects by checking first for null.
     */
    public static ByteArrayPair encryptDes(byte[] byteData) {
        ByteArrayPair pair = new ByteArrayPair();
        try {
            Key key = generateDesKey();
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(1, key);
            pair.first = cipher.doFinal(byteData);
            pair.second = key.getEncoded();
        } catch (Exception e) {
            Logger.errorStackTrace(e);
        }
        return pair;
    }

    /**
     * A new calendar per call in the Tokyo zone and Japanese locale, so callers may modify it
     * without affecting others.
     */
    public static Calendar getJapanCalendar() {
        return Calendar.getInstance(tokyoZone, Locale.JAPAN);
    }

    /**
     * Copies through file channels and deletes the source only after copyChannel returns; if the
     * copy throws, the source stays. The delete result is not checked.
     */
    public static void moveFile(File srcFile, File destFile) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            copyChannel(in, out);
            srcFile.delete();
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Builds a CALL intent with separators stripped from the number, for example "03-1234-5678"
     * becomes "tel:0312345678". Null is returned when nothing handles it. With several handlers,
     * the first one from the phone package, or on one device model from the telecom server
     * package, is pinned; otherwise the generic intent is returned.
     */
    public static Intent createCallIntent(Context context, CharSequence number) {
        String uri = "tel:" + PhoneNumberUtils.stripSeparators(number.toString());
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List resolves = new PackageManagerWrapper(context).queryIntentActivities(intent, 0);
        if (resolves == null || resolves.size() <= 0) {
            return null;
        }
        if (resolves.size() > 1) {
            Iterator it = resolves.iterator();
            while (it.hasNext()) {
                ActivityInfo activityInfo = ((ResolveInfo) it.next()).activityInfo;
                String packageName = activityInfo.packageName;
                String name = activityInfo.name;
                if ("com.android.phone".equals(packageName)) {
                    intent.setClassName(packageName, name);
                    return intent;
                }
                if (Build.MODEL.equals("Lenovo TB-7504X") && "com.android.server.telecom".equals(packageName)) {
                    intent.setClassName(packageName, name);
                    return intent;
                }
            }
        }
        return intent;
    }

    /**
     * Linear scan for the largest timestamp; on ties the first event seen is kept, and null is
     * returned when no matching event exists in the range.
     */
    public static UsageEvents.Event getLatestUsageEvent(Context context, long start, long end) {
        List usageEvents = queryUsageEvents(context, start, end);
        UsageEvents.Event latestEvent = null;
        for (UsageEvents.Event event : (List<UsageEvents.Event>) usageEvents) {
            if (latestEvent == null || latestEvent.getTimeStamp() < event.getTimeStamp()) {
                latestEvent = event;
            }
        }
        return latestEvent;
    }

    /**
     * Transfers the input's full size in one transferTo call, then closes both channels; closing a
     * FileChannel also closes the stream it came from, so the callers' later closeQuietly calls
     * find them already closed.
     */
    public static void copyChannel(FileInputStream in, FileOutputStream out) throws IOException {
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            fcin = in.getChannel();
            fcout = out.getChannel();
            fcin.transferTo(0, fcin.size(), fcout);
        } finally {
            closeQuietly(fcin);
            closeQuietly(fcout);
        }
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    /**
     * Differs from getWifiMacAddress in that, when the MAC is readable, a real address is fetched
     * on every call and replaces a different cached value; the cache is returned when the MAC is
     * unreadable or only the placeholder comes back.
     */
    public static String getStoredWifiMac(Context context) {
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(context);
        String storedMac = prefs.getWifiAddress();
        if (!isWifiMacReadable(context)) {
            return storedMac;
        }
        String freshMac = getMacOrDefault(context);
        if (!TextUtils.isEmpty(freshMac) && !freshMac.equals("02:00:00:00:00:00")) {
            if (!freshMac.equals(storedMac)) {
                prefs.setWifiAddress(freshMac);
                prefs.commit2();
            }
            return freshMac;
        }
        return storedMac;
    }

    /**
     * From API 24, moves a file from credential-encrypted storage into device-protected storage,
     * overwriting any destination copy. The source is deleted only after copyChannel succeeds; I/O
     * failures are printed and leave the source in place.
     */
    public static void moveDeviceProtectedFile(Context context, String fileName) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            return;
        }
        Context dpc = context.createDeviceProtectedStorageContext();
        File cefh = new File(context.getFilesDir().getAbsolutePath(), fileName);
        if (cefh.exists()) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = context.openFileInput(fileName);
                fos = dpc.openFileOutput(fileName, 0);
                copyChannel(fis, fos);
                cefh.delete();
                closeQuietly(fos);
                closeQuietly(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                closeQuietly(fos);
                closeQuietly(fis);
            } catch (IOException e2) {
                e2.printStackTrace();
                closeQuietly(fos);
                closeQuietly(fis);
            } catch (Throwable th) {
                closeQuietly(fos);
                closeQuietly(fis);
                throw th;
            }
        }
    }

    /**
     * Runs the task PollingFactory creates for the URL against a QueryBuilder and returns what the
     * builder accumulated.
     */
    public static String fetchRemoteText(Context context, String url) {
        QueryBuilder builder = new QueryBuilder();
        PollingFactory.create(context, url).run(builder);
        return builder.build();
    }

    /**
     * Checks READ_PHONE_STATE below API 30 and READ_PHONE_NUMBERS from API 30, using the
     * application context; without the matching permission the result is null.
     */
    public static String getLine1Number2() {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.R && PermissionUtils.hasSelfPermissions(SppmApplication.getAppContext(), "android.permission.READ_PHONE_STATE"))
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && PermissionUtils.hasSelfPermissions(SppmApplication.getAppContext(), "android.permission.READ_PHONE_NUMBERS"))) {
            return ((TelephonyManager) SppmApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        }
        return null;
    }

    private static String readFileShiftJis(Context context, String fileName) {
        return readFileText(context, fileName, "Shift_JIS");
    }

    /**
     * Wipes this app's own user data. Below API 19 the hidden ActivityManager method is invoked by
     * reflection with a NullBinderStub observer and failures are logged; from API 19 the public
     * method is called.
     */
    public static void clearAppData(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            NullBinderStub callback = new NullBinderStub();
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.getClass().getMethod("clearApplicationUserData", new Class[]{String.class, IPackageDataObserver.class})
                        .invoke(am, new Object[]{context.getPackageName(), callback});
            } catch (Exception e) {
                Logger.errorStackTrace(e);
            }
        } else {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
        }
    }

    public static LinkagePolicy getLinkagePolicy(Context context) {
        return new PolicyStore(context).getLinkagePolicy();
    }

    /**
     * Reads line by line and appends "\n" after each, so "a\r\nb" becomes "a\nb\n". A missing file
     * returns "" and counts as success, so no log is written; other read or charset failures also
     * return "" but log code 5001 with the file name.
     */
    public static String readFileText(Context context, String fileName, String charset) {
        String data = "";
        FileInputStream fis = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        boolean isSucceed = false;
        try {
            fis = context.openFileInput(fileName);
            in = new InputStreamReader(fis, charset);
            br = new BufferedReader(in);
            StringBuilder dataBuilder = new StringBuilder();
            while (true) {
                String nextLine = br.readLine();
                if (nextLine == null) {
                    break;
                }
                dataBuilder.append(nextLine).append("\n");
            }
            data = dataBuilder.toString();
            isSucceed = true;
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e3) {
            e3.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e22) {
                    e22.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e222) {
                    e222.printStackTrace();
                }
            }
        } catch (FileNotFoundException e4) {
            isSucceed = true;
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2222) {
                    e2222.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e22222) {
                    e22222.printStackTrace();
                }
            }
        } catch (IOException e5) {
            e5.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e222222) {
                    e222222.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2222222) {
                    e2222222.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e22222222) {
                    e22222222.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e222222222) {
                    e222222222.printStackTrace();
                }
            }
            throw th;
        }
        if (!isSucceed) {
            writeLog(context, "5001", fileName);
        }
        return data;
    }

    /**
     * Null-safe close that swallows IOException, so cleanup in finally blocks cannot replace an
     * earlier exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    public static LocationPolicy getLocationPolicy(Context context) {
        return new PolicyStore(context).getLocationPolicy();
    }

    /**
     * Reads in 16 KiB chunks and never returns null. A missing file returns an empty array without
     * logging; any other I/O error logs code 5001 and returns whatever bytes were read before it.
     */
    public static byte[] readFileBytes(Context context, String fileName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean isSucceed = false;
        InputStream is = null;
        try {
            is = context.openFileInput(fileName);
            byte[] buffer = new byte[16384];
            while (true) {
                int length = is.read(buffer, 0, buffer.length);
                if (length == -1) {
                    break;
                }
                baos.write(buffer, 0, length);
            }
            baos.flush();
            isSucceed = true;
        } catch (UnsupportedEncodingException e) {
        } catch (FileNotFoundException e2) {
            isSucceed = true;
        } catch (IOException e3) {
        }
        if (!isSucceed) {
            writeLog(context, "5001", fileName);
        }
        byte[] ret = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e4) {
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e5) {
            }
        }
        return ret;
    }

    /**
     * True when the text contains at least one character matching \d, which by default in Java
     * matches ASCII digits; a null argument throws.
     */
    public static boolean containsDigit(String data) {
        Pattern pattern = Pattern.compile("\\d");
        Matcher matcher = pattern.matcher(data);
        return matcher.find();
    }

    /**
     * "ap" when the caller passes true, otherwise "po" in a work profile and "sa" elsewhere; the
     * result becomes the prefix of stored log codes.
     */
    public static String getDeviceTypeCode(Context context, boolean isAppProcess) {
        if(isAppProcess){
            return "ap";
        }
        if(new DevicePolicyController(context).isWorkProfile()){
            return "po";
        }
        return "sa";
    }

    /**
     * The boolean selects MODE_APPEND when true and MODE_PRIVATE, which replaces the file, when
     * false. A failed write logs code 5002 with the file name and returns false. Logging goes to
     * SppmLogDao rather than back through this method, so a failure cannot recurse here.
     */
    public static boolean writeFileBytes(Context context, String fileName, byte[] byteData, boolean isLua) {
        FileOutputStream fos = null;
        boolean isSucceed = false;
        try {
            if (isLua) {
                fos = context.openFileOutput(fileName, Context.MODE_APPEND);
            } else {
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            }
            fos.write(byteData);
            isSucceed = true;
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        } catch (IOException e2) {
            Logger.errorStackTrace(e2);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
        if (!isSucceed) {
            writeLog(context, "5002", fileName);
        }
        return isSucceed;
    }

    public static boolean containsLetter(String data) {
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(data);
        return matcher.find();
    }

    /**
     * Formats the file's last-modified time in the default time zone; a missing file gives 0, for
     * example "1970/01/01 09:00:00" on a device set to Tokyo time.
     */
    private static String formatFileDate(File file) {
        Date d = new Date(file.lastModified());
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(d);
    }

    /**
     * Starts from the Shift_JIS contents of "sppm_log.txt" and, when a work profile exists and its
     * client connects, appends that profile's status between WP_ERROR_LOG-START and
     * WP_ERROR_LOG-END markers. A RemoteException or empty status adds nothing.
     */
    public static String buildErrorLog(Context context) {
        StringBuilder sb = new StringBuilder(readFileShiftJis(context, "sppm_log.txt"));
        if (new DevicePolicyController(context).hasWorkProfile()) {
            CompWpClient wpClient = CompWpClient.connect(context);
            if (wpClient != null) {
                String wpLog = "";
                try {
                    wpLog = wpClient.getStatus();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }  finally {
                    if (!TextUtils.isEmpty(wpLog)) {
                        sb.append("[WP_ERROR_LOG-START]").append("\n").append(wpLog).append("\n").append("[WP_ERROR_LOG-END]").append("\n");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Picks the message in priority order: on API 26 or later, a locked state selects one of two
     * lock texts by owner status, with the stored lock message on a new line; otherwise, if a
     * location policy exists, the location permission state selects a text, with ALLOW changing it
     * only while DynamicLocationLogPolicy is in operation. Tapping opens SPPM_Setup on top of a
     * cleared task.
     */
    public static Notification buildNotification(Context context) {
        String message = context.getString(2131755451);
        DevicePolicyController devicePolicyController = new DevicePolicyController(context);
        LockStateManager lockStateManager = new LockStateManager(context);
        LocationPolicy locationPolicy = getLocationPolicy(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && lockStateManager.isLockedState()) {
            message = context.getString(devicePolicyController.isDeviceOrProfileOwner() ? 2131755285 : 2131755284);
            String lockMessage = lockStateManager.getLockMessage();
            if (!TextUtils.isEmpty(lockMessage)) {
                message = message + "\n" + lockMessage;
            }
        } else if (locationPolicy != null) {
            DynamicLocationInfo locationInfo = new DynamicLocationInfo(context);
            PermissionStatus status = locationInfo.getRequestState();
            switch (status) {
                case DISALLOW:
                case ANSWER_YET:
                    message = context.getString(2131755151);
                    break;
                case ALLOW:
                    if (DynamicLocationLogPolicy.isPolicyInOperation()) {
                        message = context.getString(2131755172);
                    }
                    break;
                default:
                    break;
            }
        }
        Intent intent = new Intent(context, SPPM_Setup.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return buildNotificationWithIntent(context, intent, 0, message, ChannelType.PRIMARY.getChannelId(), 0);
    }

    /**
     * Resolves the fixed package list to PackageInfo objects, leaving out names that are not
     * installed.
     */
    private static List getPreinstalledPackages(PackageManagerWrapper packageManager) {
        List results = new ArrayList();
        for (String pkg : (List<String>) excludedPackages) {
            PackageInfo pkgInfo = packageManager.getPackageInfo(pkg, 0);
            if (pkgInfo != null) {
                results.add(pkgInfo);
            }
        }
        return results;
    }

    public static String readFile(Context context, String fileName) {
        return readFileShiftJis(context, fileName);
    }

    /**
     * Wraps the intent in a PendingIntent with the given request code and flags, and shows the
     * message both as content text and expanded big text. Assigning notification.flags after build
     * replaces whatever flags the builder had set instead of adding to them.
     */
    public static Notification buildNotificationWithIntent(Context context, Intent intent, int requestCode, String message, String channelId, int pendingFlags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, pendingFlags);
        NotificationCompat.Builder contentBuilder = new NotificationCompat.Builder(context, channelId);
        contentBuilder.setContentIntent(pendingIntent);
        contentBuilder.setTicker(context.getString(2131755373));
        contentBuilder.setSmallIcon(2131230919);
        contentBuilder.setContentTitle(context.getString(2131755086));
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(message);
        contentBuilder.setStyle(bigStyle);
        contentBuilder.setContentText(message);
        contentBuilder.setWhen(System.currentTimeMillis());
        contentBuilder.setAutoCancel(false);
        Notification notification = contentBuilder.build();
        notification.flags = 2;
        return notification;
    }

    public static AppCallPolicy getAppCallPolicyOrDefault(Context context) {
        AppCallPolicy appCallPolicy = getAppCallPolicy(context);
        if (appCallPolicy == null) {
            return new AppCallPolicy();
        }
        return appCallPolicy;
    }

    /**
     * Reads another package's "k2fmee.log" through a restricted package context and keeps lines
     * whose leading timestamp, up to the first comma, is later than the last sent time. label
     * receives those lines and size the newest timestamp seen, or the old one when nothing is
     * newer. For example with stored t0 and lines at t1 > t0 and t2 < t0, only the t1 line is kept
     * and size becomes t1. Any failure is logged and leaves the result in its initial state.
     */
    public static LabeledSize readFileManagerLog(Context context) {
        LabeledSize result = new LabeledSize();
        ConnectPreferences connectPreferences = new ConnectPreferences(context);
        long ts = connectPreferences.getK2fmeeLogSendTs();
        long now = ts;
        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            in = context.createPackageContext("jp.co.tshworld.k2filemanageree.axsm", Context.CONTEXT_RESTRICTED).openFileInput("k2fmee.log");
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder("");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ENGLISH);
            while (true) {
                String data = reader.readLine();
                if (data == null) {
                    break;
                }
                int index = data.indexOf(",");
                if (index > 0) {
                    long time = dateFormat.parse(data.substring(0, index)).getTime();
                    if (time > ts) {
                        sb.append(data);
                        sb.append("\n");
                        if (time > now) {
                            now = time;
                        }
                    }
                }
            }
            result.label = sb.toString();
            result.size = now;
            reader.close();
        } catch (Exception e) {
            Logger.errorStackTrace(e);
        } finally {
            closeQuietly(reader);
            closeQuietly(in);
        }
        return result;
    }

    public static void deleteLogFile(Context context) {
        context.deleteFile("sppm_log.txt");
    }

    public static CertPolicy getCertPolicyOrDefault(Context context) {
        CertPolicy certPolicy = getCertPolicy(context);
        if (certPolicy == null) {
            return new CertPolicy(context);
        }
        return certPolicy;
    }

    /**
     * Removes one pair of surrounding double quotes, as in "\"office\"" becoming "office"; below
     * API 17 the value is returned unchanged. A null value throws.
     */
    public static String stripQuotes(String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && value.startsWith("\"")
                && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * Returns false when no file of that name exists, and otherwise the result of deleteFile.
     */
    public static boolean deleteFileIfExists(Context context, String fileName) {
        boolean deleted = false;
        String[] fileList = context.fileList();
        for (String name : fileList) {
            if (name.equals(fileName)) {
                deleted = context.deleteFile(fileName);
                break;
            }
        }
        return deleted;
    }

    public static DevEncryptionPolicy getDevEncryptionPolicyOrDefault(Context context) {
        DevEncryptionPolicy policy = new PolicyStore(context).getDevEncryptionPolicy();
        if (policy == null) {
            return new DevEncryptionPolicy();
        }
        return policy;
    }

    public static void startLinkageServices(Context context) {
        LinkagePreferences linkagePreferences = new LinkagePreferences(context);
        if (linkagePreferences.isLinkageResendStatus()) {
            LinkageStatusService.resendStatus(context);
        }
        if (linkagePreferences.isSnbrResendLog()) {
            SnbrService.resendLog(context);
        }
        if (linkagePreferences.isScbrResendLog()) {
            ScbrService.resendLogs(context);
        }
    }

    /**
     * Deletes depth first; only the top-level delete result is returned, so a child that fails to
     * delete shows up as the parent's delete failing.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static DevPolicy getDevPolicyOrDefault(Context context) {
        DevPolicy devPolicy = getDevPolicy(context);
        if (devPolicy == null) {
            return new DevPolicy();
        }
        return devPolicy;
    }

    /**
     * Serializes to name + ".dat", replacing any earlier file; any exception is printed and false
     * returned, and errors are rethrown after the streams are closed.
     */
    private static boolean writeObjectFile(Context context, Object object, String name) {
        FileOutputStream out = null;
        ObjectOutputStream oos = null;
        boolean isSucceed = false;
        try {
            out = context.openFileOutput(name + ".dat", 0);
            oos = new ObjectOutputStream(out);
            oos.writeObject(object);
            isSucceed = true;
            try {
                oos.close();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ee2) {
                    ee2.printStackTrace();
                }
            }
            return isSucceed;
        } catch (Exception e) {
            e.printStackTrace();
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ee22) {
                    ee22.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ee222) {
                    ee222.printStackTrace();
                }
            }
            return isSucceed;
        } catch (Throwable th) {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ee2222) {
                    ee2222.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ee22222) {
                    ee22222.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Returns false when the path does not exist; otherwise removes children recursively and
     * reports whether the path itself was deleted.
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static EmergencyPolicy getEmergencyPolicyOrDefault(Context context) {
        EmergencyPolicy policy = getEmergencyPolicy(context);
        if (policy == null) {
            return new EmergencyPolicy();
        }
        return policy;
    }

    /**
     * Written to "LinkageStatus.dat", the same name readLinkageStatus reads back.
     */
    public static boolean saveLinkageStatus(Context context, LinkageStatus status) {
        return writeObjectFile(context, status, "LinkageStatus");
    }

    /**
     * Keeps a child only when it is a directory with the given name; files of that name are
     * deleted. Because a kept child leaves the directory non-empty, the final delete then fails
     * and false is returned.
     */
    public static boolean deleteDirExcept(String dirPath, String exceptName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!child.isDirectory() || !child.getName().equals(exceptName)) {
                        deleteRecursively(child);
                    }
                }
            }
        }
        return dir.delete();
    }

    public static NoAuthPolicy getNoAuthPolicyOrDefault(Context context) {
        NoAuthPolicy policy = new PolicyStore(context).getNoAuthPolicy();
        if (policy == null) {
            return new NoAuthPolicy();
        }
        return policy;
    }

    /**
     * Logs 3700 with the number read into SimInfo on success, 3701 when the SIM is absent or the
     * telephony state is illegal, and 3702 when writing the file fails.
     */
    public static void saveSimInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            SimInfo simInfo = new SimInfo(tm);
            writeSimInfo(context, simInfo);
            writeLog(context, "3700", simInfo.getTelNumber());
        } catch (SimAbsentException | IllegalStateException e) {
            writeLog(context, "3701", null);
        } catch (IOException e2) {
            writeLog(context, "3702", null);
        }
    }

    /**
     * Keeps children whose name matches either argument, file or directory; when anything is kept,
     * the directory is not empty and the final delete returns false.
     */
    public static boolean deleteDirectoryTree(String dirPath, String keepName1, String keepName2) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!child.getName().equals(keepName1) && !child.getName().equals(keepName2)) {
                        deleteRecursively(child);
                    }
                }
            }
        }
        return dir.delete();
    }

    public static NoConnectPolicy getNoConnectPolicyOrDefault(Context context) {
        NoConnectPolicy policy = new PolicyStore(context).getNoConnectPolicy();
        if (policy == null) {
            return new NoConnectPolicy();
        }
        return policy;
    }

    /**
     * Overwrites "sim_info.dat" with the serialized SimInfo; write errors propagate to
     * saveSimInfo, which logs them.
     */
    private static void writeSimInfo(Context context, SimInfo simInfo) throws IOException {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = context.openFileOutput("sim_info.dat", 0);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(simInfo);
        } finally {
            closeQuietly(objectOutputStream);
            closeQuietly(fileOutputStream);
        }
    }

    public static void deleteFileNamed(Context context, String fileName) {
        context.deleteFile(fileName);
    }

    public static PassPolicy getPassPolicyOrDefault(Context context) {
        PassPolicy policy = getPassPolicy(context);
        if (policy == null) {
            return new PassPolicy();
        }
        return policy;
    }

    /**
     * Writes the ciphertext first and the key only if that succeeded, logging 3300 after both. If
     * the key write fails, the new data file sits beside the previous key, readCallCtrl's
     * decryption then yields an empty string, and 3301 is logged.
     */
    public static void saveCallCtrl(Context context, byte[] byteData) {
        ByteArrayPair callCtrl = encryptDes(byteData);
        if (callCtrl.first == null) {
            return;
        }
        boolean isOk = writeFileBytes(context, "sppmcallctrl.lst", callCtrl.first, false);
        if (isOk) {
            isOk = writeFileBytes(context, "call_ctrl.key", callCtrl.second, false);
        }
        if (isOk) {
            writeLog(context, "3300", "");
        }
    }

    /**
     * The && short-circuits: the key file is deleted only when the data file existed and was
     * deleted, and the result is true only if both deletions happened.
     */
    public static boolean deleteCallCtrl(Context context) {
        return deleteFileIfExists(context, "sppmcallctrl.lst") && deleteFileIfExists(context, "call_ctrl.key");
    }

    public static PermissionPolicy getPermissionPolicyOrDefault(Context context) {
        PermissionPolicy policy = getPermissionPolicy(context);
        if (policy == null) {
            return new PermissionPolicy();
        }
        return policy;
    }

    /**
     * Replaces the whole Wi-Fi control file; the name keeps the trailing space that readWifiCtrl
     * and deleteWifiCtrl use.
     */
    public static void saveWifiCtrl(Context context, byte[] byteData) {
        writeFileBytes(context, "wifictrl.lst ", byteData, false);
    }

    public static boolean deleteUrlCtrl(Context context) {
        return deleteFileIfExists(context, "sppmurlctrl.lst");
    }

    public static SystemPolicy getSystemPolicyOrDefault(Context context) {
        SystemPolicy policy = getSystemPolicy(context);
        if (policy == null) {
            return new SystemPolicy();
        }
        return policy;
    }

    /**
     * Both tasks are queued before start is called, so they are in the queue when the manager
     * begins.
     */
    public static void initEsdk(Context context) {
        EsdkManager.enqueue(new RestrictionApplier(context));
        EsdkManager.enqueue(new InstallerModeTask(context));
        EsdkManager.start(context);
    }

    public static boolean deleteWifiCtrl(Context context) {
        return deleteFileIfExists(context, "wifictrl.lst ");
    }

    /**
     * Returns an empty string when either package lookup fails, which buildAppListReport uses to
     * skip the row; unlike the first report passes, the flag column here is "1" for apps with the
     * 0x40000 flag and "0" otherwise.
     */
    private static String buildPackageRow(PackageManagerWrapper packageManager, String packageName) {
        PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 8192);
        if (pkgInfo == null) {
            return "";
        }
        ApplicationInfo info = pkgInfo.applicationInfo;
        String label = info.loadLabel(packageManager.getPackageManager()).toString();
        if (label.contains("\n")) {
            label = label.replace("\n", "");
        }
        if (label.contains("\u200b")) {
            label = label.replaceAll("\u200b", "");
        }
        String pkg = info.packageName;
        PackageInfo versionInfo = packageManager.getPackageInfo(pkg, 0);
        if (versionInfo == null) {
            return "";
        }
        String versionName = versionInfo.versionName;
        File file = new File(info.publicSourceDir);
        String time = formatFileDate(file);
        String flag = "0";
        if ((info.flags & 0x40000) != 0) {
            flag = "1";
        }
        return formatCsvRow(label, pkg, versionName, time, flag);
    }

    /**
     * Queues PolicyApplier and starts the manager only when this app is not device owner.
     */
    public static void initSharpSdkIfNeeded(Context context) {
        if (!new DevicePolicyController(context).isDeviceOwner()) {
            SHsdkManager.submitCommand(new PolicyApplier(context));
            SHsdkManager.start(context);
        }
    }

    /**
     * Returns quietly when the connection info is null or fetching it throws; otherwise the
     * network is checked and possibly disabled by disableWifiIfUnknown.
     */
    public static void disableCurrentWifi(Context context) {
        WifiInfo connectionInfo;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        disableWifiIfUnknown(context, wifiManager, connectionInfo);
    }

    /**
     * Returns the loaded label, or "" when the package is not found.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManagerWrapper packageManager = new PackageManagerWrapper(context);
        PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
        if (pkgInfo != null) {
            return pkgInfo.applicationInfo.loadLabel(packageManager.getPackageManager()).toString();
        }
        return "";
    }

    /**
     * Queues RemoveAdminCommand and starts the manager unconditionally.
     */
    public static void initSharpSdkFallback(Context context) {
        SHsdkManager.submitCommand(new RemoveAdminCommand(context));
        SHsdkManager.start(context);
    }

    public static void disableWifiNetwork(Context context, WifiInfo connectionInfo) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (connectionInfo == null) {
            return;
        }
        disableWifiIfUnknown(context, wifiManager, connectionInfo);
    }

    /**
     * Returns the version name, or "" when the package is not found; the version name itself can
     * be null.
     */
    public static String getAppVersion(Context context, String packageName) {
        PackageManagerWrapper packageManager = new PackageManagerWrapper(context);
        PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
        if (pkgInfo != null) {
            return pkgInfo.versionName;
        }
        return "";
    }

    /**
     * Starts exactly one foreground service, chosen by whether this is a work profile.
     */
    public static void startForegroundByMode(Context context) {
        DevicePolicyController devicePolicyController = new DevicePolicyController(context);
        if (!devicePolicyController.isWorkProfile()) {
            ForegroundService.start(context);
        } else {
            ForegroundServiceForWp.start(context);
        }
    }

    /**
     * Disables the current network only when the unquoted SSID is non-null, PolicyUtils.isListed
     * rejects the SSID/BSSID pair, and Wi-Fi is enabled. A network ID of -1 is skipped because
     * there is no configured network to disable.
     */
    public static void disableWifiIfUnknown(Context context, WifiManager wifiManager, WifiInfo wifiInfo) {
        String ssid = wifiInfo.getSSID();
        String bssid = wifiInfo.getBSSID();
        String cleanedSsid = stripQuotes(ssid);
        if (!(cleanedSsid == null || PolicyUtils.isListed(context, cleanedSsid, bssid)) && wifiManager.isWifiEnabled()) {
            int networkId = wifiInfo.getNetworkId();
            if (networkId != -1) {
                wifiManager.disableNetwork(networkId);
            }
        }
    }

    /**
     * Uses a HashSet, so each package appears once in an order that is not defined. Enabled widget
     * receivers come first; in the second query, only receivers whose whole application is
     * disabled are added. A null context or null query result returns what was gathered so far.
     */
    private static List getAppWidgetPackages(Context context) {
        Set<String> packages = new HashSet();
        if (context == null) {
            return new ArrayList(packages);
        }
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
        PackageManagerWrapper packageManager = new PackageManagerWrapper(context);
        List resolves = packageManager.queryBroadcastReceivers(intent, 0);
        if (resolves == null) {
            return new ArrayList(packages);
        }
        for (ResolveInfo resolve : (List<ResolveInfo>) resolves) {
            if (resolve.activityInfo != null) {
                packages.add(resolve.activityInfo.packageName);
            }
        }
        List disabled = packageManager.queryBroadcastReceivers(intent, PackageManager.MATCH_DISABLED_COMPONENTS);
        if (disabled == null) {
            return new ArrayList(packages);
        }
        for (ResolveInfo resolve : (List<ResolveInfo>) disabled) {
            if (!(resolve.activityInfo == null || resolve.activityInfo.applicationInfo.enabled)) {
                packages.add(resolve.activityInfo.packageName);
            }
        }
        return new ArrayList(packages);
    }

    /**
     * Outside a work profile this starts ForegroundService and retries: the check runs with i = 0,
     * 1 and 2, starting the service again after each failed check, and at i = 2 it proceeds
     * regardless. That gives at most three start calls, and startServices always receives true.
     * Location, message, permission and application tasks follow.
     */
    public static void startAllServices(Context context) {
        boolean isForegroundUp;
        DevicePolicyController devicePolicyController = new DevicePolicyController(context);
        if (!devicePolicyController.isWorkProfile()) {
            ForegroundService.start(context);
            isForegroundUp = false;
            for (int i = 0; !isForegroundUp; i++) {
                if (isForegroundServiceRunning(context) || i >= 2) {
                    startServices(context, true);
                    isForegroundUp = true;
                } else {
                    ForegroundService.start(context);
                }
            }
            // The dynamic location policy is applied when a location policy is stored and removed
            // otherwise, so a deleted policy stops the dynamic logging on the next start.
            if (getLocationPolicy(context) != null) {
                DynamicLocationLogPolicy.apply(context);
            } else {
                DynamicLocationLogPolicy.remove(context);
            }
            // A saved dynamic location state means a location report is still pending, so it is
            // sent now.
            if (!TextUtils.isEmpty(new DynamicLocationState(context).readState())) {
                LocationEntryRequest.sendLocation(context);
            }
            // The message service starts only when at least one delivered message still has the
            // "wait" show state.
            if (!new DeliveryMessageDao(context).noneWithShowState("wait")) {
                MessageReceiveService.start(context);
            }
            PermissionsService.start(context);
            SppmApplication application = (SppmApplication) context.getApplicationContext();
            application.scheduleDeferredTask();
            application.startBackgroundThread();
        } else {
            startWpServices(context);
        }
    }

    /**
     * Replaces "&" before the quotes so the "&" of "&quot;" is not escaped again; for example
     * a"b&c becomes a&quot;b&amp;c. Null and empty strings are returned unchanged.
     */
    private static String escapeXml(String value) {
        return !TextUtils.isEmpty(value) ? value.replaceAll("&", "&amp;").replaceAll("\"", "&quot;") : value;
    }

    /**
     * Maps launcher and home resolves to package names, keeping duplicates; getLaunchablePackages
     * removes these names from the full package list.
     */
    public static List getLauncherPackages(PackageManagerWrapper packageManager) {
        List results = new ArrayList();
        Iterator it = getLauncherResolves(packageManager).iterator();
        while (it.hasNext()) {
            results.add(((ResolveInfo) it.next()).activityInfo.packageName);
        }
        return results;
    }

    /**
     * Starts device control, password, polling and app-call services with the foreground flag,
     * then applies or removes location logging according to the stored emergency location command.
     * Application restriction is applied when a policy with ID 1 is stored, call restriction every
     * time. When screenshots are not allowed, the eraser starts unless the screen-capture provider
     * is active and the app is an enterprise admin; when allowed, the eraser is stopped.
     */
    private static void startServices(Context context, boolean foregroundRunning) {
        DeviceControlService.startDeviceControlWith(context, foregroundRunning);
        PasswordPolicyService.start(context, foregroundRunning);
        PollingService.startObservedWith(context, foregroundRunning);
        AppCallService.startIfConfigured(context, foregroundRunning);
        if (new EmergencyCommandInfo(context).getLocationCommand().equals(LocationAction.LOCATE)) {
            LocationLogPolicy.apply(context);
        } else {
            LocationLogPolicy.remove(context);
        }
        if (new PolicyRepository(context).loadPolicy(1L) != null) {
            RestrictAppPolicy.apply(context);
        }
        RestrictCallPolicy.apply(context);
        if (!getDevPolicyOrDefault(context).isAllowScreenshots()) {
            boolean createIsSucceeded;
            KioskStatusProvider kioskStatusProvider = GalaxyModFlags.setScreenCapture;
            SppmApplication app = (SppmApplication) context.getApplicationContext();
            createIsSucceeded = kioskStatusProvider.isActive() && app.isEnterpriseAdmin();
            if (!createIsSucceeded) {
                ScreenshotsEraser.startChecked(context, foregroundRunning);
            }
        } else {
            ScreenshotsEraser.stop(context);
        }
    }

    /**
     * 独自ポリシーモードかどうか。
     * Android 5.0 より前 (デバイスオーナー/プロファイルオーナーのない OS) では、
     * ポリシー応答を PolicyApplyRequest で端末管理者として適用する。
     */
    public static boolean isOriginalPolicyMode(Context context) {
        // The context is not used; the answer depends only on the API level, for example true on
        // API 19 and false on API 21.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 保存済みのポリシーを端末へ適用し直す。
     */
    public static void applyPolicies(Context context) {
        // A DevPolicy default is applied when none is stored, and the services started afterwards
        // run against that state.
        new DevicePolicyController(context).applyDevicePolicy(context, getDevPolicyOrDefault(context));
        startAllServices(context);
    }

    /**
     * 設定永続情報の初期化: すべての設定ファイルと保存済みポリシー、制御リストを消去する。
     */
    public static void clearPersistentInfo(Context context) {
        // Clears every preference group enumerated by PreferenceInfoType, then the stored policy
        // file and the three control lists.
        for (PreferenceInfoType type : PreferenceInfoType.values()) {
            type.createPolicy(context).clear2();
        }
        deleteFileIfExists(context, "policy.dat");
        deleteCallCtrl(context);
        deleteWifiCtrl(context);
        deleteUrlCtrl(context);
    }

    /**
     * セーフモードで起動された場合: セーフモードによるロック要求 (REQUIRED_LOCK_BY_SAFE_MODE) を保存する。
     * ロックは画面点灯時の LockStateManager.relockIfRequired で行われる。
     */
    public static void onSafeModeDetected(Context context) {
        // Stores the safe-mode lock request through LockStateManager; the lock itself happens
        // later, as the existing comment above explains.
        new LockStateManager(context).applyPolicy(LockRequestType.SAFE_MODE);
    }

    /**
     * 登録情報 (グループキー、ライセンスキー、接続先) をバックアップファイルへ書き出す。
     */
    public static void persistKeys(Context context) {
        DeviceInfoPrefs deviceInfo = new DeviceInfoPrefs(context);
        // Setting each key to its own current value and then committing re-persists it through
        // commit2 without changing the value.
        deviceInfo.setGroupKey(deviceInfo.getGroupKey());
        deviceInfo.commit2();
        ServerInfo serverInfo = new ServerInfo(context);
        serverInfo.setServerAddress(serverInfo.getServerAddress());
        serverInfo.commit2();
    }

    /**
     * 暗号化用の鍵 (ENCRYPTION_KEY_FILE) が作成済みかどうか。
     */
    public static boolean isEncryptionKeyCreated(Context context) {
        // Checks the app's private files directory for the key file written by
        // createEncryptionKey.
        return context.getFileStreamPath(ENCRYPTION_KEY_FILE).exists();
    }

    /**
     * 暗号化用の鍵 (AES 128 ビット) を作成してアプリ専用領域に保存する。
     */
    public static void createEncryptionKey(Context context) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128, new SecureRandom());
            // Writes a fresh 128-bit key with replace mode, so calling this again replaces the old
            // key and anything encrypted with it can no longer be decrypted with the new one. A
            // write failure is logged by writeFileBytes as code 5002.
            writeFileBytes(context, ENCRYPTION_KEY_FILE, generator.generateKey().getEncoded(), false);
        } catch (NoSuchAlgorithmException e) {
            Logger.errorStackTrace(e);
        }
    }

    /**
     * Shared by isEncryptionKeyCreated and createEncryptionKey so both refer to the same file.
     */
    private static final String ENCRYPTION_KEY_FILE = "encryption.key";

    /**
     * プッシュ登録を行わない状態か (キッティング中はトークンを送らない)。
     */
    public static boolean shouldSkipPushRegistration(Context context) {
        // True while the kitting flag is set in DeviceInfoPrefs.
        return new DeviceInfoPrefs(context).isKittingFlg();
    }

    /**
     * 許可アプリから除外するパッケージ名の一覧。
     */
    public static List getExcludedPackages(Context context) {
        // The context is not used; a mutable copy is returned because the backing list is
        // fixed-size.
        return new ArrayList(excludedPackages);
    }

    /**
     * リンク (URL や電話番号など) を開く Intent。開けるアプリがない場合は null。
     */
    public static Intent createLinkIntent(Context context, CharSequence link) {
        // The link is trimmed before parsing; null is returned when no activity resolves the VIEW
        // intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString().trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    /**
     * ファイルを複製する (複製先は上書き)。
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        // The source stream is opened before the try, so a missing source throws
        // FileNotFoundException before the destination is created or truncated. Unlike moveFile,
        // the source is kept.
        FileInputStream in = new FileInputStream(srcFile);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            copyChannel(in, out);
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * ボリュームを強制的にアンマウントする。
     */
    public static void forceUnmount(String path) {
        // Passes true as the force argument to VolumeManager's unmountVolume for the given path.
        jp.co.quarorex.sppm.storage.VolumeManager.getInstance().unmountVolume(path, true);
    }
}
