/*
 * Creates and owns the SQLite file "message.db" at schema version 1. It holds a single
 * deliverymessage table of received messages with their times, display states and notification
 * settings.
 */
package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MessageDatabaseHelper extends SQLiteOpenHelper {

    public MessageDatabaseHelper(Context context) {
        super(context, "message.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Times and state flags are stored as TEXT, while type, notifyvolume and notifytime are
        // INTEGER; _id autoincrements independently of messageid.
        String work = "CREATE TABLE deliverymessage (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "messageid TEXT," +
                "type INTEGER," +
                "sendtime TEXT," +
                "gettime TEXT," +
                "opentime TEXT," +
                "confirmtime TEXT," +
                "body TEXT," +
                "stateshow TEXT," +
                "stateopen TEXT," +
                "stateconfirm TEXT," +
                "onlock TEXT," +
                "ring TEXT," +
                "notifyvolume INTEGER," +
                "notifytime INTEGER" +
                ");";
        db.execSQL(work);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a downgrade the table is dropped and rebuilt empty, so every stored message is lost.
        String work = "DROP TABLE IF EXISTS deliverymessage";
        db.execSQL(work);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
