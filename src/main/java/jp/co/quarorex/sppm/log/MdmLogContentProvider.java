/*
 * Serves the sppm_log table of one LogDatabaseHelper as a content provider. Every operation
 * targets that single table whatever the URI says. The URI is used only for change notifications
 * and for the MIME type. applyBatch runs the base class's per-operation dispatch inside one
 * database transaction, so a batch either commits as a whole or rolls back.
 */
package jp.co.quarorex.sppm.log;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

public class MdmLogContentProvider extends ContentProvider {
    static final Uri CONTENT_URI = Uri.parse("content://jp.co.quarorex.sppm.log.mdmlog/sppm_log");
    private LogDatabaseHelper dbHelper;

    @Override
    public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // If any operation throws, setTransactionSuccessful is skipped and endTransaction
            // rolls back the whole batch.
            final ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] values) {
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for(final ContentValues value : values) {
                // insert returns -1 on failure. Returning here skips setTransactionSuccessful, so
                // rows already inserted are rolled back and no change notification is sent. An
                // empty array commits nothing, still notifies, and returns 0.
                if(database.insert("sppm_log", null, value) < 0) {
                    return 0;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return values.length;
    }

    @Override
    public int delete(final Uri uri, final String where, final String[] whereArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int count = db.delete("sppm_log", where, whereArgs);
        // Observers are notified only when at least one row was removed.
        if(count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(final Uri uri) {
        // CONTENT_URI has the single segment "sppm_log", so it maps to the directory type. A URI
        // with an appended id, such as ".../sppm_log/5", maps to the item type.
        if(uri.getPathSegments().size() == 1) {
            return "vnd.android.cursor.dir/vnd.mdmlog.sppm_log";
        } else {
            return "vnd.android.cursor.item/vnd.mdmlog.sppm_log";
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final long id = db.insert("sppm_log", null, values);
        // SQLiteDatabase.insert returns -1 on failure, and the caller then gets null.
        if(id <= 0)
        	return null;

        final Uri result = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database file is opened on the first query or write.
        dbHelper = new LogDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final Cursor cur = db.query("sppm_log", projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on this URI so that notifyChange calls from the write methods reach
        // its observers.
        cur.setNotificationUri(getContext().getContentResolver(), uri);
        return cur;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int count = db.update("sppm_log", values, selection, selectionArgs);
        // Unlike delete, this notifies even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
