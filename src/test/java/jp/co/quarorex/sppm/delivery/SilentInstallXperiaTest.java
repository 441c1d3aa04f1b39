package jp.co.quarorex.sppm.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.usecase.silentInstall.EApiSilentInstallService;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * Silent install on an Xperia: a delivered APK goes to Sony's API (the stand-in in target/sony-classes, on the
 * class path of *XperiaTest, see pom.xml) instead of the package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentInstallXperiaTest {

    /** A signer certificate made for this test: the one the app hands Sony is not in the tree's assets. */
    private static final String SIGNER = "MIIBOzCB4aADAgECAghNs9/hKBg4gDAKBggqhkjOPQQDAjARMQ8wDQYDVQQDEwZzaWduZXIwIBcNMjYxMjE1MTkz"
            + "OTQ2WhgPMjEyNjExMjExOTM5NDZaMBExDzANBgNVBAMTBnNpZ25lcjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABAXD295cmhsLX7WZAduT55Ol"
            + "PgSZPiuVLND65sKcvpE+Iu8kTFxxhqy6nr7+44KGRHI4xccje99tucwwlbPMJkqjITAfMB0GA1UdDgQWBBQZQ+S2bGgbFX8Lbh4vP/fwgFQ1BzAK"
            + "BggqhkjOPQQDAgNJADBGAiEAjoYkxeH1/TOm3DYtgkVKe3GOWlGz3VedHR+vfcv7VAMCIQD2pwjWJij96X49dFSWZG3wV4ZTMAhI+5L8SczJdFCXRA==";

    private final SppmApplication app = (SppmApplication) RuntimeEnvironment.getApplication();

    @Test
    public void deliveredApkIsInstalledThroughSonysApi() throws Exception {
        assertTrue("Sony's enterprise API is not on the class path", MdmPolicies.isSupported());
        PackageInfo sony = new PackageInfo();
        sony.packageName = MdmPolicies.RECEIVER_COMPONENT.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(sony);
        File assets = new File(app.getCacheDir(), "signer.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(assets))) {
            zip.putNextEntry(new ZipEntry("assets/mdm_silent_install_quarorex.cer"));
            zip.write(Base64.getDecoder().decode(SIGNER));
        }
        ReflectionHelpers.callInstanceMethod(app.getAssets(), "addAssetPath", ClassParameter.from(String.class, assets.getPath()));
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(
                "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n"));

        // The rows and the APK as a policy check leaves them once the file is down and the recipe came.
        InstallationInfo listed = new InstallationInfo();
        listed.key = "cabexe0101";
        listed.target = "memo.apk";
        listed.sourceUrl = "";
        listed.hash = "2";
        listed.recipeId = "c4ca4238a0b923820dcc509a6f75849b";
        listed.state = InstallState.not_download;
        FileInfoList list = new FileInfoList();
        list.add(listed);
        DeliveryStore store = new DeliveryStore(app);
        assertTrue(store.insertMissing(list));
        InstallationInfo row = (InstallationInfo) store.findNextPending();
        store.markDownloaded(row);
        Files.write(row.getApkFile(app).toPath(), new byte[] {'P', 'K'});
        PackageInfo memo = new PackageInfo();
        memo.packageName = "com.example.memo";
        memo.versionCode = 3;
        memo.signatures = new Signature[] {new Signature("3082")};
        memo.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(row.getApkFile(app).getPath(), memo);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(app.getFilesDir(), "memo.apk").getPath(), memo);
        InstallHelper.fillPackageInfo(app, row);
        row.state = InstallState.not_install;
        store.updateInfo(row);
        assertTrue(InstallHelper.parseRecipeFromPart("name=\"apkrecipe\"\n\nPOLICYID=cab0001\ncabexe0101,memo.apk,1,\n--b--", app));

        DeliveryService.startDelivery(app);
        ServiceController<DeliveryService> delivery = Robolectric.buildService(DeliveryService.class, started(DeliveryService.class)).create();
        delivery.startCommand(0, 1);
        Set<String> installed = ReflectionHelpers.getStaticField(Class.forName("com.sonymobile.enterprise.Configuration"), "installed");
        for (int i = 0; i < 600 && installed.isEmpty(); i++) {
            Intent install = started(EApiSilentInstallService.class);
            if (install != null) {
                Robolectric.buildService(EApiSilentInstallService.class, install).create().startCommand(0, 1);
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        delivery.destroy();

        assertEquals(Collections.singleton("com.example.memo"), installed);
        assertEquals(InstallState.not_install, store.findActiveInstallation("cab0001").state);
        assertFalse("the APK copy handed to Sony is left behind", new File(app.getFilesDir(), "memo.apk").exists());
    }

    private Intent started(Class<?> service) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}
