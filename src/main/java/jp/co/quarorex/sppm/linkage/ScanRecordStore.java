package jp.co.quarorex.sppm.linkage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.mdm.client.SecurityLogEntry;

/**
 * McAfee detection logs already seen, keyed by log time. A round of McafeeService marks every
 * row still in McAfee's log as checked; after a successful upload the rows are marked sent,
 * rows no longer in the log (unchecked) are deleted and the check marks are reset.
 */
class ScanRecordStore extends SQLiteOpenHelper {

	private static final String DB_NAME = "scan_record.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "scan_record";
	private static final String COL_TIME = "time";
	private static final String COL_DESCRIPTION = "description";
	private static final String COL_CHECKED = "checked";
	private static final String COL_SENT = "sent";

	private SQLiteDatabase db;

	ScanRecordStore(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (" + COL_TIME + " INTEGER PRIMARY KEY, "
				+ COL_DESCRIPTION + " TEXT, " + COL_CHECKED + " INTEGER NOT NULL DEFAULT 0, "
				+ COL_SENT + " INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	void openWritable() {
		db = getWritableDatabase();
	}

	/**
	 * True when the log of this time was never sent (no row, or a row not yet marked sent).
	 */
	boolean isUnregistered(long time) {
		Cursor cursor = db.query(TABLE, new String[] {COL_TIME},
				COL_TIME + " = ? AND " + COL_SENT + " = 1",
				new String[] {String.valueOf(time)}, null, null, null);
		try {
			return cursor.getCount() == 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores a new detection as checked and not sent.
	 */
	void insertNote(SecurityLogEntry entry) {
		ContentValues values = new ContentValues();
		values.put(COL_TIME, entry.getTime());
		values.put(COL_DESCRIPTION, entry.getDescription());
		values.put(COL_CHECKED, 1);
		values.put(COL_SENT, 0);
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	void markChecked(long time) {
		ContentValues values = new ContentValues();
		values.put(COL_CHECKED, 1);
		db.update(TABLE, values, COL_TIME + " = ?", new String[] {String.valueOf(time)});
	}

	void markSent() {
		ContentValues values = new ContentValues();
		values.put(COL_SENT, 1);
		db.update(TABLE, values, null, null);
	}

	/**
	 * Deletes the rows the last check did not find in McAfee's log any more.
	 */
	void deleteChecked() {
		db.delete(TABLE, COL_CHECKED + " = ?", new String[] {"0"});
	}

	void resetChecked() {
		ContentValues values = new ContentValues();
		values.put(COL_CHECKED, 0);
		db.update(TABLE, values, null, null);
	}

	void closeHelper() {
		close();
		db = null;
	}
}
