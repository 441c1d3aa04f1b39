/*
 * Opens the SppmLog SQLite database, version 1, through the device-protected context. On first
 * creation it builds the sppm_log table and copies any lines from the old logdata.txt file into
 * it. MdmLogContentProvider creates one helper and runs every query and write through it.
 */
package jp.co.quarorex.sppm.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.SafeDatabaseUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class LogDatabaseHelper extends SQLiteOpenHelper {
    private final Context appContext;

    public LogDatabaseHelper(Context context) {
        // SQLiteOpenHelper's constructor does not open the file, so the moveDatabase call below
        // runs before the database is first opened.
        super(PolicyUtils2.getDeviceProtectedContext(context), "SppmLog", null, 1);
        // The legacy text file is read through the application context, not the device-protected
        // one passed to super.
        appContext = context.getApplicationContext();

        SafeDatabaseUtils.moveDatabase(context, "SppmLog");
    }

    /**
     * Swallows IOException and ignores null, so the finally block can close both streams without
     * hiding the original outcome.
     */
    private void closeQuietly(final Closeable closeable) {
        if(closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch(final IOException e) {
            /* do nothing */
        }
    }

    /**
     * Returns null on any failure, including a missing file. With null, the file is not deleted
     * and no rows are migrated.
     */
    private SppmLogs readLegacyLogs() {
        BufferedReader reader = null;
        FileInputStream input = null;
        final SppmLogs logs = new SppmLogs();
        try {
            input = appContext.openFileInput("logdata.txt");
            String str;
            reader = new BufferedReader(new InputStreamReader(input, "Shift_JIS"));
            while((str = reader.readLine()) != null) {
                // A limit of 4 keeps later commas inside the fourth field: "d,s,c,a,b" gives arg
                // "a,b". A line with fewer than four fields throws and is caught below.
                final String[] params = str.split(",", 4);
                logs.add(new SppmLog(params[0], params[1], params[2], params[3]));
            }
            // The file is deleted only after every line has been parsed, so a failed read leaves
            // it in place.
            appContext.deleteFile("logdata.txt");
        } catch(final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(reader);
            closeQuietly(input);
        }
        return logs;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        final StringBuilder builder = new StringBuilder();
        // The column order here matches LogColumns.COLUMNS.
        builder.append("CREATE TABLE ").append("sppm_log").append(" (");
        builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("_count").append(" INTEGER,");
        builder.append("log_date").append(" TEXT NOT NULL,");
        builder.append("softname").append(" TEXT NOT NULL,");
        builder.append("log_code").append(" TEXT NOT NULL,");
        builder.append("log_arg").append(" TEXT NOT NULL,");
        builder.append("send_state").append(" TEXT NOT NULL");
        builder.append(");");
        final String createTable = builder.toString();
        db.execSQL(createTable);

        // 旧ログファイルのデータをテーブルへ移行する
        final SppmLogs so = readLegacyLogs();
        // Null means there was no legacy file or it could not be read, so the new table stays
        // empty.
        if(so != null) {
            // Written through db itself: the table is being created, so the database cannot be
            // opened again here (through SppmLogDao or the provider).
            for(final SppmLog log : so) {
                db.insert("sppm_log", null, SppmLogDao.toValues(log));
            }
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Runs only when the version given to super is higher than the version stored in the
        // database file.
        Logger.warn("Upgrading database from version " +
                oldVersion + " to " +
                newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + "titles");
        onCreate(db);
    }
}
