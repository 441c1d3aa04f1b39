package jp.co.quarorex.android.sppm.mod.xperia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import jp.co.quarorex.sppm.app_control.PackageChangedEventService;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * The Xperia module on a device that plays an Xperia: Sony's enterprise API (the stand-in in
 * target/sony-classes) must be on the class path, as the device gives it, and its service package
 * installed (pom.xml runs *XperiaTest with target/sony-classes on the class path).
 */
@RunWith(RobolectricTestRunner.class)
public class XperiaTest {

    private final SppmApplication app = (SppmApplication) RuntimeEnvironment.getApplication();

    @Before
    public void playXperia() throws ClassNotFoundException {
        assertTrue("Sony's enterprise API is not on the class path", MdmPolicies.isSupported());
        Class<?> sony = Class.forName("com.sonymobile.enterprise.DevicePolicies");
        ReflectionHelpers.<Map<?, ?>>getStaticField(sony, "flags").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(sony, "lists").clear();
        PackageInfo service = new PackageInfo();
        service.packageName = MdmPolicies.RECEIVER_COMPONENT.getPackageName();
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        shadowOf(app.getPackageManager()).installPackage(service);
    }

    @Test
    public void applierPutsTheDevicePolicyOnSonysApi() throws Exception {
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(
                "[SYSTEMPOLICY-START]\nUNINTALL_MODE=OFF\n[SYSTEMPOLICY-END]\n"
                        + "[DEVICEPOLICY-START]\nScreenShot,0\nSETTINGS,0\n[DEVICEPOLICY-END]\n"));

        EApiApplierService.start(app);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !EApiApplierService.class.getName().equals(started.getComponent().getClassName())) {
            // other services the start asks for
        }
        Robolectric.buildService(EApiApplierService.class, started).create().startCommand(0, 1);

        ComponentName who = new DeviceReceiver().getWho(app);
        for (int i = 0; i < 300 && !sony("isSettingsDisabled", who); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sony("isScreenshotDisabled", who));
        assertTrue(sony("isSettingsDisabled", who));
    }

    @Test
    public void aNewlyInstalledForbiddenAppGoesOnSonysBlockList() throws Exception {
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(
                "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n"));
        new PolicyRepository(app).insertPolicy(RestrictAppPolicy.from(
                "[whitelist]false\n[packages]\ncom.example.game", new SystemPolicy(), app));
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        PackageChangedEventService.start(app, "com.example.game");
        runStartedService(PackageChangedEventService.class);
        Map<Integer, Set<String>> lists = ReflectionHelpers.getStaticField(
                Class.forName("com.sonymobile.enterprise.DevicePolicies"), "lists");
        for (int i = 0; i < 300 && (lists.get(0) == null || lists.get(0).isEmpty()); i++) {
            runStartedService(EApiApplicationDisabler.class);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Collections.singleton("com.example.game"), lists.get(0));
    }

    private <T extends Service> void runStartedService(Class<T> service) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(service, started).create().startCommand(0, 1);
            }
        }
    }

    /** Reads Sony's DevicePolicies (compiled apart from the tests, so reached by name). */
    private boolean sony(String getter, ComponentName who) throws ClassNotFoundException {
        Object policies = ReflectionHelpers.callConstructor(Class.forName("com.sonymobile.enterprise.DevicePolicies"),
                ClassParameter.from(Context.class, app));
        return ReflectionHelpers.callInstanceMethod(policies, getter, ClassParameter.from(ComponentName.class, who));
    }
}
