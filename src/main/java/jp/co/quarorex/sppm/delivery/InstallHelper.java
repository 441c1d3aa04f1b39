/*
 * Supplies static helpers for the delivery flow. They pick an installer activity for an APK,
 * stream an APK into a PackageInstaller session, read package details and labels from an archive
 * and check install permission. They also parse a recipe text into a RecipeInfo plus per-file
 * InstallationInfo entries, which are written to DeliveryStore. The helpers keep no state of their
 * own; buildInstallIntent and the foreground checks share only the two constant lists.
 * parseRecipeFromPart cuts the recipe section out of a multipart body and hands it to parseRecipe,
 * the one helper here that writes to the store.
 */
package jp.co.quarorex.sppm.delivery;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.lib.android.util.EliminatePackage;
import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.install.ApkInstallIntents;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.XperiaPolicyController;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;
import jp.co.quarorex.sppm_setup.ChannelType;
import jp.co.quarorex.sppm_setup.R;

public class InstallHelper {

    /**
     * Installer package names, in the order buildInstallIntent tries them. isInstallerForeground
     * also matches the latest usage event's package against this list.
     */
    private static final List<String> installerPackages = Arrays.asList(
            "com.android.packageinstaller",
            "com.google.android.packageinstaller"
    );

    /**
     * Fully qualified activity class names that isSettingsForeground compares with the latest
     * usage event's class name, not with its package.
     */
    private static final List<String> settingsActivities = Arrays.asList(
            "com.android.settings.Settings$ManageExternalSourcesActivity",
            "com.android.settings.SubSettings"
    );

    /**
     * Returns the install intent pinned to the first installer package that AppLaunchGuard can
     * resolve. If none resolves, the intent has no package, so the system picks a handler.
     */
    public static Intent buildInstallIntent(Context context, File file) {
        Intent intent = ApkInstallIntents.createInstallIntent(context, file, "jp.co.quarorex.sppm_setup");
        AppLaunchGuard guard = new AppLaunchGuard(context);
        // this model tries the Google package installer first
        if (Build.MODEL.equals("G1701")) {
            intent.setPackage("com.google.android.packageinstaller");
            if (guard.canResolveIntent(intent)) {
                return intent;
            }
        }
        // On the hard-coded model, this loop runs only after its first try failed, and it tries
        // both packages again in list order.
        for (String pkg : installerPackages) {
            intent.setPackage(pkg);
            if (guard.canResolveIntent(intent)) {
                return intent;
            }
        }
        // Clearing the package is needed because the loop leaves the last tried package on the
        // intent. Without it, the fallback intent would still target an installer that could not
        // be resolved.
        intent.setPackage(null);
        return intent;
    }

    //region Utilities

    public static Intent unknownSourcesIntent(int osLevel) {
        // API level 26 and up has a per-app unknown-sources screen; older levels only offer the
        // general security settings.
        Intent intent = (osLevel >= 26) ?
                new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES) :
                new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this intent from a non-activity Context, such
        // as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Builds the ongoing notification whose tap starts DeliveryService. count both selects the
     * plural form and fills it in, so a count of 3 picks the plural text with 3 inserted.
     */
    static Notification buildNotification(Context context, int count) {
        String title = context.getString(R.string.sppm_install_notification_title);
        String text = context.getResources().getQuantityString(
                R.plurals.sppm_install_notification_message, count, count);
        Intent i = new Intent(context, DeliveryService.class);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so the
        // notification always carries a fresh one.
        PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification n = new NotificationCompat.Builder(context, ChannelType.PRIMARY.getChannelId())
                .setContentIntent(pi).setTicker(text)
                .setSmallIcon(R.drawable.stat_sppm).setContentTitle(title).setContentText(text)
                .setWhen(System.currentTimeMillis()).setAutoCancel(false)
                .build();
        // Plain assignment replaces every flag the builder set with FLAG_NO_CLEAR alone, which
        // keeps the user from clearing the notification.
        n.flags = Notification.FLAG_NO_CLEAR;
        return n;
    }

    /**
     * Chooses the unit by the thresholds 1024 and 1048576 and rounds half up to one decimal. For
     * example, 1023 gives "1023 Byte", 1536 / 1024 = 1.5 gives "1.5 KByte", and 1572864 gives "1.5
     * MB".
     */
    public static String formatSize(long size) {
        if (1024 > size) {
            return String.valueOf(size) + " Byte";
        } else if (1048576 > size) {
            // The BigDecimal is built from the double's string form, so rounding applies to the
            // printed decimal rather than to the exact binary fraction.
            BigDecimal bd = new BigDecimal(String.valueOf(size / 1024d));
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(bd.doubleValue()) + " KByte";
        } else {
            BigDecimal bd = new BigDecimal(String.valueOf(size / 1024d / 1024d));
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(bd.doubleValue()) + " MB";
        }
    }

    /**
     * Reads the package name and version from the APK at info.getApkFile. If the archive cannot be
     * read, it sets an empty package name, versionCode -1 and a null versionName instead.
     */
    public static void fillPackageInfo(Context context, InstallationInfo info) {
        PackageManagerWrapper pm = new PackageManagerWrapper(context);
        File file = info.getApkFile(context);
        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (packageInfo != null) {
            info.packageName = packageInfo.packageName;
            info.versionCode = packageInfo.versionCode;
            info.versionName = packageInfo.versionName;
        } else {
            info.packageName = "";
            info.versionCode = -1;
            info.versionName = null;
        }
    }

    /**
     * Loads the label from the APK's own resources. It adds the APK path to an AssetManager
     * through reflection and wraps that manager in a Resources object that uses this context's
     * display metrics and configuration.
     */
    private static CharSequence loadAppLabel(Context context, ApplicationInfo pInfo, File apk) {
        final String apkPath = apk.getAbsolutePath();
        final Resources res = context.getResources();
        AssetManager assmgr;
        try {
            // A new AssetManager keeps the APK apart from the app's own assets. If reflection
            // fails, the app's own AssetManager is used and the APK path is added to it.
            assmgr = AssetManager.class.newInstance();
        } catch (Exception e) {
            assmgr = res.getAssets();
        }
        EliminatePackage.invokeMethod(assmgr, "addAssetPath", new Class[]{String.class}, new Object[]{apkPath});
        Resources r2 = new Resources(assmgr, res.getDisplayMetrics(), res.getConfiguration());
        CharSequence label = null;
        // A labelRes of 0 means there is no label resource. A missing resource is ignored so that
        // the fallbacks below apply.
        if (pInfo.labelRes != 0) {
            try {
                label = r2.getText(pInfo.labelRes);
            } catch (Resources.NotFoundException e) {
                // ignored
            }
        }
        // The fallback order is the non-localized label first, then the package name.
        if (label == null) {
            label = (pInfo.nonLocalizedLabel != null) ? pInfo.nonLocalizedLabel : pInfo.packageName;
        }
        return label;
    }

    /**
     * Starts from info.packageName, so an archive that cannot be read returns that name unchanged.
     */
    static String getAppLabel(Context context, InstallationInfo info) {
        String label = info.packageName;
        PackageManagerWrapper pm = new PackageManagerWrapper(context);
        File file = info.getApkFile(context);
        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (packageInfo != null) {
            label = loadAppLabel(context, packageInfo.applicationInfo, file).toString();
        }
        return label;
    }

    /**
     * Returns the latest usage event of the last 60 seconds (1000 * 60 ms), as reported by
     * PolicyUtils2.
     */
    private static UsageEvents.Event queryRecentEvent(Context context) {
        return PolicyUtils2.getLatestUsageEvent(context,
                System.currentTimeMillis() - (1000 * 60),
                System.currentTimeMillis());
    }

    /**
     * Looks up the text after the last dot: "app.apk" looks up "apk" and "a.tar.gz" looks up "gz".
     * A name with no dot, or with only a leading dot such as ".apk", gives null, as does an
     * extension the map does not know.
     */
    public static String getMimeType(String name) {
        String mimeType = null;
        int mimeIndex = name.lastIndexOf(".");
        String mimeExt =  mimeIndex > 0 ? name.substring(mimeIndex + 1) : null;
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        if (mimeExt != null) {
            mimeType = mime.getMimeTypeFromExtension(mimeExt);
        }
        return mimeType;
    }

    /**
     * Takes the text after the name="apkrecipe" token up to the first "--" and drops the one
     * character just before it. For example, if the text after the token is a line break,
     * POLICYID=A, another line break and then --b, end is 12 and the final line break is cut off.
     * Returns false when either marker is missing.
     */
    public static boolean parseRecipeFromPart(String part, Context context) {
        String token = "name=\"apkrecipe\"";
        int start = part.indexOf(token);
        if (start < 0) {
            return false;
        }
        start += token.length();
        String sub = part.substring(start);
        int end = sub.indexOf("--");
        if (end < 0) {
            return false;
        }
        return parseRecipe(context, sub.substring(0, end - 1));
    }

    /**
     * On API 26 and up this asks the package manager whether the app may request installs. Older
     * levels read the global INSTALL_NON_MARKET_APPS setting, where any value above 0 counts as
     * allowed.
     */
    public static InstallPermission getInstallPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                return InstallPermission.allowed;
            }
        } else {
            if (Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.INSTALL_NON_MARKET_APPS, 0) > 0) {
                return InstallPermission.allowed;
            }
        }
        // This is reached only when installs are not allowed. If MdmPolicies reports support and
        // the policy controller has disabled settings or non-market apps for this app's
        // DeviceReceiver component, the result is unchangeable_disallowed.
        if (MdmPolicies.isSupported()) {
            DeviceReceiver receiver = new DeviceReceiver();
            ComponentName who = receiver.getWho(context);
            XperiaPolicyController xpc = new XperiaPolicyController(context);
            if (xpc.isSettingsDisabled(who) || xpc.isNonMarketAppsDisabled(who)) {
                return InstallPermission.unchangeable_disallowed;
            }
        }
        return InstallPermission.disallowed;
    }

    /**
     * Parses a yyyyMMddHHmm string using the calendar from PolicyUtils2.getJapanCalendar. A month
     * of "07" becomes Calendar value 6, because Calendar months start at 0. Short or non-numeric
     * input returns 0, and characters after the twelfth are ignored. Only year through minute are
     * set, so seconds and milliseconds keep whatever the returned calendar held.
     */
    static long parseTimestamp(String scheduleTime) {
        try {
            String strYear = scheduleTime.substring(0, 4);
            String strMonth = scheduleTime.substring(4, 6);
            String strDay = scheduleTime.substring(6, 8);
            String strHour = scheduleTime.substring(8, 10);
            String strMinute = scheduleTime.substring(10, 12);
            Calendar calendar = PolicyUtils2.getJapanCalendar();
            calendar.set(Calendar.YEAR, Integer.valueOf(strYear));
            calendar.set(Calendar.MONTH, Integer.valueOf(strMonth)-1);
            calendar.set(Calendar.DATE, Integer.valueOf(strDay));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(strHour));
            calendar.set(Calendar.MINUTE, Integer.valueOf(strMinute));
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Streams source into a new full-install PackageInstaller session and commits it. A return of
     * true means the commit was sent, not that installation finished; the outcome comes later to
     * the ACTION_INSTALL_COMPLETE PendingIntent. Only an IOException yields false; any other
     * exception propagates. In every failing case the finally block abandons the session.
     */
    public static boolean installApk(Context context, InputStream source, String name) {
        PackageInstaller.Session session = null;
        OutputStream output = null;
        boolean committed = false;
        try {
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params =
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            // name serves both as the expected package name and as the session's write name. An
            // empty name is not set as the package name.
            if (!TextUtils.isEmpty(name)) {
                params.setAppPackageName(name);
            }
            int sessionId = packageInstaller.createSession(params);
            session = packageInstaller.openSession(sessionId);
            // Offset 0 and length -1 tell the session that the total size is not known in advance.
            output = session.openWrite(name, 0, -1);
            byte[] buffer = new byte[65536];
            int c;
            while ((c = source.read(buffer)) != -1) {
                output.write(buffer, 0, c);
            }
            // fsync comes before closing the stream so that the written bytes are persisted before
            // the commit.
            session.fsync(output);
            source.close();
            output.close();
            Intent i = new Intent("ACTION_INSTALL_COMPLETE");
            // Using sessionId as the request code keeps each session's PendingIntent distinct.
            PendingIntent pi = PendingIntent.getBroadcast(context, sessionId, i, 0);
            session.commit(pi.getIntentSender());
            committed = true;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(output);
            closeQuietly(source);
            // A committed session is only closed. An uncommitted one, left after any exception, is
            // abandoned so that its staged data is discarded.
            if (session != null) {
                if (committed) {
                    session.close();
                } else {
                    session.abandon();
                }
            }
        }
    }

    /**
     * Swallows close failures so that cleanup in a finally block cannot replace the result. null
     * is accepted because the output stream may never have been opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * Returns true only when the latest usage event of the last minute belongs to one of
     * installerPackages. No event, or any exception, gives false.
     */
    static boolean isInstallerForeground(Context context) {
        try {
            UsageEvents.Event resumeEvent = queryRecentEvent(context);
            if (resumeEvent == null) {
                return false;
            }
            return installerPackages.contains(resumeEvent.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    static boolean isSettingsForeground(Context context) {
        try {
            UsageEvents.Event resumeEvent = queryRecentEvent(context);
            if (resumeEvent == null) {
                return false;
            }
            return settingsActivities.contains(resumeEvent.getClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the recipe one line at a time. Blank lines and lines starting with '-' are skipped,
     * KEY=value lines fill recipe fields, and any other line is read as a comma-separated file
     * entry. Only null text returns false; any other input stores the recipe and returns true,
     * even when it has no file entries.
     */
    public static boolean parseRecipe(Context context, String text) {
        if (text == null) {
            return false;
        }
        DeliveryStore store = new DeliveryStore(context);
        String[] lines = text.split("\\n");
        RecipeInfo recipe = new RecipeInfo();
        FileInfoList fileInfoList = new FileInfoList();
        for (String line : lines) {
            Logger.verbose(line);
            if (line.length() == 0 || line.charAt(0) == '-') continue;

            if (line.startsWith("POLICYID=")) {
                // The value is everything after the first '=', so a value may itself contain '='.
                recipe.policyName = line.substring(line.indexOf("=") + 1);
            } else if (line.startsWith("STARTMSG=")) {
                recipe.startMessage = line.substring(line.indexOf("=") + 1);
            } else if (line.startsWith("STARTASK=")) {
                recipe.startMessage = line.substring(line.indexOf("=") + 1);
            } else if (line.startsWith("RETRYSTARTASK=")) {
                String intervalString = line.substring(line.indexOf("=") + 1);
                try {
                    // A non-numeric retry interval falls back to 300 here; RETRYAPKMSG below falls
                    // back to 10.
                    recipe.startMessageInterval = Integer.valueOf(intervalString);
                } catch (NumberFormatException e) {
                    recipe.startMessageInterval = 300;
                }
            } else if (line.startsWith("ENDMSG=")) {
                recipe.endMessage = line.substring(line.indexOf("=") + 1);
            } else if (line.startsWith("RETRYAPKMSG=")) {
                String intervalString = line.substring(line.indexOf("=") + 1);
                try {
                    recipe.installMessageInterval = Integer.valueOf(intervalString);
                } catch (NumberFormatException e) {
                    recipe.installMessageInterval = 10;
                }
            } else if (line.startsWith("SCHEDULE=")) {
                recipe.schedule = line.substring(line.indexOf("=") + 1);
            } else {
                // The limit of -1 keeps trailing empty fields, so "k,app.apk,x," gives four values
                // with an empty install message. The fields are key, target, a third field that is
                // not read, and the install message. Lines with any other number of fields are
                // dropped.
                String[] values = line.split(",", -1);
                if (values.length == 4) {
                    InstallationInfo fileInfo = new InstallationInfo();
                    fileInfo.key = values[0];
                    fileInfo.target = values[1];
                    fileInfo.installMessage = values[3];
                    fileInfoList.add(fileInfo);
                } else if (values.length == 3) {    // line without an install message
                    InstallationInfo fileInfo = new InstallationInfo();
                    fileInfo.key = values[0];
                    fileInfo.target = values[1];
                    fileInfo.installMessage = "";
                    fileInfoList.add(fileInfo);
                }

            }
        }
        // The recipe is inserted first, and then the file list is stored under recipe.policyName.
        store.insertRecipe(recipe);
        store.updateInstallationPolicy(recipe.policyName, fileInfoList);
        return true;
    }

    //endregion

}
