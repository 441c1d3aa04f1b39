/*
 * Exposes the app-restriction SQLite database as a ContentProvider. Each call parses the URI with
 * UriQuery to get the table and, where given, the selection. It then runs the operation on the
 * writable database from RestrictAppDatabaseHelper. Changes notify observers of the URI unless the
 * URI's notify parameter holds a value other than true. Inserts write an explicit _id taken from
 * the helper's getTableId into the values before inserting.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

import app.util.UriQuery;

/**
 * アプリ制限ポリシーのコンテントプロバイダ
 */
public class RestrictAppContentProvider extends ContentProvider {
    static final String TAG = RestrictAppContentProvider.class.getSimpleName();

    private RestrictAppDatabaseHelper dbHelper;

    /**
     * Example: no notify parameter, or notify=true, sends the notification. notify=false, or any
     * other value such as notify=1, suppresses it.
     */
    private void notifyChangeIfNeeded(Uri uri) {
        // クエリパラメータ notify が未指定または true の場合に変更を通知する
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            ContentResolver cr = getContext().getContentResolver();
            cr.notifyChange(uri, null);
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList operations)
            throws OperationApplicationException {
        // Wraps the default applyBatch, which runs each operation through this provider's own
        // methods, in one transaction. An exception from any operation rolls all of them back.
        // Operations may still send their own notifications as they run.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentProviderResult[] results;
        db.beginTransaction();
        try {
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            // 正常終了時に、代表して packagesUri への変更通知を行う
            notifyChangeIfNeeded(RestrictAppUris.packagesUri);
        } finally {
            // endTransaction rolls back whenever an exception skipped setTransactionSuccessful.
            db.endTransaction();
        }
        return results;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriQuery uriQuery = new UriQuery(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                // Each row gets its own _id from getTableId before the insert, and that id is
                // written into the caller's ContentValues.
                long id = dbHelper.getTableId(uriQuery.table);
                v.put("_id", id);
                long r = db.insert(uriQuery.table, null, v);
                // Returning from inside try still runs endTransaction without marking success, so
                // every row of the batch is rolled back and no notification is sent.
                if (r < 0) {
                    // 失敗した場合はコミットせずに終了する
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // 正常終了なら変更通知
        notifyChangeIfNeeded(uri);
        // The count is the input length, because reaching this point requires every row to have
        // been inserted.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        UriQuery uriQuery = new UriQuery(uri, where, whereArgs);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rc = db.delete(uriQuery.table, uriQuery.selection, uriQuery.selectionArgs);
        // Observers are notified only when at least one row was deleted. The same rule applies in
        // update.
        if (rc > 0) {
            notifyChangeIfNeeded(uri);
        }
        return rc;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        UriQuery uriQuery = new UriQuery(uri);

        // The _id is written into the caller's initialValues, so the passed object is changed.
        long id = dbHelper.getTableId(uriQuery.table);
        initialValues.put("_id", id);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(uriQuery.table, null, initialValues);
        // A failed insert returns null and sends no notification. On success, the notification
        // goes to the new row's URI rather than the table URI.
        if (rowId < 0) return null;
        Uri newUri = ContentUris.withAppendedId(uri, rowId);
        notifyChangeIfNeeded(newUri);
        return newUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new RestrictAppDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        UriQuery uriQuery = new UriQuery(uri, selection, selectionArgs);

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(uriQuery.table);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = qb.query(db, projection, uriQuery.selection,
                uriQuery.selectionArgs, null, null, sortOrder);

        ContentResolver cr = getContext().getContentResolver();
        // Registers the cursor on the queried URI, so notifyChange calls for that URI reach the
        // cursor's observers.
        c.setNotificationUri(cr, uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        UriQuery uriQuery = new UriQuery(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rc = db.update(uriQuery.table, values, uriQuery.selection, uriQuery.selectionArgs);
        if (rc > 0) {
            notifyChangeIfNeeded(uri);
        }
        return rc;
    }

}
