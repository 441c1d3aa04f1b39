/*
 * Reads and writes rows of the deliverymessage table through MessageDatabaseHelper. Every public
 * method opens the writable database, runs its query, update, insert or delete, and closes the
 * database in a finally block. No connection is held between calls, and callers need no open or
 * close order. Exceptions are caught and printed, and the method then returns its starting value:
 * -1, false or true, an empty string, an empty list, or a default or null message. The text
 * columns stateshow, stateopen and stateconfirm carry each message's status, and most methods
 * filter on them.
 */
package jp.co.quarorex.sppm.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * DBに対するプログラムだけを集めたクラス
 */
public class DeliveryMessageDao {
    /**
     * Kept only to build the helper below.
     */
    protected final Context context;

    /**
     * Created once per DAO instance, and each call obtains its database from it.
     */
    protected MessageDatabaseHelper dbHelper;

    /**
     * コンストラクタ
     */
    public DeliveryMessageDao(final Context context) {
        this.context = context;
        // The helper is built here, so a DAO can be created cheaply and no database is opened
        // until the first method call.
        dbHelper = new MessageDatabaseHelper(this.context);
    }

    /**
     * Databaseの作成
     */
    private SQLiteDatabase openDatabase() {
        // Reads also use the writable database, so every method shares one open and close path.
        return dbHelper.getWritableDatabase();
    }

    /**
     * Databaseのクローズ
     */
    private void closeDatabase(SQLiteDatabase db) {
        // The null check covers an openDatabase call that threw before db was assigned. The isOpen
        // check skips a database that is already closed.
        if (db != null && db.isOpen()) db.close();
    }

    /**
     * stateconfirmの値を変更する
     * @param currentState 変更前の値
     * @param stateConfirm 新しい値
     */
    public void updateConfirmState(String currentState, String stateConfirm) {
        // Rewrites stateconfirm on every row whose current value equals currentState, not on a
        // single message. Example: ("confirmed", "confirmed_send") moves all confirmed rows at
        // once.
        ContentValues values = new ContentValues();
        values.put("stateconfirm", stateConfirm);
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            // successNum is the number of rows changed. Zero means nothing matched, and it is only
            // logged, not treated as an error.
            int successNum = db.update("deliverymessage",
                    values,
                    "stateconfirm = ?",
                    new String[]{currentState});
            Logger.info("changeState : " + successNum);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }


    /**
     * stateopenの値を変更する
     * @param currentState 変更前の値
     * @param stateOpen 新しい値
     */
    public void updateOpenState(String currentState, String stateOpen) {
        // Same bulk pattern as updateConfirmState, applied to the stateopen column.
        ContentValues values = new ContentValues();
        values.put("stateopen", stateOpen);
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            int successNum = db.update("deliverymessage",
                    values,
                    "stateopen = ?",
                    new String[]{currentState});
            Logger.info("changeState : " + successNum);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * stateshowの値を変更する
     * @param currentState 変更前の値
     * @param stateShow 新しい値
     */
    public void updateShowState(String currentState, String stateShow) {
        // Same bulk pattern as updateConfirmState, applied to the stateshow column.
        ContentValues values = new ContentValues();
        values.put("stateshow", stateShow);
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            int successNum = db.update("deliverymessage",
                    values,
                    "stateshow = ?",
                    new String[]{currentState});
            Logger.info("changeState : " + successNum);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * ステータスを更新する
     * @param messageId id
     * @param stateShow 変更後のステータス(一覧に表示)
     * @param stateOpen 変更後のステータス(開封)
     * @param stateConfirm 変更後のステータス(確認)
     */
    public void updateStates(final String messageId
                    , String stateShow
                    , String stateOpen
                    , String stateConfirm) {

        // Only non-null arguments go into the values, so null leaves that column as it is.
        // Example: updateStates(id, "finish", null, "confirmed") writes stateshow and stateconfirm
        // and keeps stateopen.
        ContentValues values = new ContentValues();

        if ( stateShow != null ) {
            values.put("stateshow", stateShow);
        }
        if ( stateOpen != null ) {
            values.put("stateopen", stateOpen);
        }
        if ( stateConfirm != null ) {
            values.put("stateconfirm", stateConfirm);
        }
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            // Selects by messageid, so every row carrying that id receives the same values.
            int successNum = db.update("deliverymessage",
                    values,
                    "messageid = ?",
                    new String[]{messageId});
            Logger.info("successnum : " + successNum);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * notifyvolumeを0にする
     * @param messageId ID
     */
    public void resetNotifyVolume(final String messageId) {
        ContentValues values = new ContentValues();
        // Stored as the integer 0. The row count from update is not checked.
        values.put("notifyvolume", 0);
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.update("deliverymessage",
                    values,
                    "messageid = ?",
                    new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * 渡されたIDがDeliveryMessageDBに存在するかチェックする
     *
     * @param messageIds idカンマ区切り Id1,Id2,Id3,Id4
     * @return 存在しないIdをカンマ区切りにした文字列 Id2,Id4
     */
    public String findMissingIds(String messageIds) {
        // Collects each id that has no row, each followed by a comma. The final comma is trimmed
        // after the loop.
        StringBuilder sb = new StringBuilder();
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            // A null or empty argument skips all queries, and the method returns an empty string.
            if (!TextUtils.isEmpty(messageIds)) {
                // The ids are not trimmed, so "a, b" looks up " b". Java's split drops trailing
                // empty parts, so "a,b," gives two ids.
                String[] array = messageIds.split(",");
                boolean isExist;
                for (String id : array) {
                    // カーソルが取得できない場合は存在扱いにする
                    isExist = true;
                    // Runs one query per id, selecting only messageid, because only existence
                    // matters.
                    Cursor c = db.query("deliverymessage"
                            , new String[]{"messageid"}
                            , "messageid = ?"
                            , new String[]{id},
                            null, null, null);
                    if (c != null) {
                        // moveToFirst is true when at least one row matched, so any match counts
                        // as present.
                        isExist = c.moveToFirst();
                        c.close();
                    }
                    if (!isExist) {
                        sb.append(id);
                        sb.append(",");
                    }
                }
                // Removes the last comma. Example: for "a,b,c,d" with b and d absent, "b,d,"
                // becomes "b,d".
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return sb.toString();
    }

    /**
     * メッセージの中で対象のステータスを持つものがあるか調べる
     * @param stateShowStr MessageState
     * @return ステータス対象の物があれば true
     */
    public boolean hasShowState(String stateShowStr) {
        // Starts false and becomes true only when the query returns a row. A null cursor or an
        // exception returns false.
        boolean hasRecord = false;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            Cursor c = db.query("deliverymessage",
                    new String[]{"messageid"},
                    "stateshow = ?",
                    new String[]{stateShowStr},
                    null, null, null);
            if (c != null) {
                hasRecord = c.moveToFirst();
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return hasRecord;
    }

    /**
     * 対象のstateconfirmを持つ最初のID
     * @param stateConfirmStr MessageState
     * @return 最初のId。なければ空文字
     */
    public String getFirstIdByConfirmState(String stateConfirmStr) {
        // Only the first row's id is appended with a comma, and the comma is removed later, so the
        // result is one id or an empty string. No orderBy is passed, so SQLite decides which
        // matching row comes first.
        StringBuilder sb = new StringBuilder();
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            Cursor c = db.query("deliverymessage"
                    , new String[]{"messageid"}
                    , "stateconfirm = ?"
                    , new String[]{stateConfirmStr}
                    , null
                    , null
                    , null);
            if (c != null && c.moveToFirst()) {
                sb.append(c.getString(c.getColumnIndex("messageid")));
                sb.append(",");
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        // Runs after the database is closed. It strips the comma added above, leaving just the id.
        if (!TextUtils.isEmpty(sb.toString())) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /**
     * 対象のstateconfirmを持つ個数
     * @param stateConfirmStr MessageState
     * @return 個数
     */
    public int countByConfirmState(String stateConfirmStr) {
        // Counts by stepping through every matching row. It returns 0 when nothing matches, the
        // cursor is null, or the query fails.
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            Cursor c = db.query("deliverymessage",
                    new String[]{"stateconfirm"},
                    "stateconfirm = ?",
                    new String[]{stateConfirmStr},
                    null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        count++;
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return count;
    }

    /**
     * 未完了のメッセージを取得する
     *
     * @return 条件に一致する最初のメッセージを返す
     */
    public DeliveredMessage getNextUnfinishedMessage() {
        SQLiteDatabase db = null;
        DeliveredMessage message = null;
        try {
            db = openDatabase();
            // Selects all columns of one row whose stateshow is neither 'finish' nor
            // 'under_finish'. A row with NULL stateshow is not matched, because NOT IN with NULL
            // never evaluates to true in SQL.
            Cursor c = db.query("deliverymessage"
                    , null
                    , "stateshow not in('finish','under_finish')"
                    , null
                    , null
                    , null
                    , null,
                    "1");
            if (c != null) {
                if (c.moveToFirst()) {
                    // The object exists only when a row was found, so the method returns null when
                    // no message is unfinished.
                    message = new DeliveredMessage();
                    // The limit "1" means this loop body runs once.
                    do {
                        message.messageId = c.getString(c.getColumnIndex("messageid"));
                        message.type = c.getInt(c.getColumnIndex("type"));
                        // The time columns are read as strings and parsed with Long.valueOf. A
                        // null or non-numeric value throws NumberFormatException, which is caught,
                        // and the partly filled message is still returned.
                        message.sendTime = Long.valueOf(c.getString(c.getColumnIndex("sendtime")));
                        message.getTime = Long.valueOf(c.getString(c.getColumnIndex("gettime")));
                        message.openTime = Long.valueOf(c.getString(c.getColumnIndex("opentime")));
                        message.confirmTime = Long.valueOf(c.getString(c.getColumnIndex("confirmtime")));
                        message.body = c.getString(c.getColumnIndex("body"));
                        message.stateShow = c.getString(c.getColumnIndex("stateshow"));
                        message.stateOpen = c.getString(c.getColumnIndex("stateopen"));
                        message.stateConfirm = c.getString(c.getColumnIndex("stateconfirm"));
                        // Boolean.valueOf is true only for the text "true" in any case. This
                        // matches the String.valueOf form that insertMessage stores.
                        message.onLock = Boolean.valueOf(c.getString(c.getColumnIndex("onlock")));
                        message.ring = Boolean.valueOf(c.getString(c.getColumnIndex("ring")));
                        message.notifyVolume = c.getInt(c.getColumnIndex("notifyvolume"));
                        message.notifyTime = c.getInt(c.getColumnIndex("notifytime"));
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return message;
    }

    /**
     * 確認後のメッセージを取得
     * @param isConfirmed 必要な確認するかしないかステータス
     * @return メッセージ一覧
     */
    public List getMessagesByConfirmState(boolean isConfirmed) {
        // The list is returned even after an exception, holding whatever rows were added before
        // it.
        List<DeliveredMessage> list = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = openDatabase();

            // 対象とするstateconfirmの値
            String confirmStateStr = "'unconfirmed','confirmed'";
            // false selects the 'unconfirmed' and 'confirmed' rows, and true selects only
            // 'confirmed_send'. These fixed literals are placed directly into the SQL rather than
            // bound as arguments.
            if ( isConfirmed ) {
                confirmStateStr = "'confirmed_send'";
            }

            // Only seven columns are read, so fields such as openTime, stateShow and notifyVolume
            // keep their defaults in these objects. No orderBy is given, and the caller sorts the
            // list.
            Cursor c = db.query("deliverymessage"
                    , new String[]{
                            "messageid",
                            "type",
                            "body",
                            "sendtime",
                            "gettime",
                            "confirmtime",
                            "stateconfirm"}
                    , "stateconfirm in( "+confirmStateStr+" )"
                    , null
                    , null
                    , null,
                    null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        DeliveredMessage dm = new DeliveredMessage();
                        dm.messageId = c.getString(c.getColumnIndex("messageid"));
                        dm.type = c.getInt(c.getColumnIndex("type"));
                        dm.body = c.getString(c.getColumnIndex("body"));
                        dm.sendTime = Long.valueOf(c.getString(c.getColumnIndex("sendtime")));
                        dm.getTime = Long.valueOf(c.getString(c.getColumnIndex("gettime")));
                        dm.confirmTime = Long.valueOf(c.getString(c.getColumnIndex("confirmtime")));
                        dm.stateConfirm = c.getString(c.getColumnIndex("stateconfirm"));
                        list.add(dm);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return list;
    }

    /**
     * ステータスを取得する
     *
     * @param messageId Id messageid
     * @return stateconfirm
     */
    public String getConfirmState(String messageId) {
        // Stays "" when no row has this id. If several rows share the id, the loop leaves the last
        // row's value.
        String stateConfirm = "";
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            Cursor c = db.query("deliverymessage"
                    , new String[]{"stateconfirm"}
                    , "messageid = ?"
                    , new String[]{messageId}
                    , null
                    , null
                    , null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        stateConfirm = c.getString(c.getColumnIndex("stateconfirm"));
                        Logger.info("ID:" + messageId + " のステータス:" + stateConfirm);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return stateConfirm;
    }

    /**
     * ステータスを取得する
     * @param messageId Id messageid
     * @return stateopen
     */
    public String getOpenState(String messageId) {
        // Same lookup as getConfirmState, reading stateopen instead. It returns "" when no row is
        // found.
        String stateOpen = "";
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            Cursor c = db.query("deliverymessage"
                    , new String[]{"stateopen"}
                    , "messageid = ?"
                    , new String[]{messageId}
                    , null
                    , null
                    , null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        stateOpen = c.getString(c.getColumnIndex("stateopen"));
                        Logger.info("ID:" + messageId + " のステータス:" + stateOpen);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return stateOpen;
    }

    /**
     * ステータスを取得する
     * @param messageId Id messageid
     * @return stateshow
     */
    public String getShowState(String messageId) {
        // Same lookup as getConfirmState, reading stateshow instead. It returns "" when no row is
        // found.
        String stateShow = "";
        SQLiteDatabase db = null;
        try {
            db = openDatabase();

            Cursor c = db.query("deliverymessage"
                    , new String[]{"stateshow"}
                    , "messageid = ?"
                    , new String[]{messageId}
                    , null
                    , null
                    , null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        stateShow = c.getString(c.getColumnIndex("stateshow"));
                        Logger.info("ID:" + messageId + " のステータス:" + stateShow);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return stateShow;
    }

    /**
     * 対象のstateopenを持つ最初のID
     * @param stateOpenStr open or no_open
     * @return 最初のId。なければ空文字
     */
    public String getIdsByOpenState(String stateOpenStr) {
        // Only the first matching row's id is appended, so the result is one id or an empty
        // string.
        StringBuilder sb = new StringBuilder();
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            Cursor c = db.query("deliverymessage"
                    , new String[]{"messageid"}
                    , "stateopen = ?"
                    , new String[]{stateOpenStr}
                    , null
                    , null
                    , null);
            if (c != null && c.moveToFirst()) {
                sb.append(c.getString(c.getColumnIndex("messageid")));
                sb.append(",");
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        // Strips the trailing comma left by the append above.
        if (!TextUtils.isEmpty(sb.toString())) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /**
     * メッセージを取得する
     *
     * @param messageId Id
     * @return DeliveredMessage
     */
    public DeliveredMessage getMessage(String messageId) {
        // Created up front, so the method never returns null. An empty id, a missing row or an
        // error all give a DeliveredMessage with default fields.
        DeliveredMessage message = new DeliveredMessage();
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            if (!TextUtils.isEmpty(messageId)) {
                Cursor c = db.query("deliverymessage"
                        , null
                        , "messageid = ?"
                        , new String[]{String.valueOf(messageId)}
                        , null
                        , null
                        , null,
                        "1");
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            // messageId is copied from the argument, not read from the row.
                            // openTime is not read here and keeps its default.
                            message.messageId = messageId;
                            message.type = c.getInt(c.getColumnIndex("type"));
                            message.sendTime = Long.valueOf(c.getString(c.getColumnIndex("sendtime")));
                            message.getTime = Long.valueOf(c.getString(c.getColumnIndex("gettime")));
                            message.confirmTime = Long.valueOf(c.getString(c.getColumnIndex("confirmtime")));
                            message.body = c.getString(c.getColumnIndex("body"));
                            message.stateShow = c.getString(c.getColumnIndex("stateshow"));
                            message.stateOpen = c.getString(c.getColumnIndex("stateopen"));
                            message.stateConfirm = c.getString(c.getColumnIndex("stateconfirm"));
                            message.onLock = Boolean.valueOf(c.getString(c.getColumnIndex("onlock")));
                            message.ring = Boolean.valueOf(c.getString(c.getColumnIndex("ring")));
                            message.notifyVolume = c.getInt(c.getColumnIndex("notifyvolume"));
                            message.notifyTime = c.getInt(c.getColumnIndex("notifytime"));
                        } while (c.moveToNext());
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return message;
    }

    /**
     * メッセージをテーブルに挿入する
     *
     * @param message DeliveredMessage
     * @return id
     */
    public long insertMessage(DeliveredMessage message) {
        ContentValues values = new ContentValues();
        // Every field maps to a column of the same meaning, which is the layout the read methods
        // expect.
        values.put("messageid", message.messageId);
        values.put("sendtime", message.sendTime);
        values.put("gettime", message.getTime);
        values.put("opentime", message.openTime);
        values.put("confirmtime", message.confirmTime);
        values.put("type", message.type);
        values.put("body", message.body);
        values.put("stateshow", message.stateShow);
        values.put("stateopen", message.stateOpen);
        values.put("stateconfirm", message.stateConfirm);
        // The booleans are stored as the text "true" or "false", which the readers turn back with
        // Boolean.valueOf.
        values.put("onlock", String.valueOf(message.onLock));
        values.put("ring", String.valueOf(message.ring));
        values.put("notifyvolume", message.notifyVolume);
        values.put("notifytime", message.notifyTime);
        // Stays -1 when insertOrThrow throws, for example on a constraint violation. Unlike
        // insert, insertOrThrow raises an SQLException rather than returning -1 itself.
        long id = -1;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            // On success, the value returned is the SQLite row id of the new row, not messageId.
            id = db.insertOrThrow("deliverymessage", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return id;
    }

    /**
     * 対象のstateshowがあるか否かを判定する
     * @param stateShow MessageState in String
     * @return 対象対象のstateshowがなかったらtrue
     */
    public boolean noneWithShowState(String stateShow) {
        // Starts true, so a null cursor or a failed query reports that no row has the state. This
        // makes it more than the plain opposite of hasShowState, which returns false in those
        // cases.
        boolean result = true;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            // All columns are fetched, but only whether a first row exists is used.
            Cursor c = db.query("deliverymessage"
                    , null
                    , "stateshow = ?"
                    , new String[]{stateShow}
                    , null
                    , null
                    , null);
            if (c != null) {
                result = !c.moveToFirst();
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * 渡されたIDリスト以外のメッセージをDBから削除する
     * @param messageIds カンマ区切りのID String
     */
    public void deleteMessagesNotIn(String messageIds) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            // Builds " NOT IN( ?,?,? )" with one placeholder per id. Example: "a,b,c" gives three
            // placeholders and binds a, b and c.
            StringBuilder selection = new StringBuilder();
            String[] selectionArgs = null;
            selection.append(" NOT IN( ");
            // For a null or empty argument, no placeholder is added and selectionArgs stays null,
            // leaving " NOT IN(  )".
            if (!TextUtils.isEmpty(messageIds)) {
                String[] messageIdsA = messageIds.split(",");
                for ( String messageId : messageIdsA ) {
                    selection.append("?");
                    selection.append(",");
                }
                // Removes the comma after the last placeholder.
                selection.delete(selection.length()-1,selection.length());
                selectionArgs = messageIdsA;
            }
            selection.append(" )");
            Logger.info(""+selection.toString());
            // Fetches the ids to remove first, then deletes them one by one while the cursor is
            // still open.
            Cursor c = db.query("deliverymessage"
                    , new String[]{"messageid"}
                    , "messageid"+ selection.toString()
                    , selectionArgs,
                    null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        String deleteId = c.getString(c.getColumnIndex("messageid"));
                        Logger.info("DeleteId : " + deleteId);
                        // delete returns the number of rows removed for that id.
                        int isDeleted = db.delete("deliverymessage"
                                , "messageid = ?"
                                , new String[]{deleteId});
                        Logger.info("Column Delete : " + ((isDeleted != -1) ? "true" : "false"));
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * confirmTimeを現在時刻に更新する
     * @param messageId ID
     */
    public void updateConfirmTime(String messageId) {
        ContentValues values = new ContentValues();
        // Stores the current time in milliseconds. ConfirmTimeComparator later sorts on this value
        // after getMessagesByConfirmState reads it back.
        values.put("confirmtime", System.currentTimeMillis());
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.update("deliverymessage"
                    , values
                    , "messageid = ?"
                    , new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }
	/**
     * opentime を現在時刻に更新する
     * @param messageId ID
     */
    public void updateOpenTime(String messageId) {
        ContentValues values = new ContentValues();
        // Stores the current time in milliseconds in opentime, as updateConfirmTime does for
        // confirmtime.
        values.put("opentime", System.currentTimeMillis());
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.update("deliverymessage"
                    , values
                    , "messageid = ?"
                    , new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }

}
