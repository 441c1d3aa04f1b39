/*
 * Persists delivery files, installation entries and recipes in three SQLite tables (deliveryfile,
 * installation and recipefile) reached through a DeliveryDbHelper. Each public method opens its
 * own database handle and closes it in a finally block, so calls share no open connection or
 * cursor. Batch writes run inside one transaction that is committed only when the whole loop
 * finishes, so a bad record rolls back every earlier write in that call. When a database call
 * throws, the exception is logged, validateSchema checks each table's columns, and the method
 * returns a sentinel: false, null, -1 or 0, depending on the method.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.install.InstallType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeliveryStore {
    /**
     * Kept for PolicyUtils2.writeLog when validateSchema finds a column mismatch.
     */
    protected final Context context;
    /**
     * Supplies a fresh readable or writable database to every method; each method closes what it
     * opened.
     */
    protected DeliveryDbHelper dbHelper;

    public DeliveryStore(Context context) {
        this.context = context;
        this.dbHelper = new DeliveryDbHelper(context);
    }

    /**
     * Exceptions thrown by close are swallowed, so calling this from a finally block cannot
     * replace the exception already in flight.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The isOpen check lets the same handle be passed here twice, as validateSchema does on its
     * error path.
     */
    private void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Returns true after committing, including for an empty list. A null target or a NONE
     * classification returns false from inside the try, so the transaction ends without commit and
     * everything inserted earlier in the loop is rolled back; that path skips validateSchema.
     */
    public boolean insertMissing(FileInfoList files) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (DeliveryRecord file : files) {
                if (file.target == null) {
                    return false;
                }
                // Records without a recipeId are skipped silently and do not fail the batch.
                if (file.recipeId == null) {
                    continue;
                } else {
                    // The classification of the key picks the table: the two cases below write to
                    // installation, NONE aborts the batch, and every other type goes to
                    // deliveryfile.
                    InstallType type = InstallType.classify(file.key, "sppmupdata", "cabexe");
                    String where;
                    String[] whereArgs;
                    switch (type) {
                        case AGENT_UPDATE:
                        case APP_INSTALL:
                            where = "file_number = ? AND file_hash = ? AND file_name = ? AND file_path = ?";
                            whereArgs = new String[]{file.key, file.recipeId, file.target, file.sourceUrl};
                            cursor = db.query("installation", null, where, whereArgs, null, null, null);
                            // An insert happens only when no row matches all four values, so
                            // calling this again with the same list adds nothing new.
                            if (cursor == null || !cursor.moveToFirst()) {
                                closeCursor(cursor);
                                // insertOrThrow turns a constraint failure into an exception,
                                // which reaches the catch and rolls back the whole batch.
                                db.insertOrThrow("installation", null, file.toValues());
                            } else {
                                closeCursor(cursor);
                            }
                            break;
                        case NONE:
                            return false;
                        default:
                            where = "number = ? AND hash = ? AND name = ? AND path = ?";
                            whereArgs = new String[]{file.key, file.recipeId, file.target, file.sourceUrl};
                            cursor = db.query("deliveryfile", null, where, whereArgs, null, null, null);
                            if (cursor == null || !cursor.moveToFirst()) {
                                closeCursor(cursor);
                                db.insertOrThrow("deliveryfile", null, file.toValues());
                            } else {
                                closeCursor(cursor);
                            }
                            break;
                    }
                }
            }
            // Without this call, endTransaction in the finally block would roll back all the
            // inserts.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        } finally {
            if (db != null) {
                db.endTransaction();
                closeDatabase(db);
            }
            closeCursor(cursor);
        }
        // Reached only through the catch block.
        validateSchema();
        return false;
    }

    /**
     * Moves a record from not_download to downloaded in the table that matches its runtime class,
     * using file.type as the _id. The state condition makes this a one-time step: a row that is
     * already downloaded matches nothing, and the method returns false.
     */
    public boolean markDownloaded(DeliveryRecord file) {
        ContentValues values = new ContentValues();
        // The same "downloaded" string is written for both tables, so DownloadState and
        // InstallState must name this state identically.
        values.put("state", DownloadState.downloaded.toString());
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            int n;
            if (file instanceof DeliveryFileInfo) {
                n = db.update("deliveryfile", values, "_id = ? AND state = ?", new String[]{String.valueOf(file.type), DownloadState.not_download.toString()});
                if (n > 0) {
                } else {
                    return false;
                }
                ((DeliveryFileInfo) file).state = DownloadState.downloaded;
                return true;
            } else if (file instanceof InstallationInfo) {
                n = db.update("installation", values, "_id = ? AND state = ?", new String[]{String.valueOf(file.type), InstallState.not_download.toString()});
                if (n > 0) {
                } else {
                    return false;
                }
                ((InstallationInfo) file).state = InstallState.downloaded;
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return false;
        } finally {
            closeDatabase(db);
        }
    }

    // Checks the column layout of each table after a database error.
    void validateSchema() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("deliveryfile", null, null, null, null, null, null, "0");
            DeliveryFileColumns.checkColumns(Arrays.asList(cursor.getColumnNames()));
            closeCursor(cursor);
            cursor = db.query("recipefile", null, null, null, null, null, null, "0");
            RecipeFileColumns.checkColumns(Arrays.asList(cursor.getColumnNames()));
            closeCursor(cursor);
            cursor = db.query("installation", null, null, null, null, null, null, "0");
            InstallationColumns.checkColumns(Arrays.asList(cursor.getColumnNames()));
        } catch (TargetNotFoundException e2) {
            Logger.errorStackTrace(e2);
            PolicyUtils2.writeLog(this.context, "4526", e2.getMessage());
            // This closes the handle early, and the finally block calls closeDatabase again; the
            // isOpen check there keeps the second call harmless.
            closeDatabase(db);
        } catch (Exception e3) {
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
    }

    /**
     * Returns true when at least one row with the given _id was deleted; an unknown id gives false
     * without an error.
     */
    public boolean deleteDeliveryFile(int rowId) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            int r = db.delete("deliveryfile", "_id = ?", new String[]{String.valueOf(rowId)});
            if (r > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return false;
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Deletes every deliveryfile row that has no match in the given list, all in one transaction,
     * and returns the number of rows deleted. An empty table returns 0 and does not filter the
     * list. Errors return -1.
     */
    public int purgeDeliveryFiles(FileInfoList files) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.query("deliveryfile", null, null, null, null, null, null);
            int count = 0;
            if (cursor != null && cursor.moveToFirst()) {
                // Only DeliveryFileInfo entries can match a row; other record types in the list
                // are ignored for this comparison.
                files = files.filterByClass(DeliveryFileInfo.class);
                do {
                    // Each row is rebuilt as a DeliveryFileInfo so containsFile can compare it
                    // with the list entries.
                    DeliveryFileInfo file = new DeliveryFileInfo(cursor);
                    if (!files.containsFile(file)) {
                        count += db.delete("deliveryfile", "_id = ?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")))});
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.setTransactionSuccessful();
            return count;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        } finally {
            if (db != null) {
                db.endTransaction();
                closeDatabase(db);
            }
            closeCursor(cursor);
        }
        validateSchema();
        return -1;
    }

    /**
     * Deletes one installation row per record, using file.type as the _id, and returns the total
     * removed. Records with no matching row add 0; any exception rolls back the deletes already
     * made and returns -1.
     */
    public int deleteInstallations(FileInfoList files) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            int count = 0;
            for (DeliveryRecord file : files) {
                count += db.delete("installation", "_id = ?", new String[]{String.valueOf(file.type)});
            }
            db.setTransactionSuccessful();
            return count;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        } finally {
            if (db != null) {
                db.endTransaction();
                closeDatabase(db);
            }
        }
        validateSchema();
        return -1;
    }

    /**
     * The value is bound as a LIKE pattern, so % and _ in the argument act as wildcards; a plain
     * value behaves like an equality test, except that SQLite's LIKE ignores case for ASCII
     * letters.
     */
    public int deleteInstallationsByNumber(String number) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            return db.delete("installation", "file_number LIKE ?", new String[]{number});
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return -1;
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Uses an exact match on policyname, unlike the LIKE match in deleteRecipesByPolicy. Returns
     * the number of rows deleted, or -1 on error.
     */
    public int deleteInstallationsByPolicy(String policyName) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            return db.delete("installation", "policyname = ?", new String[]{policyName});
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return -1;
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * A null name returns 0 before the database is opened. The same 0 comes back after an
     * exception, so callers cannot tell a failure from an empty match.
     */
    public int deleteRecipesByPolicy(String policyName) {
        if (policyName == null) {
            return 0;
        }
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            return db.delete("recipefile", "policyname LIKE ?", new String[]{policyName});
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return 0;
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Returns null rather than an empty list when no row matches. Rows come back sorted by
     * file_number.
     */
    public List findActiveInstallations(String policyName) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            ArrayList<InstallationInfo> results;
            db = this.dbHelper.getReadableDatabase();
            // The state list is built into the SQL as quoted literals joined by "','". With states
            // a and b, the clause reads state IN ('a','b'), so no state name may contain a quote.
            // Only policyname is a bound argument.
            cursor = db.query("installation", null, "policyname = ? AND state IN ('" + TextUtils.join("','", InstallState.ACTIVE_STATES) + "')", new String[]{policyName}, null, null, "file_number");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            } else {
                results = new ArrayList<>();
                do {
                    results.add(new InstallationInfo(cursor));
                } while (cursor.moveToNext());
                return results;
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return null;
        } finally {
            closeDatabase(db);
            closeCursor(cursor);
        }
    }

    /**
     * Uses CURRENT_STATES instead of ACTIVE_STATES and returns only the first match, the one with
     * the lowest file_number.
     */
    public InstallationInfo findActiveInstallation(String policyName) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            InstallationInfo installation;
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("installation", null, "policyname = ? AND state IN ('" + TextUtils.join("','", InstallState.CURRENT_STATES) + "')", new String[]{policyName}, null, null, "file_number");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            installation = new InstallationInfo(cursor);
            return installation;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return null;
        } finally {
            closeDatabase(db);
            closeCursor(cursor);
        }
    }

    /**
     * Returns null, not an empty list, when the table has no rows.
     */
    public FileInfoList getAllInstallations() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            FileInfoList result;
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("installation", null, null, null, null, null, "file_number");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            } else {
                result = new FileInfoList();
                do {
                    result.add(new InstallationInfo(cursor));
                } while (cursor.moveToNext());
                return result;
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return null;
        } finally {
            closeDatabase(db);
            closeCursor(cursor);
        }
    }

    /**
     * Same as getAllInstallations, limited to an exact policyname match; null means no rows or an
     * error.
     */
    public FileInfoList findInstallationsByPolicy(String policyName) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            FileInfoList result;
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("installation", null, "policyname = ?", new String[]{policyName}, null, null, "file_number");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            } else {
                result = new FileInfoList();
                do {
                    result.add(new InstallationInfo(cursor));
                } while (cursor.moveToNext());
                return result;
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return null;
        } finally {
            closeDatabase(db);
            closeCursor(cursor);
        }
    }

    /**
     * LIKE matching again; when several recipes match, the one with the lowest _id is returned.
     */
    public RecipeInfo findRecipeByPolicy(String policyName) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            RecipeInfo findRecipeByPolicy;
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("recipefile", null, "policyname LIKE ?", new String[]{policyName}, null, null, "_id");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            findRecipeByPolicy = new RecipeInfo(cursor);
            return findRecipeByPolicy;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return null;
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
    }

    /**
     * Returns the count of the policy's rows in state not_install, or -1 on error, so a caller
     * must treat negative values separately from zero.
     */
    public long countNotInstalled(String policyName) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            return DatabaseUtils.longForQuery(db, "select count(*) from installation where policyname = ? and state = ?", new String[]{policyName, InstallState.not_install.toString()});
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return -1;
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Returns the rowid that SQLite assigned to the new row, or -1 if the insert threw.
     */
    public long insertRecipe(RecipeInfo recipe) {
        ContentValues values = recipe.toContentValues();
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            long insertOrThrow = db.insertOrThrow("recipefile", null, values);
            return insertOrThrow;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return -1;
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Delivery files take priority: installation rows are searched only when no deliveryfile row
     * is in not_download or downloaded. Within each table the lowest _id wins. For example, a
     * downloaded deliveryfile row is returned even when an installation row with a smaller _id is
     * pending. Returns null when neither table has a match.
     */
    public DeliveryRecord findNextPending() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            DeliveryRecord file;
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("deliveryfile", null, "state IN (?, ?)", new String[]{DownloadState.not_download.toString(), DownloadState.downloaded.toString()}, null, null, "_id");
            if (cursor != null && cursor.moveToFirst()) {
                file = new DeliveryFileInfo(cursor);
            } else {
                // The first cursor is closed before the variable is reused; the finally block
                // closes only the cursor it holds at the end.
                closeCursor(cursor);
                cursor = db.query("installation", null, "state IN (?, ?)", new String[]{InstallState.not_download.toString(), InstallState.downloaded.toString()}, null, null, "_id");
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                } else {
                    file = new InstallationInfo(cursor);
                }
            }
            return file;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return null;
        } finally {
            closeDatabase(db);
            closeCursor(cursor);
        }
    }

    /**
     * Returns the not_install row with the lowest file_number for the policy, or null.
     */
    public InstallationInfo findNotInstalled(String policyName) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            InstallationInfo installation;
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("installation", null, "policyname = ? AND state = ?", new String[]{policyName, InstallState.not_install.toString()}, null, null, "file_number");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            installation = new InstallationInfo(cursor);
            return installation;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return null;
        } finally {
            closeDatabase(db);
            closeCursor(cursor);
        }
    }

    /**
     * Returns the recipe with the lowest _id, whatever its policy, or null for an empty table.
     */
    public RecipeInfo getFirstRecipe() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            RecipeInfo recipe;
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("recipefile", null, null, null, null, null, "_id");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            recipe = new RecipeInfo(cursor);
            return recipe;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return null;
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
    }

    /**
     * Every record must be an InstallationInfo; any other type throws ClassCastException, the
     * transaction rolls back, and the method returns -1. Rows are matched on file_name and
     * file_number (target and key), so one record can update several rows, and the return value
     * counts rows, not records.
     */
    public int updateInstallationPolicy(String policyName, FileInfoList files) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            int count = 0;
            for (DeliveryRecord file : files) {
                InstallationInfo installation = (InstallationInfo) file;
                // The policy name is set on the caller's objects before each update, and it stays
                // set even when the transaction is later rolled back.
                installation.policyName = policyName;
                count += db.update("installation", installation.toValues(), "file_name = ? AND file_number = ?", new String[]{installation.target, installation.key});
            }
            db.setTransactionSuccessful();
            return count;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        } finally {
            if (db != null) {
                db.endTransaction();
                closeDatabase(db);
            }
        }
        validateSchema();
        return -1;
    }

    /**
     * The table is chosen by runtime class, and the row by file.type used as _id. Returns true
     * only when exactly one row changed; zero rows, an unsupported subclass or an error all return
     * false.
     */
    public boolean updateInfo(DeliveryRecord file) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            int r;
            if (file instanceof DeliveryFileInfo) {
                r = db.update("deliveryfile", file.toValues(), "_id = ?", new String[]{String.valueOf(file.type)});
                if (r == 1) {
                    return true;
                }
                return false;
            } else if (file instanceof InstallationInfo) {
                r = db.update("installation", file.toValues(), "_id = ?", new String[]{String.valueOf(file.type)});
                if (r == 1) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return false;
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * The table is chosen by key text instead of class: a key equal to "sppmupdata" or starting
     * with "cabexe" goes to installation, and anything else goes to deliveryfile. Update counts
     * are ignored, so a record that matches no row still lets the batch return true.
     */
    public boolean updateAll(FileInfoList files) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (DeliveryRecord file : files) {
                String key = file.key;
                // A null key ends the loop with false inside the try. The transaction rolls back
                // the updates already made, and validateSchema is not called.
                if (key == null) {
                    return false;
                }
                if (key.equals("sppmupdata") || key.startsWith("cabexe")) {
                    db.update("installation", file.toValues(), "_id = ?", new String[]{String.valueOf(file.type)});
                } else {
                    db.update("deliveryfile", file.toValues(), "_id = ?", new String[]{String.valueOf(file.type)});
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        } finally {
            if (db != null) {
                db.endTransaction();
                closeDatabase(db);
            }
        }
        validateSchema();
        return false;
    }

    /**
     * Matches on the recipe's rowId and returns true only when exactly one row changed.
     */
    public boolean updateRecipe(RecipeInfo recipe) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            int result = db.update("recipefile", recipe.toContentValues(), "_id = ?", new String[]{String.valueOf(recipe.rowId)});
            return result == 1;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            validateSchema();
            return false;
        } finally {
            closeDatabase(db);
        }
    }
}
