package jp.co.quarorex.sppm_setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PersistableBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import jp.co.quarorex.sppm.comp.WorkProfileStatus;
import jp.co.quarorex.sppm.preferences.CompInfo;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** After the user removed the work profile, the owner asks the server for a token and provisions it again. */
@RunWith(RobolectricTestRunner.class)
public class RecreateWorkProfileActivityTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void deviceOwnerAfterActivation() throws Exception {
        server = new MdmServerStandIn("recreate-wp");
        app = ActivatedDevice.activated(server);
        ActivatedDevice.adminActive().setDeviceOwner(ActivatedDevice.admin());
        // The system's provisioning app.
        ComponentName provisioning = new ComponentName("com.android.managedprovisioning", "ProvisionActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(provisioning);
        IntentFilter filter = new IntentFilter(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(provisioning, filter);
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void aRemovedProfileIsProvisionedAgainWithTheServersToken() throws Exception {
        // The profile user (serial 42) is gone; its record was kept for recreation.
        CompInfo removed = new CompInfo(app);
        removed.setSerialNumber(42L);
        removed.setStatus(WorkProfileStatus.NONE);
        removed.commit2();
        server.reply("DeviceEntryComp", "status", "0");
        server.reply("DeviceEntryComp", "usertoken", "TOKEN-7");

        Activity screen = Robolectric.buildActivity(RecreateWorkProfileActivity.class).setup().get();
        ShadowActivity.IntentForResult provision = null;
        for (int i = 0; i < 300 && provision == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            provision = shadowOf(screen).getNextStartedActivityForResult();
            Thread.sleep(50);
        }
        assertNotNull("managed-profile provisioning starts", provision);
        assertEquals(100, provision.requestCode);
        assertEquals(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE, provision.intent.getAction());
        PersistableBundle extras = provision.intent.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
        assertEquals("TOKEN-7", extras.getString("jp.co.quarorex.sppm_setup.extras.ACCOUNT_TOKEN"));
        assertEquals(WorkProfileStatus.WORK_PROFILE_CREATING, new CompInfo(app).getStatus());
        assertTrue(server.uploads("DeviceEntryComp").get(0).contains("licensekey=ABCD1234EFGH"));
    }
}
