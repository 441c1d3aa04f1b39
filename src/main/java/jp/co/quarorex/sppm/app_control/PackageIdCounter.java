/*
 * Hands out increasing row ids for one table, counting up from the current maximum _id that
 * loadMaxId reads from the database.
 */
package jp.co.quarorex.sppm.app_control;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class PackageIdCounter {

	private long maxId;
	
	private final String tableName;
	
	public PackageIdCounter(long maxId, String tableName) {
		this.maxId = maxId;
		this.tableName = tableName;
	}
	
	public final long nextId() {
		// A negative maximum means the counter was never loaded; a maximum of 5 yields 6, then 7.
		if(maxId < 0) throw new RuntimeException("Error: max id was not initialized");
		
		maxId++;
		
		return maxId;
	}
	
	public final long getMaxId() {
		return maxId;
	}

	void loadMaxId(SQLiteDatabase db) {
		long id = -1;
		
		String sql = "SELECT MAX(_id) FROM " + this.tableName;
		Cursor c = db.rawQuery(sql, null);
		if(c!=null && c.moveToNext()) {
			id = c.getLong(0);
		}
		if(c!=null) c.close();
		
		// On an empty table, MAX returns NULL and getLong reads it as 0, so ids start at 1; -1
		// remains only when no row came back at all.
		if(id == -1) throw new RuntimeException("Error: could not query max id");
		
		this.maxId = id;
	}
}
