/*
 * Static helpers that close cursors, databases and streams while ignoring null and any exception
 * from close, read a cursor column with a fallback value, and move a database into
 * device-protected storage.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.Closeable;

/**
 * 例外発生時に例外を再スローせずなにもしない安全な DatabaseUtils.<br>
 */
public class SafeDatabaseUtils extends DatabaseUtils {

	public static void closeCursor(Cursor cursorArg) {
		if(cursorArg == null) return;
		try {
			cursorArg.close();
		} catch (Exception e) {
		}
	}

	public static void closeDatabase(SQLiteDatabase dbArg) {
		if(dbArg == null) return;
		try {
			dbArg.close();
		} catch (Exception e) {
		}
	}


	public static void closeStream(Closeable inArg) {
		if(inArg == null) return;
		try {
			inArg.close();
		} catch (Exception e) {
		}
	}

	public static int getIntOrDefault(Cursor c, String columnName, int defaultValue) {
		try {
			// getColumnIndex returns -1 for an unknown column; if that lookup or the read throws,
			// the default is returned instead. The long and string readers below work the same
			// way.
			return c.getInt(c.getColumnIndex(columnName));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long getLongOrDefault(Cursor c, String columnName, long defaultValue) {
		try {
			return c.getLong(c.getColumnIndex(columnName));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static String getStringOrDefault(Cursor c, String columnName, String defaultValue) {
		try {
			return c.getString(c.getColumnIndex(columnName));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 通常領域からDeviceProtected領域へ指定DBを移動する。<br>
	 * <p>
	 * API 24 未満では何もせず true を返す。
	 *
	 * @param contextArg
	 *            移動元のContext
	 * @param trgDbNameArg
	 *            移動対象DB
	 */
	public static boolean moveDatabase(Context contextArg, String trgDbNameArg) {
		final int VERSION = android.os.Build.VERSION.SDK_INT;
		// Device-protected storage exists from API 24 (N); below that there is nothing to move, so
		// true is returned. On API 24 and above, the result is the success flag from
		// moveDatabaseFrom.
		if (VERSION >= android.os.Build.VERSION_CODES.N) {
			Context prot = contextArg.createDeviceProtectedStorageContext();
			return prot.moveDatabaseFrom(contextArg, trgDbNameArg);
		} else {
			// バージョンが低いなら何もしない。
			return true;
		}

	}

}
