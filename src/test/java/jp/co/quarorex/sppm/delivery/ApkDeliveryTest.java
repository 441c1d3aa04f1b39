package jp.co.quarorex.sppm.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import jp.co.quarorex.sppm_setup.R;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/**
 * App delivery: an app the server lists is downloaded, announced with the recipe's start message, installed by the
 * device owner through the package installer, and its state reported back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApkDeliveryTest.SignedArchives.class)
public class ApkDeliveryTest {

    /**
     * The system's reading of an APK's signer, which Robolectric's package parser fails at: the v1 (JAR) signature
     * is verified with the JDK and its certificate handed back.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SignedArchives extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected PackageInfo getPackageArchiveInfo(String path, int flags) {
            PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
            if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) {
                return info;
            }
            try (JarFile jar = new JarFile(path, true)) {
                JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
                try (InputStream in = jar.getInputStream(manifest)) {
                    in.readAllBytes();
                }
                Certificate[] signers = manifest.getCertificates();
                if (signers == null) {
                    return null;
                }
                info.signatures = new Signature[] {new Signature(signers[0].getEncoded())};
                return info;
            } catch (Exception e) {
                return null;
            }
        }
    }

    private MdmServerStandIn server;
    private Application app;
    private ServiceController<DeliveryService> service;

    @Before
    public void startServer() throws Exception {
        server = new MdmServerStandIn("apk-delivery");
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        server.close();
    }

    @Test
    public void deliveredAppIsInstalledAfterTheStartMessageAndReported() throws Exception {
        app = ActivatedDevice.setUp(server, true);
        deliverAndAgree();

        // The delivery goes on and the device owner installs the app through a package installer session.
        runDeliveryService(true);
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        // The install step runs on the delivery timer (1 s, then 10 s): allow it a minute.
        for (int i = 0; i < 600 && installer.getAllSessions().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.delivered", installer.getAllSessions().get(0).getAppPackageName());

        // The system installs it; the delivery sees it installed and reports that to the server.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.delivered";
        installed.versionCode = 3;
        installed.versionName = "3.0";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        for (int i = 0; i < 600 && server.uploads("SetInstallState").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String report = java.net.URLDecoder.decode(server.uploads("SetInstallState").get(0).substring(2), "UTF-8");
        assertTrue(report, report.contains("\"package_name\":\"com.example.delivered\"") && report.contains("\"status\":\"installed\""));
    }

    /**
     * The server lists an app with a recipe that has a start message; a policy check fetches it, the start message
     * comes up and the user agrees.
     */
    private void deliverAndAgree() throws Exception {
        byte[] apk;
        try (InputStream in = getClass().getResourceAsStream("delivered.apk")) {
            apk = in.readAllBytes();
        }
        Files.createDirectories(server.data().resolve("files"));
        Files.write(server.data().resolve("files").resolve("delivered.apk"), apk);
        server.reply("GetFileList", "status", "0");
        server.reply("GetFileList", "fnum01", "cabexe01");
        server.reply("GetFileList", "fname01", "delivered.apk");
        server.reply("GetFileList", "fparam01", "0");
        server.reply("GetFileList", "fmemory01", "0");
        server.reply("GetFileList", "fpath01", "apk");
        server.reply("GetFileList", "fsize01", String.valueOf(apk.length));
        server.reply("GetFileList", "fhash01", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
        server.reply("GetFileList", "fhost01", "0");
        server.reply("GetFileEnd", "status", "0");
        server.reply("GetFileEnd", "apkrecipe", "POLICYID=cab001\nSTARTMSG=The sales app will be installed.\ncabexe01,delivered.apk,x");

        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n");
        runDeliveryService(false);
        Intent start = waitForActivity("ACTION_START_MESSAGE");
        DeliveryActivity screen = Robolectric.buildActivity(DeliveryActivity.class, start).setup().get();
        assertEquals("The sales app will be installed.", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        screen.findViewById(R.id.ok_button).performClick();
    }

    @Test
    public void withoutOwnerTheAppIsCopiedToDownloadsAndItsPathShown() throws Exception {
        app = ActivatedDevice.setUp(server, false);
        deliverAndAgree();

        runDeliveryService(true);
        Intent path = waitForActivity("ACTION_SHOW_PATH");
        File copy = new File(path.getStringExtra("jp.co.quarorex.sppm.delivery.extra.APK_PATH"));
        assertTrue(copy.getPath(), copy.isFile() && copy.getName().equals("delivered.apk"));
        DeliveryActivity screen = Robolectric.buildActivity(DeliveryActivity.class, path).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.message)).getText().toString();
        assertTrue(shown, shown.contains(copy.getPath()));
    }

    private int starts;

    /**
     * Hands each pending DeliveryService start to the service, as the system does, until one came; after the start
     * message, until the user's agreement (VIA_START_MESSAGE) came, since a policy check may have started it again.
     */
    private void runDeliveryService(boolean untilAgreed) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean done = false;
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                if (s.getComponent() != null && s.getComponent().getClassName().equals(DeliveryService.class.getName())) {
                    // A started service gets each later start as one more command, as on a device.
                    service = service == null
                            ? Robolectric.buildService(DeliveryService.class, s).create().startCommand(0, ++starts)
                            : service.withIntent(s).startCommand(0, ++starts);
                    done |= !untilAgreed || s.getBooleanExtra("jp.co.quarorex.sppm.delivery.extra.VIA_START_MESSAGE", false);
                }
            }
            if (done) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("DeliveryService not started");
    }

    private Intent waitForActivity(String action) throws Exception {
        // The install step runs on the delivery timer (1 s, then 10 s), behind the copy: allow it a minute.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent a; (a = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (action.equals(a.getAction())) {
                    return a;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + action);
    }
}
