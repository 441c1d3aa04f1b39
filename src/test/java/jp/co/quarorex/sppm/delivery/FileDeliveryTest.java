package jp.co.quarorex.sppm.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.quarorex.sppm_setup.R;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** File delivery: the files the server lists come down with a policy check and show in the file list. */
@RunWith(RobolectricTestRunner.class)
public class FileDeliveryTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void activated() throws Exception {
        server = new MdmServerStandIn("file-delivery");
        app = ActivatedDevice.setUp(server, false);
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void listedFileIsDownloadedCheckedAndShownInTheFileList() throws Exception {
        byte[] data = "quarterly figures\n".getBytes(StandardCharsets.UTF_8);
        deliver(data, data);

        File delivered = new File(app.getExternalFilesDir(null), "docs/report.txt");
        assertTrue("not delivered: " + delivered, delivered.isFile());
        assertEquals("quarterly figures\n", new String(Files.readAllBytes(delivered.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, server.requests("GetFileEnd"));

        FileDeliveryListActivity list = Robolectric.buildActivity(FileDeliveryListActivity.class).setup().get();
        RecyclerView files = list.findViewById(R.id.recyclerView);
        layout(files);
        assertEquals("docs", ((TextView) files.getChildAt(0).findViewById(R.id.file_title)).getText().toString());
        files.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(files);
        assertEquals("report.txt", ((TextView) files.getChildAt(files.getChildCount() - 1).findViewById(R.id.file_title)).getText().toString());
    }

    @Test
    public void fileThatDoesNotMatchTheListedDigestIsNotKept() throws Exception {
        byte[] listed = "quarterly figures\n".getBytes(StandardCharsets.UTF_8);
        deliver(listed, "quarterly figureZ\n".getBytes(StandardCharsets.UTF_8));

        assertFalse(new File(app.getExternalFilesDir(null), "docs/report.txt").exists());
        assertEquals(0, server.requests("GetFileEnd"));
    }

    /** The server lists docs/report.txt with the size and digest of {@code listed} and serves {@code served}. */
    private void deliver(byte[] listed, byte[] served) throws Exception {
        Files.createDirectories(server.data().resolve("files"));
        Files.write(server.data().resolve("files").resolve("report.txt"), served);
        server.reply("GetFileList", "status", "0");
        server.reply("GetFileList", "fnum01", "doc0001");
        server.reply("GetFileList", "fname01", "report.txt");
        server.reply("GetFileList", "fparam01", "0");
        server.reply("GetFileList", "fmemory01", "0");
        server.reply("GetFileList", "fpath01", "docs");
        server.reply("GetFileList", "fsize01", String.valueOf(listed.length));
        server.reply("GetFileList", "fhash01", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(listed))));
        server.reply("GetFileList", "fhost01", "0");
        server.reply("GetFileEnd", "status", "0");
        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n");
    }

    private static void layout(RecyclerView view) {
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
