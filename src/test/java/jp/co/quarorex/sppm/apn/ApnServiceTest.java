package jp.co.quarorex.sppm.apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** APN lock: with APNFIX on, the APN in use is saved and put back when the user picks another. */
@RunWith(RobolectricTestRunner.class)
public class ApnServiceTest {

    /** Stand-in for the system's telephony provider (Robolectric has none): two APNs, one preferred. */
    public static class Telephony extends ContentProvider {
        static final String[] COLUMNS = {"_id", "name", "apn", "mcc", "mnc", "numeric", "type", "current"};
        static final Object[][] ROWS = {
                {1, "Corporate", "corp.example", "440", "10", "44010", "default", 1},
                {2, "Public", "public.example", "440", "10", "44010", "default", 1}};
        static int preferred;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : ROWS) {
                boolean wanted = uri.getPath().endsWith("preferapn") ? row[0].equals(preferred)
                        : selection == null || selection.equals("_id=" + row[0]);
                if (wanted) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            if (uri.getPath().endsWith("preferapn")) {
                preferred = values.getAsInteger("apn_id");
                getContext().getContentResolver().notifyChange(uri, null);
                return 1;
            }
            return 0;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void fixedApnIsSavedAndRestoredWhenTheUserSwitches() throws Exception {
        Telephony.preferred = 1;
        Robolectric.setupContentProvider(Telephony.class, "telephony");
        MdmServerStandIn server = new MdmServerStandIn("apn");
        Application app;
        try {
            app = ActivatedDevice.setUp(server, false);
            ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\nAPNFIX=ON\n[SYSTEMPOLICY-END]\n");
        } finally {
            server.close();
        }
        assertTrue(new File(app.getFilesDir(), "fixed_apn.dat").isFile());
        assertEquals("corp.example", ApnDao.readFixedApn(app).getApn());

        Intent start = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ApnService.class.getName())) {
                start = i;
            }
        }
        Robolectric.buildService(ApnService.class, start).create().startCommand(0, 1);

        // The user picks the public APN in the settings.
        ContentValues pick = new ContentValues();
        pick.put("apn_id", 2);
        app.getContentResolver().update(ApnDao.preferredApnUri, pick, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Telephony.preferred);
    }
}
