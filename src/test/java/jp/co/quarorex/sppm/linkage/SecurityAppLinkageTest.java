package jp.co.quarorex.sppm.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.quarorex.sppm.app_uninstall.UninstallService;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;
import jp.co.quarorex.sppm_setup.SppmApplication;
import jp.co.velnelix.Antivirus.ipc.ApkInfo;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/**
 * The linked security apps (the virus scanner SCBR and McAfee): the policy links them, the program drives them
 * over their binders and reports their status and detections to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityAppLinkageTest {

    private static final String SCBR = "jp.co.bbss.android.security.viruswall";
    private MdmServerStandIn server;
    private Application app;
    private static final String MCAFEE = "com.zenrivio.mdm";
    private static final String SEND_LOG = "jp.co.quarorex.sppm.mcafee.action.SEND_LOG";
    private final ScannerStandIn scanner = new ScannerStandIn();
    private final McafeeStandIn mcafee = new McafeeStandIn();

    @Before
    public void adminAfterActivation() throws Exception {
        server = new MdmServerStandIn("security-app-linkage");
        app = ActivatedDevice.setUp(server, false);

        // Both apps are installed and serve their binders.
        for (String pkg : new String[] {SCBR, MCAFEE}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("jp.co.velnelix.Antivirus.ipc.IAntivirus").setPackage(SCBR),
                new ComponentName(SCBR, "AntivirusService"), scanner);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.zenrivio.mdm.connmgr.IMdmConnMgr").setPackage(MCAFEE),
                new ComponentName(MCAFEE, "ConnMgrService"), mcafee);
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[LINKAGE-START]\nSCBR=ON\nSCBR_INTERVAL=2\nSCBR_PROXY=proxy.example:8080\nMCAFEE=ON\n[LINKAGE-END]\n");
        new PolicyCheckJob(app, new PolicyCheckTrigger(ConnectionType.Polling)).loadData();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void thePolicyTurnsTheScannerOnAndItsStatusIsReported() throws Exception {
        run(ScbrService.class, started(ScbrService.class));
        waitFor(() -> scanner.calls.contains("scanPath proxy.example 8080"));
        assertEquals(List.of("setRealtime true", "isActive", "isScanning", "isActive", "isScanning",
                "setScanMode 2", "scanPath proxy.example 8080"), scanner.calls);

        run(LinkageStatusService.class, started(LinkageStatusService.class));
        waitFor(() -> !uploads("LinkageStatus").isEmpty());
        assertEquals("deviceid=dev-1&SCBR_INSTALLED=1&SCBR_STATUS=" + LinkageStatus.statusInactive,
                sorted(uploads("LinkageStatus").get(0)));
    }

    @Test
    public void aStatusUploadThatFailedIsSentAgainByTheNextPolicyCheck() throws Exception {
        Files.write(server.data().resolve("LinkageStatus.raw"), "busy".getBytes());
        Files.write(server.data().resolve("LinkageStatus.http"), "500".getBytes());
        run(ScbrService.class, started(ScbrService.class));
        waitFor(() -> scanner.calls.contains("scanPath proxy.example 8080"));
        run(LinkageStatusService.class, started(LinkageStatusService.class));
        waitFor(() -> new LinkagePreferences(app).isLinkageResendStatus());

        Files.delete(server.data().resolve("LinkageStatus.http"));
        Files.delete(server.data().resolve("LinkageStatus.raw"));
        new PolicyCheckJob(app, new PolicyCheckTrigger(ConnectionType.Polling)).loadData();
        shadowOf(Looper.getMainLooper()).idle();
        run(LinkageStatusService.class, started(LinkageStatusService.class, "jp.co.quarorex.sppm.linkage.action.RESEND_STATUS"));
        waitFor(() -> uploads("LinkageStatus").size() == 2);
        assertTrue(uploads("LinkageStatus").get(1), uploads("LinkageStatus").get(1).contains("SCBR_STATUS=" + LinkageStatus.statusInactive));
    }

    @Test
    public void aDetectionIsReportedOnceAndTheInfectedAppUninstalled() throws Exception {
        scanner.infected = apk("Bad", "com.example.bad", "3", "1.2");
        // The policy check has started the app's services: ReceiverStarter ran once.
        started(Service.class);
        // The scanner app tells that it found malware.
        app.sendBroadcast(new Intent("jp.co.bbss.android.security.viruswall.ACTION_AV_NOTIFY").putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent detect = started(ScbrService.class);
        assertEquals("jp.co.quarorex.sppm.linkage.action.DETECT_MALWARE", detect.getAction());
        assertNull("one broadcast, one detection run", started(ScbrService.class, detect.getAction()));

        run(ScbrService.class, detect);
        waitFor(() -> !uploads("AntiVirusLog").isEmpty());
        assertTrue(uploads("AntiVirusLog").get(0), uploads("AntiVirusLog").get(0).contains("com.example.bad"));
        waitFor(() -> started(UninstallService.class) != null);
    }

    @Test
    public void thePolicyStartsMcafeeAndItsNewDetectionsArePostedOnce() throws Exception {
        run(McafeeService.class, started(McafeeService.class));
        waitFor(() -> mcafee.calls.contains("start"));

        // The lock and connection flows ask McAfee for its log.
        mcafee.logs.put(1_700_000_000_000L, "Scan completed.");
        mcafee.logs.put(1_700_000_100_000L, "Package com.example.bad is detected as Trojan.");
        McafeeService.sendLog(app);
        run(McafeeService.class, started(McafeeService.class, SEND_LOG));
        waitFor(() -> !uploads("AntiVirusLog").isEmpty());
        assertTrue(uploads("AntiVirusLog").get(0), uploads("AntiVirusLog").get(0).startsWith(
                "deviceid=dev-1&KIND=mcafee&LOG=%22com.example.bad%22"));
        Intent status = started(LinkageStatusService.class);
        assertEquals("5.1", status.getStringExtra("jp.co.quarorex.sppm.linkage.extra.MCAFEE_VERSION"));
        assertEquals(1_700_000_000_000L, status.getLongExtra("jp.co.quarorex.sppm.linkage.extra.MCAFEE_LASTSCAN", 0));

        McafeeService.sendLog(app);
        run(McafeeService.class, started(McafeeService.class, SEND_LOG));
        waitFor(() -> mcafee.calls.stream().filter("queryLogs"::equals).count() == 4);
        Thread.sleep(500);
        assertEquals("a detection is posted once", 1, uploads("AntiVirusLog").size());
    }

    @Test
    public void removingALinkedAppReportsItGoneAndAddingOneStartsItsLinkage() throws Exception {
        ((SppmApplication) app).scheduleDeferredTask();
        shadowOf(Looper.getMainLooper()).idle();
        started(Service.class);
        shadowOf(app.getPackageManager()).deletePackage(MCAFEE);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + MCAFEE)));
        shadowOf(Looper.getMainLooper()).idle();
        run(LinkageStatusService.class, started(LinkageStatusService.class));
        waitFor(() -> !uploads("LinkageStatus").isEmpty());
        assertEquals("deviceid=dev-1&MCAFEE_INSTALLED=0&MCAFEE_LASTSCAN=0&MCAFEE_STATUS=" + LinkageStatus.defaultStatus
                + "&MCAFEE_VERSION=", sorted(uploads("LinkageStatus").get(0)));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + SCBR)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(started(ScbrService.class, "jp.co.quarorex.sppm.linkage.action.VALIDATE"));
        assertTrue(started(LinkageStatusService.class).getBooleanExtra("jp.co.quarorex.sppm.linkage.extra.SCBR_INSTALLED", false));
        // An update of the app (a replacing add) is not a new installation.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + SCBR))
                .putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(LinkageStatusService.class));
    }

    @Test
    public void sunbridgesDetectionsArePostedAndTheInstalledOnesUninstalled() throws Exception {
        PackageInfo snbr = new PackageInfo();
        snbr.packageName = "com.sunbridge.security";
        snbr.applicationInfo = new ApplicationInfo();
        snbr.applicationInfo.packageName = snbr.packageName;
        snbr.applicationInfo.dataDir = new java.io.File(app.getDataDir().getParentFile(), snbr.packageName).getPath();
        shadowOf(app.getPackageManager()).installPackage(snbr);
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.bad";
        bad.versionName = "1.0";
        bad.applicationInfo = new ApplicationInfo();
        bad.applicationInfo.packageName = bad.packageName;
        bad.applicationInfo.publicSourceDir = "/data/app/com.example.bad/base.apk";
        shadowOf(app.getPackageManager()).installPackage(bad);
        // SunBridge's own status file, in its files folder.
        Context sunbridge = app.createPackageContext("com.sunbridge.security", Context.CONTEXT_IGNORE_SECURITY);
        try (java.io.OutputStream out = sunbridge.openFileOutput("sunbridge.txt", 0)) {
            out.write(("\"INSTALLATION_TIME\":\"1690000000000\"\n\"LICENSE_EXPIRE_TIME\":\"1800000000000\"\n"
                    + "\"MALWARE_LIST\":{\"1700000000000\":\"com.example.bad\":\"sig1\",\"1700000500000\":\"com.example.gone\":\"sig2\"}\n"
                    + "\"EVENT_LOGS\":{\"scan done\"}\n\"SCAN_SD_CARD_STATUS\":\"ON\"\n\"WEB_SECURITY_STATUS\":\"ON\"\n"
                    + "\"REMOTE_GEOLOCATION_STATUS\":\"OFF\"\n\"REMOTE_WIPE_STATUS\":\"OFF\"\n\"REMOTE_LOCK_STATUS\":\"OFF\"\n"
                    + "\"DEVICE_ADMIN_STATUS\":\"ON\"\n\"LAST_SCAN\":\"1700000600000\"\n").getBytes("UTF-8"));
        }
        started(Service.class);

        // Started when the policy links SunBridge or when it is installed.
        Robolectric.buildService(SnbrService.class).create().startCommand(0, 1);
        waitFor(() -> !uploads("AntiVirusLog").isEmpty());
        String log = java.net.URLDecoder.decode(uploads("AntiVirusLog").get(0), "UTF-8");
        assertTrue(log, log.startsWith("deviceid=dev-1&KIND=snbr&LOG="));
        // An installed detection is uninstalled rather than reported.
        assertTrue(log, log.contains("com.example.gone") && !log.contains("com.example.bad"));
        Intent uninstall = started(UninstallService.class);
        assertEquals("[UninstallApp{id=1, packageName='com.example.bad', versionCode=0, versionName='1.0'}]", String.valueOf(
                uninstall.getParcelableArrayListExtra("jp.co.quarorex.sppm.app_uninstall.extra.UNINSTALL_APPS")));
        Intent status = started(LinkageStatusService.class);
        assertEquals(1_800_000_000_000L, status.getLongExtra("jp.co.quarorex.sppm.linkage.extra.SNBR_LICENSE", 0));
    }

    private static ApkInfo apk(String name, String pkg, String versionCode, String versionName) {
        Parcel p = Parcel.obtain();
        p.writeString(name);
        p.writeString(pkg);
        p.writeString(versionCode);
        p.writeString(versionName);
        p.writeByte((byte) 1);
        p.writeByte((byte) 1);
        p.setDataPosition(0);
        ApkInfo info = (ApkInfo) ApkInfo.CREATOR.createFromParcel(p);
        p.recycle();
        return info;
    }

    private static String sorted(String form) {
        String[] parts = form.split("&");
        java.util.Arrays.sort(parts, 1, parts.length);
        return String.join("&", parts);
    }

    private List<String> uploads(String name) {
        try {
            return server.uploads(name);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private Intent started(Class<? extends Service> type) {
        return started(type, null);
    }

    /** The next start of this service (with this action, if given) that the program asked for. */
    private Intent started(Class<? extends Service> type, String action) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())
                    && (action == null || action.equals(i.getAction()))) {
                return i;
            }
        }
        return null;
    }

    private static void run(Class<? extends Service> type, Intent intent) {
        assertNotNull(type.getSimpleName() + " started", intent);
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 300 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(ok);
    }
}
