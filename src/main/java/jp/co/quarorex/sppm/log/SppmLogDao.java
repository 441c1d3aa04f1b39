/*
 * Stores, reads, updates and deletes log records in the sppm_log table, either through
 * MdmLogContentProvider via the ContentResolver or directly through a shared LogDatabaseHelper.
 * The route is chosen once per instance by the useProvider flag, taken from
 * PackageManagerWrapper.isSafeMode(). When that flag is true, each method opens its own
 * SQLiteDatabase, wraps multi-row work in one transaction and closes the database afterwards. When
 * it is false, the same work goes to the provider as a bulk insert, a query, a single insert or an
 * applyBatch of per-row operations. toValues and cursorToLog convert between SppmLog and row form,
 * and every public method catches exceptions, logs them and returns -1 or null instead of
 * throwing.
 */
package jp.co.quarorex.sppm.log;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.util.Logger;
import app.util.PackageManagerWrapper;

import java.util.ArrayList;

/**
 * ログ保存処理DAOクラス.<br>
 *
 */
public class SppmLogDao {

    /**
     *	データベースヘルパー<br>
     */
    private static LogDatabaseHelper databaseHelper = null;
    /**
     *	コンテントリゾルバ<br>
     */
    private final ContentResolver resolver;
    /**
     *	Safemode時に利用するか否か<br>
     */
    private final boolean useProvider;

    /**
     *	コンストラクタ<br>
     */
    public SppmLogDao(Context context) {
        resolver = context.getContentResolver();
        // isSafeMode() returning true selects the direct SQLite path in every method; false sends
        // each call through the content provider. The choice is fixed for the lifetime of this
        // object.
        useProvider = new PackageManagerWrapper(context).isSafeMode();
        // The helper is static, so it is created once per process from the first context passed in
        // and then shared by every instance; contexts given to later constructors are not used for
        // it.
        if (databaseHelper == null) {
            databaseHelper = new LogDatabaseHelper(context);
        }
    }

    /** 
     * カーソルからログの作成
     * @param cursor カーソル
     * @return 作成したログ
     */
    private SppmLog cursorToLog(Cursor cursor) {
        // Reads by column position, so LogColumns.COLUMNS must list two ints, four strings and
        // then the send state in this order. Send-state text that valueOf does not accept makes it
        // throw, and findLogs turns that into a null result.
        return new SppmLog(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                LogSendState.valueOf(cursor.getString(6)));
    }

    /**
     * データの作成
     * @param log ログ
     * @return 作成したデータ
     */
    static ContentValues toValues(SppmLog log) {
        // _id is never put here, so the database assigns it. The send state is stored as its
        // toString() text, which must be readable again by LogSendState.valueOf in cursorToLog.
        ContentValues values = new ContentValues();
        values.put("log_date", log.getDate());
        values.put("softname", log.getSoftname());
        values.put("log_code", log.getCode());
        values.put("log_arg", log.getArg());
        values.put("send_state", log.getSendState().toString());
        return values;
    }

    /**
     *	カーソル解放<br>
     */
    private void closeCursor(Cursor cursor) {
        if (cursor == null)
            return;
        // Closing errors are swallowed so that cleanup in a finally block cannot replace the
        // method's result.
        try {
            cursor.close();
        } catch (Exception ignored) {
        }
    }

    /**
     *	データベース解放<br>
     */
    private void closeDatabase(SQLiteDatabase db) {
        if (db == null)
            return;
        try {
            db.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * ログ情報をDBに格納します.<br>
     * @param logs 格納対象ログリスト
     * @return 成功（>=0）or失敗（-1）
     */
    public int insertLogs(SppmLogs logs) {
        try {
            final int count = logs.size();
            // One ContentValues per log, in iteration order. An empty list gives a zero-length
            // array, and the direct path then returns 0.
            final ContentValues[] param = new ContentValues[count];
            int i = 0;
            for (SppmLog log : logs) {
                param[i++] = toValues(log);
            }
            if (!useProvider) {
                return resolver.bulkInsert(MdmLogContentProvider.CONTENT_URI, param);
            } else {
                SQLiteDatabase db = null;
                try {
                    db = databaseHelper.getWritableDatabase();
                    // One transaction covers all rows. If anything throws, the transaction is
                    // never marked successful, endTransaction rolls back every insert and the
                    // outer catch returns -1.
                    db.beginTransaction();
                    int processed = 0;
                    for (int j = 0; j < count; j++) {
                        long id = db.insert("sppm_log", null, param[j]);
                        // insert returns -1 for a row it could not add without throwing. Such rows
                        // are skipped and not counted, and the rest still commit; for example,
                        // three logs with one failed row return 2.
                        if (id != -1) {
                            processed++;
                        }
                    }
                    db.setTransactionSuccessful();
                    return processed;
                } finally {
                    // An endTransaction failure is swallowed here so that closeDatabase still
                    // runs.
                    try {
                        if (db != null) {
                            db.endTransaction();
                        }
                    } catch (Exception ignored) {
                    }
                    closeDatabase(db);
                }
            }
        } catch (Exception e) {
            // Any failure, including one from toValues or the provider, is reported as -1, which
            // callers can tell apart from a count of 0.
            Logger.errorWithError("insert logs error", e);
            return -1;
        }
    }

    /**
     * ログ情報をDBから削除します.<br>
     * @param logs 削除対象ログリスト
     * @return 成功（>=0）or失敗（-1）
     */
    public int deleteLogs(SppmLogs logs) {
        try {
            if (!useProvider) {
                int resultCount = 0;
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                for (SppmLog log : logs) {
                    // One delete per log, matched by its _id; an id with no row adds 0 to the
                    // total.
                    ContentProviderOperation.Builder builder = ContentProviderOperation
                            .newDelete(MdmLogContentProvider.CONTENT_URI).withSelection(
                                    "_id = ?", new String[] {
                                        String.valueOf(log.getId())
                                    });
                    ops.add(builder.build());
                }
                // The result array has one entry per operation, and their counts are summed. For
                // example, deleting ids 4 and 9 where only 4 exists returns 1.
                ContentProviderResult[] results = resolver.applyBatch(
                        "jp.co.quarorex.sppm.log.mdmlog", ops);
                for (ContentProviderResult result : results) {
                    resultCount += result.count;
                }
                return resultCount;
            } else {
                SQLiteDatabase db = null;
                try {
                    db = databaseHelper.getWritableDatabase();
                    // All deletes share one transaction; if any of them throws, nothing is
                    // committed and the method returns -1.
                    db.beginTransaction();
                    int deleteCount = 0;
                    for (SppmLog log : logs) {
                        int result = db.delete("sppm_log", "_id = ?", new String[] {
                                    String.valueOf(log.getId())
                                });
                        deleteCount += result;
                    }
                    db.setTransactionSuccessful();
                    return deleteCount;
                } finally {
                    // An exception from endTransaction is not caught here as it is in insertLogs;
                    // it reaches the outer catch and the method returns -1.
                    if (db != null) {
                        db.endTransaction();
                    }
                    closeDatabase(db);
                }
            }
        } catch (Exception e) {
            Logger.errorWithError("delete log error", e);
            return -1;
        }
    }

    /**
     * 通信状態をキーにログ情報をDBから取得します.<br>
     * @param sendState 通信状態
     * @return Log格納List
     */
    public SppmLogs findLogs(LogSendState sendState) {
        SQLiteDatabase db = null;
        Cursor cur = null;
        // Matching is on the exact toString() text of the state, the same form toValues writes.
        String[] selectionArgs = new String[] {
            sendState.toString()
        };
        try {
            if (!useProvider) {
                cur = resolver.query(MdmLogContentProvider.CONTENT_URI, LogColumns.COLUMNS,
                        "send_state = ?", selectionArgs, null);
            } else {
                db = databaseHelper.getReadableDatabase();
                cur = db.query("sppm_log", LogColumns.COLUMNS,
                        "send_state = ?", selectionArgs, null, null, null);
            }
            // null is returned both when nothing matches and when an error occurs, so callers
            // cannot tell an empty result from a failure.
            if (cur == null)
                return null;
            // Only a cursor with at least one row yields an SppmLogs. For example, two rows in the
            // given state produce a list of two logs in cursor order.
            if (cur.moveToFirst()) {
                SppmLogs logs = new SppmLogs();
                do {
                    logs.add(cursorToLog(cur));
                } while (cur.moveToNext());
                return logs;
            }
            return null;
        } catch (Exception e) {
            Logger.errorWithError("find log error", e);
            return null;
        } finally {
            // This runs on every exit. db stays null on the provider path, so only the cursor is
            // closed there.
            closeDatabase(db);
            closeCursor(cur);
        }
    }

    /**
     * ログ情報を1件DBに格納します.<br>
     * @param log 格納対象ログ
     * @return 行ID or失敗（-1）
     */
    public long insertLog(SppmLog log) {
        try {
            ContentValues values = toValues(log);
            // The branch order is the reverse of the other methods: true here takes the direct
            // database insert.
            if (useProvider) {
                SQLiteDatabase db = null;
                try {
                    db = databaseHelper.getWritableDatabase();
                    // Returns the new row id, or -1 if SQLite could not insert the row.
                    return db.insert("sppm_log", null, values);
                } finally {
                    closeDatabase(db);
                }
            } else {
                Uri uri = resolver.insert(MdmLogContentProvider.CONTENT_URI, values);
                // The provider returns the new row's URI, and its trailing id is parsed out; a
                // null URI becomes -1.
                return uri == null ? -1 : ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            Logger.errorWithError("insert log error", e);
            return -1;
        }
    }

    /**
     * ログ情報をDBを更新します.<br>
     * @param logs 更新対象ログリスト
     * @param state 更新後通信状態
     * @return 成功（>=0）or失敗（-1）
     */
    public int updateLogs(SppmLogs logs, LogSendState state) {
        try {
            if (!useProvider) {
                int resultCount = 0;
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                for (SppmLog log : logs) {
                    // Only send_state is changed; every other column of the matched rows is left
                    // as it is.
                    ContentValues values = new ContentValues();
                    values.put("send_state", state.toString());
                    ContentProviderOperation.Builder builder = ContentProviderOperation
                            .newUpdate(MdmLogContentProvider.CONTENT_URI).withValues(values)
                            .withSelection("_id = ?", new String[] {
                                String.valueOf(log.getId())
                            });
                    ops.add(builder.build());
                }
                // The summed counts give the number of rows updated; logs whose _id no longer
                // exists add 0.
                ContentProviderResult[] results = resolver.applyBatch(
                        "jp.co.quarorex.sppm.log.mdmlog", ops);
                for (ContentProviderResult result : results) {
                    resultCount += result.count;
                }
                return resultCount;
            } else {
                SQLiteDatabase db = null;
                try {
                    db = databaseHelper.getWritableDatabase();
                    // All updates share one transaction, and the same ContentValues is reused for
                    // each row.
                    db.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("send_state", state.toString());
                    int updateCount = 0;
                    for (SppmLog log : logs) {
                        int result = db.update("sppm_log", values,
                                "_id = ?", new String[] {
                                    String.valueOf(log.getId())
                                });
                        updateCount += result;
                    }
                    db.setTransactionSuccessful();
                    return updateCount;
                } finally {
                    if (db != null) {
                        db.endTransaction();
                    }
                    closeDatabase(db);
                }
            }
        } catch (Exception e) {
            Logger.errorWithError("update logs error", e);
            return -1;
        }
    }
}
