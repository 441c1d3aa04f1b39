/*
 * Opens uninstall.db at schema version 1 and, on first use, creates the single uninstall table: an
 * autoincrement _id plus package_name, version_code and version_name, the keys toContentValues
 * writes and the Cursor constructor reads.
 */
package jp.co.quarorex.sppm.app_uninstall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UninstallDbHelper extends SQLiteOpenHelper {
    public UninstallDbHelper(final Context context) {
        super(context, "uninstall.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL( "CREATE TABLE " + "uninstall" + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "package_name TEXT NOT NULL,"
                    + "version_code INTEGER,"
                    + "version_name TEXT" + ");");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }
}
