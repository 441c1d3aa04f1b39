/*
 * Copies one policy row's _id, type and hash from a cursor, and can turn them back into
 * ContentValues for writing.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;
import android.database.Cursor;

class PolicyRow {

	final RestrictAppDatabaseHelper owner;
	
	private final int id;
	private final String type;
	private final String hash;
	
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("type", type);
		cv.put("hash", hash);
		
		return cv;
	}
	
	PolicyRow(RestrictAppDatabaseHelper owner, Cursor c) {
		this.owner = owner;
		
		// The cursor must already sit on a row and include all three columns.
		this.id = c.getInt(c.getColumnIndex("_id"));
		this.type = c.getString(c.getColumnIndex("type"));
		this.hash = c.getString(c.getColumnIndex("hash"));
	}
}
