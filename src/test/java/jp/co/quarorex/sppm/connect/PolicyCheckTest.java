package jp.co.quarorex.sppm.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Stream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.lock_task.RestrictionKey;
import jp.co.quarorex.sppm.log.LogSendState;
import jp.co.quarorex.sppm.log.SppmLogDao;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm.preferences.AfwAccountManagementInfo;
import jp.co.quarorex.sppm.preferences.AfwCrossProfileWidgetProviderInfo;
import jp.co.quarorex.sppm.preferences.ComplianceActionPreferences;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.LockTaskPolicyPreferences;
import jp.co.quarorex.sppm.preferences.MonLinkagePreferences;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import jp.co.quarorex.sppm.preferences.PermittedImePolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm.preferences.WipeType;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;
import testsupport.MdmServerStandIn;

/** The policy check (GetTermPolicy) started as the program starts it, answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PolicyCheckTest {

    private static final String EXTRAS = "jp.co.quarorex.sppm.connect.extras.";

    private MdmServerStandIn server;
    private Application app;
    private String activationPolicy;

    @Before
    public void activated() throws Exception {
        server = new MdmServerStandIn("policy-check");
        app = RuntimeEnvironment.getApplication();
        DeviceInfoPrefs device = new DeviceInfoPrefs(app);
        device.setLicenseKey("LICENSEKEY01");
        device.setDeviceEntryStatus(true);
        device.setDeviceId("351234567890123");
        device.commit2();
        ServerInfo info = new ServerInfo(app);
        info.setServerAddress(server.address());
        info.setRegistered(true);
        info.commit2();
        // The policy that the activation fetched.
        activationPolicy = new String(Files.readAllBytes(server.data().resolve("GetTermPolicy/policy")), "Shift_JIS");
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(activationPolicy));
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void manualCheckStoresAndAppliesThePolicyAndUploadsTheEventLog() throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\nCONNECTCYCLE=30\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\nCAMERA,1\n[DEVICEPOLICY-END]\n"
                + "[EMERGENCY-START]\nLOCK_MES=Call the office\n[EMERGENCY-END]\n"
                + "[PASSPOLICY-START]\nLOCK_MISS_CNT=5\n[PASSPOLICY-END]\n");
        Bundle result = check(ConnectionType.Manual);

        assertEquals(-1, result.getInt("code"));
        assertTrue(new PolicyStore(app).getOriginalPolicy().data.contains("CONNECTCYCLE=30"));
        assertEquals("30", new ConnectPreferences(app).getPollingInterval());
        String log = String.join("", server.uploads("LogEntry"));
        assertTrue(log.contains("2101"));
        for (String event : new String[] {"2103", "2104", "2105", "2106"}) {
            assertTrue(event, log.contains(event));
        }
        assertEquals("Call the office", new LockPreferences(app).getLockMsg());
        assertEquals(5, new PasswordInfo(app).getLockMissLimit());
    }

    @Test
    public void policyAskingForDeviceDetailsAndTheAppListGetsThemUploadedWithTheEventLog() throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[EMERGENCY-START]\n[EMERGENCY-END]\n"
                + "[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[PollingDeviceDetail]\n[APKPOLICY-START]\nCHECK=1\n[APKPOLICY-END]\n");
        // The battery state that Android keeps as a sticky broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        assertEquals(-1, check(ConnectionType.Polling).getInt("code"));

        assertEquals(1, server.uploads("PollingDeviceDetailDataEntry").size());
        String details = server.uploads("PollingDeviceDetailDataEntry").get(0);
        assertTrue(details, details.startsWith("deviceid=351234567890123&"));
        assertTrue(details, details.contains("&OS_MODEL=" + android.os.Build.MODEL + "&"));
        assertEquals(1, server.uploads("ApklistEntry").size());
        String apps = server.uploads("ApklistEntry").get(0);
        assertTrue(apps, apps.contains("\"" + app.getPackageName() + "\""));
        String log = String.join("", server.uploads("LogEntry"));
        assertTrue(log, log.contains(",sppm4a,sa2101,"));
        // What was sent leaves the device's event log.
        SppmLogDao events = new SppmLogDao(app);
        assertNull(events.findLogs(LogSendState.Unsent));
        assertNull(events.findLogs(LogSendState.Sending));
    }

    @Test
    public void onlyAReplyFromAHolderOfTheDataExchangePermissionStopsTheBackupDataBeingSentAgain() throws Exception {
        ((SppmApplication) app).scheduleDeferredTask();
        Intent completed = new Intent("jp.co.quarorex.sppm.mon.BACKUP_COMPLETED");
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(completed);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new MonLinkagePreferences(app).isSendCompletedMonData());
        shadowOf(app).grantPermissions("jp.co.quarorex.sppm.permission.DATA_EXCHANGE");
        app.sendBroadcast(completed);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new MonLinkagePreferences(app).isSendCompletedMonData());
    }

    @Test
    public void groupKeyFromThePolicyIsSentWithTheFollowingRequests() throws Exception {
        server.reply("GetTermPolicy", "policy", activationPolicy + "[GROUPKEY-START]\nGROUPKEY=gk-4711\n[GROUPKEY-END]\n");
        check(ConnectionType.Manual);

        assertEquals("gk-4711", new DeviceInfoPrefs(app).getGroupKey());
        try (Stream<Path> sent = Files.list(server.data().resolve("uploads/LogEntry"))) {
            Path headers = sent.filter(p -> p.toString().endsWith(".headers")).findFirst().get();
            assertTrue(Files.readAllLines(headers).stream().anyMatch(h -> h.equalsIgnoreCase("X-SPPMKEY: gk-4711")));
        }
    }

    @Test
    public void policyNamingAnAPushCustomerStartsThePushAgent() throws Exception {
        server.reply("GetTermPolicy", "policy", activationPolicy.replace("[SYSTEMPOLICY-START]\n",
                "[SYSTEMPOLICY-START]\nAPUSH_CUSTOMER_ID=cust-42\n"));
        shadowOf(app).clearStartedServices();
        check(ConnectionType.Manual);

        Intent agent = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if ("quarorex.APush.Agent".equals(started.getComponent().getPackageName())) {
                agent = started;
            }
        }
        assertNotNull("the push agent was not started", agent);
        assertEquals("quarorex.APush.Agent.PPSCService", agent.getComponent().getClassName());
        assertEquals("sppmservice", agent.getStringExtra("ServiceID"));
        assertEquals("cust-42", agent.getStringExtra("CustomerID"));
        assertEquals(app.getPackageName(), agent.getStringExtra("Package"));
    }

    @Test
    public void refusedCheckReportsTheServersMessageAndAppliesNothing() throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\nCONNECTCYCLE=30\n[SYSTEMPOLICY-END]\n");
        server.reply("GetTermPolicy", "status", "1");
        server.reply("GetTermPolicy", "errmsg", "端末が登録されていません");
        server.reply("GetTermPolicy", "errcode", "E012");
        Bundle result = check(ConnectionType.Manual);

        assertEquals(1, result.getInt("code"));
        assertEquals("端末が登録されていません(E012)", result.getString(EXTRAS + "MESSAGE"));
        assertEquals(activationPolicy, new PolicyStore(app).getOriginalPolicy().data);
        assertEquals(0, server.requests("GetFileList"));
    }

    @Test
    public void unreachableServerIsReportedAsANetworkErrorAndLogged() throws Exception {
        int closed;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        ServerInfo info = new ServerInfo(app);
        info.setServerAddress("http://127.0.0.1:" + closed + "/sppm4a/");
        info.commit2();
        Bundle result = check(ConnectionType.Manual);

        assertEquals(1, result.getInt("code"));
        assertEquals(app.getString(2131755140) + "(902)", result.getString(EXTRAS + "MESSAGE"));
        SppmLogs kept = new SppmLogDao(app).findLogs(LogSendState.Unsent);
        assertEquals("sa1000", kept.get(kept.size() - 1).getCode());
        assertEquals("ConnectException", kept.get(kept.size() - 1).getArg());
    }

    @Test
    public void reRegistrationReplyLeavesThePolicyButStillReportsTheLog() throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\nCONNECTCYCLE=30\n[SYSTEMPOLICY-END]\n");
        server.reply("GetTermPolicy", "status", "9");
        Bundle result = check(ConnectionType.Polling);

        assertEquals(-1, result.getInt("code"));
        assertEquals(activationPolicy, new PolicyStore(app).getOriginalPolicy().data);
        String log = String.join("", server.uploads("LogEntry"));
        assertTrue(log, log.contains(",sppm4a,sa2100,"));
        assertFalse(log, log.contains(",sppm4a,sa2101,"));
    }

    @Test
    public void failedLogUploadIsReportedAndKeepsTheEventsForTheNextCheck() throws Exception {
        server.reply("LogEntry", "status", "1");
        server.reply("LogEntry", "errmsg", "busy");
        Bundle result = check(ConnectionType.Manual);

        assertEquals(5, result.getInt("code"));
        assertEquals("busy", result.getString(EXTRAS + "MESSAGE"));
        SppmLogs kept = new SppmLogDao(app).findLogs(LogSendState.Unsent);
        assertNotNull(kept);
        assertEquals("sa2101", kept.get(0).getCode());
    }

    @Test
    public void settingsWithAnEmptyValueDoNotStopTheSectionsAfterThem() throws Exception {
        server.reply("GetTermPolicy", "policy", activationPolicy
                + "[SECURESETTING-START]\nskip_first_use_hints=\n[SECURESETTING-END]\n"
                + "[GLOBALSETTING-START]\nadb_enabled=\n[GLOBALSETTING-END]\n"
                + "[USERRESTRICTIONS-START]\nno_sms=\n[USERRESTRICTIONS-END]\n"
                + "[COMPLIANCE_ACTION-START]\nCOMPLIANCE_ACTION_WIPE_TYPE=1\n[COMPLIANCE_ACTION-END]\n");

        assertEquals(-1, check(ConnectionType.Manual).getInt("code"));
        assertEquals(WipeType.WIPE_DEVICE, new ComplianceActionPreferences(app).getComplianceWipeType());
    }

    @Test
    public void kioskPolicyStoresZeroAsAllowedAndOneAsDisallowed() throws Exception {
        server.reply("GetTermPolicy", "policy", activationPolicy
                + "[KIOSK_POLICY-START]\nDISALLOW_SAFE_BOOT=0\nDISALLOW_ADD_USER=1\n[KIOSK_POLICY-END]\n");
        check(ConnectionType.Manual);

        Bundle kiosk = new LockTaskPolicyPreferences(app).loadBundle();
        assertFalse("safe boot disallowed", kiosk.getBoolean(RestrictionKey.disallow_safe_boot.toString()));
        assertTrue("adding users allowed", kiosk.getBoolean(RestrictionKey.disallow_add_user.toString()));
    }

    @Test
    public void listSectionsStoreOnlyTheirEntriesWithoutTheMarkers() throws Exception {
        server.reply("GetTermPolicy", "policy", activationPolicy
                + "[ACCOUNT_MANAGE-START]\ncom.example\n[ACCOUNT_MANAGE-END]\n"
                + "[PERMITTED_IME-START]\ncom.example.ime\n[PERMITTED_IME-END]\n"
                + "[CROSS_PROFILE_WIDGET-START]\ncom.example.w\n[CROSS_PROFILE_WIDGET-END]\n");
        check(ConnectionType.Manual);

        assertEquals(Set.of("com.example"), new AfwAccountManagementInfo(app).getAccountType());
        assertEquals(Set.of("com.example.ime"), new PermittedImePolicy(app).getPackageNames());
        assertEquals(Set.of("com.example.w"), new AfwCrossProfileWidgetProviderInfo(app).getPackageNames());
    }

    @Test
    public void inAWorkProfileTheCheckAppliesWhatTheDeviceSideHandedOverWithoutTheServer() throws Exception {
        ComponentName admin = new ComponentName(app, DeviceReceiver.class);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setProfileOwner(admin);
        managedProfile(dpm);
        WorkProfilePolicyInfo handedOver = new WorkProfilePolicyInfo(app);
        handedOver.setDevPolicy("[DEVICEPOLICY-START]\nScreenShot,0\n[DEVICEPOLICY-END]");
        handedOver.commit2();

        assertEquals(-1, check(ConnectionType.Polling).getInt("code"));
        assertEquals(0, server.requests("GetTermPolicy"));
        assertFalse(new PolicyStore(app).getDevPolicy().isAllowScreenshots());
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

    /** Starts GetTermPolicyConnector as the program does and waits for the result it sends back. */
    private Bundle check(ConnectionType type) throws Exception {
        BlockingQueue<Bundle> results = new ArrayBlockingQueue<>(5);
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                Bundle b = new Bundle(data);
                b.putInt("code", code);
                results.add(b);
            }
        };
        Intent intent = new Intent(app, GetTermPolicyConnector.class)
                .putExtra(EXTRAS + "TRIGGER", new PolicyCheckTrigger(type))
                .putExtra(EXTRAS + "RECEIVER", receiver);
        GetTermPolicyConnector service = Robolectric.buildService(GetTermPolicyConnector.class, intent).create()
                .startCommand(0, 1).get();
        // The check ends when the service stops itself, or with a refused check (which only waits to retry).
        for (int i = 0; i < 300 && shadowOf(service).getStopSelfId() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            if (results.peek() != null && results.peek().getInt("code") == 1) {
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (t.getName().equals("IntentService[GetTermPolicyConnector]")) {
                        t.interrupt(); // ends the wait before a retry
                    }
                }
                break;
            }
        }
        Bundle result = results.poll();
        assertNotNull("no result from the policy check", result);
        assertTrue("the policy check did not end", result.getInt("code") == 1 || shadowOf(service).getStopSelfId() == 1);
        return result;
    }
}
