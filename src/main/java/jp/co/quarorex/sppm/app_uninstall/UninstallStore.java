/*
 * Stores the queued apps in the uninstall table through UninstallDbHelper, opening and closing the
 * database on each call. Saves and removals each run in one transaction, committed only when their
 * loop completes; an exception logs, returns -1 and ends the transaction uncommitted. Removal
 * matches rows by _id alone, and loadAll returns whatever it read before any failure.
 */
package jp.co.quarorex.sppm.app_uninstall;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.Logger;
import app.util.SafeDatabaseUtils;

/**
 * アンインストール情報の保存および読み込みを管理。
 *
 */
public class UninstallStore {
    private final UninstallDbHelper dbHelper;

    public UninstallStore(final Context context) {
        this.dbHelper = new UninstallDbHelper(context);
    }

    /**
     * アプリを一覧から削除する。
     *
     * @param app 削除するアプリ
     * @return 成功: 削除した件数
     * @return 失敗: -1
     */
    public int removeApp(final UninstallApp app) {
        // A one-element list reuses the transactional path of removeApps.
        UninstallAppList apps = new UninstallAppList();
        apps.add(app);

        return removeApps(apps);
    }

    /**
     * 一覧からアプリリストを削除する。
     *
     * @param apps アプリリスト
     * @return 成功: 削除した件数
     * @return 失敗: -1
     */
    public int removeApps(final UninstallAppList apps) {
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            db.beginTransaction();
            for (UninstallApp app : apps) {
                // Matching is by _id, so an app with id -1 deletes nothing; e.g. ids [3, -1] with
                // row 3 present returns 1.
                int result = db.delete(
                        "uninstall",
                        "_id = ?",
                        new String[] {
                            String.valueOf(app.id)
                        });

                if (result > 0) {
                    count += result;
                }
            }

            // Without this mark, endTransaction in finally rolls back every delete.
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Logger.warnStackTrace(e);
            // The finally block still runs, ending the transaction unmarked so earlier deletes are
            // rolled back.
            return -1;
        }
        finally {
            if (db != null) {
                db.endTransaction();
                SafeDatabaseUtils.closeDatabase(db);
            }
        }

        return count;
    }

    public UninstallAppList loadAll() {
        UninstallAppList result = new UninstallAppList();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabase();
            // Reads all columns of all rows with no ordering clause.
            cursor = db.query(
                    "uninstall",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        UninstallApp app = new UninstallApp(cursor);
                        result.add(app);
                    } while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e) {
            // Rows added before the exception stay in the returned list.
            Logger.warnStackTrace(e);
        }
        finally {
            SafeDatabaseUtils.closeDatabase(db);
            SafeDatabaseUtils.closeStream(cursor);
        }

        return result;
    }

    /**
     * Returns the number of rows inserted, or -1 if an exception rolled everything back.
     */
    public int saveAll(final UninstallAppList apps) {
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            db.beginTransaction();
            for (UninstallApp app : apps) {
                // insert returns -1 instead of throwing on a constraint failure, so that app is
                // skipped and the rest still commit; e.g. three apps, one with a null package,
                // returns 2.
                long id = db.insert("uninstall", null, app.toContentValues());

                if (id != -1) {
                    count++;
                }
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Logger.warnStackTrace(e);
            return -1;
        }
        finally {
            if (db != null) {
                db.endTransaction();
                SafeDatabaseUtils.closeDatabase(db);
            }
        }

        return count;
    }

}
