package jp.co.quarorex.sppm.cert;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sppm_cert.db: one row per certificate named by the policy, with its last status and whether
 * reporting that status to the server failed.
 */
public class CertDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sppm_cert.db";
    private static final int DATABASE_VERSION = 1;

    public CertDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sppm_cert ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "cert_type INTEGER DEFAULT 0, "
                + "cert_name TEXT, "
                + "cert_id TEXT, "
                + "cert_status TEXT, "
                + "package_name TEXT, "
                + "send_failed INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS sppm_cert");
        onCreate(db);
    }
}
