package jp.co.quarorex.sppm.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.os.UserManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import app.util.JobId;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.CompInfo;
import jp.co.quarorex.sppm_setup.SPPM_Setup;
import jp.co.quarorex.sppm_setup.SppmApplication;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The device owner's side of the company-owned work profile: binding the profile's service and the handshake. */
@RunWith(RobolectricTestRunner.class)
public class WorkProfileBindTest {

    private static final String POLICY = "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
            + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n";
    private final UserHandle profile = UserHandle.of(10);
    private MdmServerStandIn server;
    private Application app;
    private ServiceController<CompWpService> profileService;
    private ComponentName admin;
    private ShadowDevicePolicyManager dpm;

    @Before
    public void deviceOwnerAfterActivation() throws Exception {
        server = new MdmServerStandIn("work-profile");
        app = ActivatedDevice.activated(server);
        admin = ActivatedDevice.admin();
        // The policy that the activation's policy check stored.
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(POLICY));
        server.reply("GetTermPolicy", "policy", POLICY);
        dpm = ActivatedDevice.adminActive();
        // The profile's own copy of the program serves CompWpService in the profile user.
        profileService = Robolectric.buildService(CompWpService.class).create();
        IBinder binder = profileService.get().onBind(new Intent(app, CompWpService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CompWpService.class), binder);
    }

    @After
    public void stop() {
        profileService.destroy();
        server.close();
    }

    @Test
    public void aCreatedProfileIsBoundAndEnabledOnceBoundAndAccountReady() throws Exception {
        dpm.setDeviceOwner(admin);
        dpm.setBindDeviceAdminTargetUsers(Collections.singletonList(profile));
        shadowOf(app.getSystemService(UserManager.class)).addProfile(0, 10, "Work", 0);
        shadowOf(app.getSystemService(UserManager.class)).setSerialNumberForUser(profile, 42L);
        // Provisioning left the status at CREATING; the system tells the owner that the profile user was added.
        CompInfo creating = new CompInfo(app);
        creating.setStatus(WorkProfileStatus.WORK_PROFILE_CREATING);
        creating.commit2();
        new DeviceReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_USER_ADDED)
                .putExtra(Intent.EXTRA_USER, profile));
        assertEquals(42L, new CompInfo(app).getSerialNumber());

        CompWp wp = null;
        for (int i = 0; i < 300 && wp == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (((SppmApplication) app).getComp() instanceof DeviceAdminBinder) {
                wp = ((DeviceAdminBinder) ((SppmApplication) app).getComp()).getService();
            }
            Thread.sleep(50);
        }
        assertNotNull("the owner is bound to the profile's service", wp);
        assertTrue(wp.getWmd() instanceof CompServiceStub);
        assertEquals(JobId.COMP_BIND_CHECK_JOB.getCode(),
                app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getId());

        // The profile answers through the owner's callback: bound, then its work account is ready.
        wp.getWmd().setMessage("bind_completed");
        assertEquals(WorkProfileStatus.WORK_PROFILE_BINDED, new CompInfo(app).getStatus());
        wp.getWmd().setMessage("on_account_ready");
        assertEquals(WorkProfileStatus.WORK_PROFILE_ENABLED, new CompInfo(app).getStatus());
        for (int i = 0; i < 300 && server.requests("GetTermPolicy") == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue("the first policy check runs", server.requests("GetTermPolicy") > 0);
    }

    @Test
    public void theProfileTellsTheOwnerItsAccountIsReadyBeforeTheBinding() throws Exception {
        // In the work profile the program is the affiliated profile owner; its work account became ready
        // before the owner bound to it.
        dpm.setProfileOwner(admin);
        app.getSystemService(DevicePolicyManager.class).setAffiliationIds(admin, Collections.singleton("company"));
        managedProfile(app.getSystemService(DevicePolicyManager.class));
        CompInfo ready = new CompInfo(app);
        ready.setStatus(WorkProfileStatus.WORK_PROFILE_ON_ACCOUNT_READY_UNSENT);
        ready.setMailAddress("user@example.com");
        ready.commit2();
        ((SppmApplication) app).startBackgroundThread();
        for (int i = 0; i < 300 && !(((SppmApplication) app).getComp() instanceof CompServiceConnection); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The owner (another user) binds and hands its callback over: the profile answers through it.
        List<String> told = new ArrayList<>();
        CompWmdStub owner = new CompWmdStub() {
            @Override
            public void setCompInfo(CompInfo info) {
                told.add(info.getStatus() + " " + info.getMailAddress());
            }

            @Override
            public void setMessage(String message) {
                told.add(message);
            }

            @Override
            public void setDelay(long interval) {
            }
        };
        CompWpStub.asInterface(profileService.get().onBind(new Intent())).setWmd(owner);
        assertEquals(Arrays.asList("WORK_PROFILE_ON_ACCOUNT_READY_UNSENT user@example.com", "on_account_ready",
                "WORK_PROFILE_BINDED user@example.com", "bind_completed"), told);
    }

    @Test
    public void aProvisionedProfileTakesTheOwnersAffiliationAndConnects() throws Exception {
        // In the new work profile the program is its profile owner; the system reports provisioning complete
        // with the extras that the owner's provisioning intent carried.
        dpm.setProfileOwner(admin);
        managedProfile(app.getSystemService(DevicePolicyManager.class));
        PersistableBundle extras = new PersistableBundle();
        extras.putString("jp.co.quarorex.sppm_setup.extras.AFFILIATION_ID", "aff-1");
        new DeviceReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_PROFILE_PROVISIONING_COMPLETE)
                .putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, extras));

        assertEquals(Collections.singleton("aff-1"), app.getSystemService(DevicePolicyManager.class).getAffiliationIds(admin));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, SPPM_Setup.class)));
        for (int i = 0; i < 300 && !(((SppmApplication) app).getComp() instanceof CompServiceConnection); i++) {
            Thread.sleep(50);
        }
        assertTrue("the profile binds its side of the connection", ((SppmApplication) app).getComp() instanceof CompServiceConnection);
    }

    /** The system service answers that this user is a managed profile (Robolectric's DPM has no such setting). */
    private static void managedProfile(DevicePolicyManager dpm) throws Exception {
        Class<?> service = Class.forName("android.app.admin.IDevicePolicyManager");
        Object answer = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> method.getName().equals("isManagedProfile") ? Boolean.TRUE
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        Field field = DevicePolicyManager.class.getDeclaredField("mService");
        field.setAccessible(true);
        field.set(dpm, answer);
    }
}
