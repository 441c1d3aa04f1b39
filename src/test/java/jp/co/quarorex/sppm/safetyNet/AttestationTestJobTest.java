package jp.co.quarorex.sppm.safetyNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.JobId;
import jp.co.quarorex.sppm.preferences.SafetyNetInfo;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The periodic SafetyNet attestation job: attests, stores the outcome and posts it as CheckSafetyNet. */
@RunWith(RobolectricTestRunner.class)
public class AttestationTestJobTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void activated() throws Exception {
        server = new MdmServerStandIn("safetynet");
        app = ActivatedDevice.activated(server);
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void scheduledJobAttestsAndPostsTheOutcome() throws Exception {
        SafetyNetInfo sn = new SafetyNetInfo(app);
        sn.setCheckInterval(24);
        sn.commit2();
        AttestationTestJob.scheduleJob(app);
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertEquals(JobId.ATTESTATION_TEST_JOB.getCode(), scheduler.getAllPendingJobs().get(0).getId());
        assertEquals(24 * 3600_000L, scheduler.getAllPendingJobs().get(0).getIntervalMillis());

        AttestationTestJob job = Robolectric.buildService(AttestationTestJob.class).create().get();
        assertTrue(job.onStartJob(null));
        // No Play services on this device: after the retries the error is stored and posted.
        List<String> posted = waitForUploads("CheckSafetyNet");
        assertEquals(1, posted.size());
        assertTrue(posted.get(0), posted.get(0).matches("deviceid=dev-1&SAFETYNET_DEVICE_ERROR=[A-Z_]+ \\(\\d+\\)"));
    }

    @Test
    public void aVerdictIsPostedWithItsNonceAndClearedOnceTheServerTakesIt() throws Exception {
        AttestationTestJob job = Robolectric.buildService(AttestationTestJob.class).create().get();
        // Play services hands in its verdict (a JWS) for the nonce sent.
        job.onAttestationResult("eyJhbGciOiJSUzI1NiJ9.e30.c2ln", new byte[] {(byte) 0xfb, (byte) 0xff, 1}, null);
        List<String> posted = waitForUploads("CheckSafetyNet");
        assertEquals("deviceid=dev-1&ATTESTATION=eyJhbGciOiJSUzI1NiJ9.e30.c2ln&NONCE_TOKEN=-_8B", posted.get(0));
        // The server's answer (status 0) ends the check: the stored verdict is not posted again.
        for (int i = 0; i < 300 && new SafetyNetInfo(app).hasAttestationData(); i++) {
            Thread.sleep(100);
        }
        assertTrue(new SafetyNetInfo(app).getResult().isEmpty());
    }

    private List<String> waitForUploads(String name) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> up = server.uploads(name);
            if (!up.isEmpty()) {
                return up;
            }
            Thread.sleep(100);
        }
        return server.uploads(name);
    }
}
