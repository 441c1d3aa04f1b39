package jp.co.quarorex.sppm.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** Phone book: the phone book that the server distributes goes into the device's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {

    /** Stand-in for the system contacts provider (Robolectric has none): keeps the rows written to it. */
    public static class Contacts extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();
        static final List<String> deletes = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection != null ? projection : new String[] {"_id"});
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            values.put("uri", uri.getPath());
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public int delete(Uri uri, String selection, String[] args) {
            deletes.add(uri.getPath() + (selection == null ? "" : "?" + selection));
            return 0;
        }
        @Override public String getType(Uri uri) { return null; }
    }

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void activated() throws Exception {
        Contacts.rows.clear();
        Contacts.deletes.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        server = new MdmServerStandIn("phone-book");
        app = ActivatedDevice.setUp(server, false);
    }

    @After
    public void stop() {
        server.close();
    }

    /** The server answers the phone-book request with {@code body}; a policy check with the section runs. */
    private void distribute(String body) throws Exception {
        java.nio.file.Files.write(server.data().resolve("GetPhoneBookDistribution.raw"), body.getBytes("UTF-8"));
        java.nio.file.Files.write(server.data().resolve("GetPhoneBookDistribution.headers"), "fileId: 12\n".getBytes("UTF-8"));
        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[GetPhoneBookDistribution]\nphonebook_onetimekey=k1\n");
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ContactService.class.getName())) {
                Robolectric.buildService(ContactService.class, i).create().get().onHandleIntent(i);
            }
        }
    }

    @Test
    public void distributedPhoneBookIsWrittenToContactsAndReportedFinished() throws Exception {
        String csv = "0312345678,Yamada,Taro,,,Quarorex,Sales,taro@example.com\n";
        distribute(Base64.encodeToString(csv.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP));

        assertTrue(server.uploads("FinishPhoneBookDistribution").get(0).contains("fileId=12"));
        Account[] accounts = AccountManager.get(app).getAccountsByType("MDM_AddressBook");
        assertEquals(1, accounts.length);
        assertTrue(has(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "0312345678"));
        assertTrue(has(StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Taro"));
    }

    @Test
    public void deleteAnswerRemovesTheAccountsContactsAndIsReported() throws Exception {
        distribute("DELETE");

        assertTrue(Contacts.deletes.toString(), Contacts.deletes.contains("/raw_contacts"));
        assertTrue(Contacts.rows.isEmpty());
        assertTrue(server.uploads("FinishPhoneBookDistribution").get(0).contains("fileId=DELETE"));
    }

    private static boolean has(String mimeType, String column, String value) {
        for (ContentValues row : Contacts.rows) {
            if (mimeType.equals(row.getAsString(ContactsContract.Data.MIMETYPE)) && value.equals(row.getAsString(column))) {
                return true;
            }
        }
        return false;
    }
}
