/*
 * Exposes the single SQLite table sppm_cert, opened through CertDatabaseHelper, as a content
 * provider. Operations ignore any row id in the URI and work on the whole table through the
 * caller's selection. The URI decides only the MIME type and which observers are notified. Batch
 * and bulk writes run inside one transaction, and writes notify the given URI so that cursors from
 * query can reload.
 */
package jp.co.quarorex.sppm.cert;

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

public class CertContentProvider extends ContentProvider {
	/**
	 * This URI has one path segment, so getType reports a directory type for it.
	 */
	public final static Uri CONTENT_URI = Uri.parse("content://jp.co.quarorex.sppm.cert/sppm_cert");
	
	private CertDatabaseHelper dbHelper;

	public CertContentProvider() {}
	
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
					throws OperationApplicationException {
		// super.applyBatch runs each operation through this provider's insert, update and delete.
		// Those get the same writable database from the helper, so the whole batch commits or
		// rolls back together.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentProviderResult[] result = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return result;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		sdb.beginTransaction();
		try {
			// If any row fails to insert, the method returns 0 without marking success. The
			// transaction then rolls back every earlier row and no change is notified.
			for (ContentValues value : values){
				long rowID = sdb.insert("sppm_cert", null, value);
				if(rowID < 0){
					return 0;
				}
			}
			sdb.setTransactionSuccessful();
		} finally {
			sdb.endTransaction();
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return values.length;

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		int deletedNum = sdb.delete("sppm_cert", selection, selectionArgs);
		if(deletedNum > 0){
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return deletedNum;
	}

	@Override
	public String getType(Uri uri) {
		// For example, .../sppm_cert gives the directory type and .../sppm_cert/5 gives the item
		// type.
		if(uri.getPathSegments().size() == 1) {
			return "vnd.android.cursor.dir/vnd.mdmlog.sppm_cert";
		} else {
			return "vnd.android.cursor.item/vnd.mdmlog.sppm_cert";
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		long rowId = sdb.insert("sppm_cert", null, values);
		// On success the new row id is appended, as in .../sppm_cert/12, and that URI is notified.
		// On failure null is returned and nothing is notified.
		if(rowId > 0){
			uri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here; the database itself opens on the first operation that
		// asks for it.
		dbHelper = new CertDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.query("sppm_cert", projection, selection, selectionArgs, null, null, sortOrder);
		// Registering the URI lets the cursor observe the notifications sent by the write methods.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		int updatedNum  = sdb.update("sppm_cert", values, selection, selectionArgs);
		// Notifies even when no row changed, unlike delete, which notifies only when rows were
		// removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return updatedNum;
	}

}
