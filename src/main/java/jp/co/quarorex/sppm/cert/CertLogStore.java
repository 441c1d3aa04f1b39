/*
 * Persists certificate request records in the sppm_cert table and reads them back as CertRecord
 * objects. Each public method picks its path from useDatabase, which is fixed at construction.
 * When it is true, the method opens the shared static CertDatabaseHelper directly; otherwise it
 * goes through the resolver and CertContentProvider, using batch operations on the
 * jp.co.quarorex.sppm.cert authority. Failures are logged and reported as -1 for writes or null
 * for reads, not thrown. Reads go through queryOrdered, which maps each row with readLog; inserts
 * build their values with toValues and updates with toUpdateValues.
 */
package jp.co.quarorex.sppm.cert;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.PackageManagerWrapper;

public class CertLogStore {
    private final ContentResolver resolver;
    /**
     * Static, so every instance shares one helper: the first constructor call creates it with its
     * context and later calls reuse it.
     */
    private static CertDatabaseHelper dbHelper;
    /**
     * True when PackageManagerWrapper.isSafeMode returns true at construction; it picks direct
     * database access over the content provider for the life of this instance.
     */
    private final boolean useDatabase;

    public CertLogStore(Context context) {
        this.resolver = context.getContentResolver();
        this.useDatabase = new PackageManagerWrapper(context).isSafeMode();
        if (dbHelper == null) {
            dbHelper = new CertDatabaseHelper(context);
        }
    }

    /**
     * Maps the current cursor row by position, so indexes 0 to 6 must follow the order of
     * CertColumns.COLUMNS, which every query here requests. Column 6 becomes true only when it
     * holds exactly 1.
     */
    private CertRecord readLog(Cursor cursor) {
        CertRecord log = new CertRecord(
            cursor.getInt(0),
            cursor.getInt(1),
            cursor.getString(2),
            cursor.getString(3),
            cursor.getString(4),
            cursor.getString(5),
            cursor.getInt(6) == 1
        );
        return log;
    }

    /**
     * Builds the full insert row; the value from getHash is stored under package_name, the column
     * that findByPackage searches.
     */
    private ContentValues toValues(CertRecord certRequestLog) {
        ContentValues values = new ContentValues();
        values.put("cert_name", certRequestLog.getName());
        values.put("cert_id", certRequestLog.getId());
        values.put("cert_status", certRequestLog.getStatusName());
        values.put("package_name", certRequestLog.getHash());
        values.put("send_failed", certRequestLog.isSendFailed());

        return values;
    }

    /**
     * Close errors are swallowed so that cleanup in a finally block cannot replace the caller's
     * own result.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor == null) { return; }

        try {
            cursor.close();
        } catch (Exception e) {
            // ignore
        }
    }

    private void closeDatabase(SQLiteDatabase db) {
        if (db == null) { return; }

        try {
            db.close();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Unlike toValues, this leaves out string fields that are null or empty, so an update keeps
     * their stored values; send_failed is always written. For example, a record with only a status
     * and sendFailed false yields just cert_status and send_failed=false.
     */
    private ContentValues toUpdateValues(CertRecord certRequestLog) {
        String certName = certRequestLog.getName();
        String certId = certRequestLog.getId();
        String certStatus = certRequestLog.getStatusName();
        String hash = certRequestLog.getHash();
        boolean sendFailed = certRequestLog.isSendFailed();

        ContentValues values = new ContentValues();
        if(!TextUtils.isEmpty(certName)) { values.put("cert_name", certName); }
        if(!TextUtils.isEmpty(certId)) { values.put("cert_id", certId); }
        if(!TextUtils.isEmpty(certStatus)) { values.put("cert_status", certStatus); }
        if(!TextUtils.isEmpty(hash)) { values.put("package_name", hash); }
        values.put("send_failed", sendFailed);

        return values;
    }

    private List query(String whereClause, String[] whereArgs){
        return queryOrdered(whereClause, whereArgs, null);
    }

    /**
     * Returns null, never an empty list, when the cursor is null, has no rows, or any step throws;
     * otherwise it returns one CertRecord per row in cursor order. A null sOrder leaves the row
     * order to SQLite.
     */
    private List queryOrdered(String whereClause, String[] whereArgs, String sOrder){
        List<CertRecord> logList = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try{
            if(useDatabase){
                db = dbHelper.getReadableDatabase();
                cursor = db.query("sppm_cert", CertColumns.COLUMNS, whereClause, whereArgs, null, null, sOrder);
            }else{
                cursor = this.resolver.query(CertContentProvider.CONTENT_URI, CertColumns.COLUMNS, whereClause, whereArgs, sOrder);
            }

            if(cursor == null) { return null; }
            if(!cursor.moveToFirst()) { return null; }

            logList = new ArrayList<>();
            do {
                logList.add(readLog(cursor));
            } while(cursor.moveToNext());
        }catch(Exception e){
            Logger.errorWithError("find log error", e);
            // Discards any rows already read, so a partial list is never returned.
            logList = null;
        }finally{
            // Runs on every path; db stays null on the provider path, so only the direct path
            // closes a database.
            closeDatabase(db);
            closeCursor(cursor);
        }
        return logList;
    }

    /**
     * Deletes the row whose _id equals the record's slot and returns the number of rows removed: 0
     * when none matched, or -1 on any exception.
     */
    public int delete(CertRecord certRequestLog) {
        int result = -1;
        SQLiteDatabase db = null;

        try{
            if(!useDatabase){
                ArrayList<ContentProviderOperation> batch = new ArrayList<>();
                batch.add(ContentProviderOperation.newDelete(CertContentProvider.CONTENT_URI)
                        .withSelection("_id = ?", new String[]{String.valueOf(certRequestLog.getSlot())})
                        .build()
                );

                ContentProviderResult[] results = this.resolver.applyBatch("jp.co.quarorex.sppm.cert", batch);
                result = 0;
                // The batch holds one operation, so the sum is that single result's count.
                for(ContentProviderResult tmp : results){
                    result += tmp.count;
                }
            }else{
                // The inner finally ends the transaction before closing, so a delete that throws
                // is rolled back and the exception still reaches the outer catch, which returns
                // -1.
                try{
                    db = dbHelper.getWritableDatabase();

                    db.beginTransaction();

                    result = 0;
                    int count = db.delete("sppm_cert", "_id = ?", new String[]{String.valueOf(certRequestLog.getSlot())});
                    result += count;

                    db.setTransactionSuccessful();
                }finally{
                    if(db != null){
                        db.endTransaction();
                    }
                    closeDatabase(db);
                }
            }
        }catch(Exception e){
            Logger.errorWithError("delete log error", e);
            result = -1;
        }
        return result;
    }

    /**
     * Returns the first record matching both name and id, or null; with duplicates, which row
     * comes first is not fixed because no order is given.
     */
    public CertRecord findByName(String certName, String certId) {
        String whereClause = "cert_name = ? AND cert_id = ?";
        String[] whereArgs = {certName, certId};
        List<CertRecord> logList = query(whereClause, whereArgs);
        if(logList == null || logList.isEmpty()){ return null; }

        return logList.get(0);
    }

    public CertRecord findByPackage(String packageName) {
        String whereClause = "package_name = ?";
        String[] whereArgs = {packageName};
        // Descending cert_id puts the record with the highest cert_id first, so that record is
        // returned when several share the package name.
        List<CertRecord> logList = queryOrdered(whereClause, whereArgs, "cert_id DESC");
        if(logList == null || logList.isEmpty()){ return null; }

        return logList.get(0);
    }

    public List findFailed(){
        String whereClause = "send_failed = ?";
        // Booleans put through ContentValues are stored as 1 or 0, so "1" selects rows saved with
        // sendFailed true.
        String[] whereArgs = {"1"};
        List<CertRecord> logList = query(whereClause, whereArgs);
        // Callers get null rather than an empty list when no failed rows exist.
        if(logList == null || logList.isEmpty()){ return null; }

        return logList;
    }

    /**
     * ログテーブルにレコードを挿入
     * @param certRequestLog
     *      挿入するレコード
     * @return 挿入されたレコードのID
     */
    public long insert(CertRecord certRequestLog) {
        // Stays -1 when the provider returns no Uri; db.insert itself returns -1 when the row
        // cannot be inserted.
        long result = -1;
        try {
            ContentValues values = toValues(certRequestLog);
            if (useDatabase) {
                SQLiteDatabase db = null;

                try {
                    db = dbHelper.getWritableDatabase();
                    result = db.insert("sppm_cert", null, values);
                } finally {
                    closeDatabase(db);
                }
            } else {
                Uri newUri = null;
                newUri = this.resolver.insert(CertContentProvider.CONTENT_URI, values);

                if(newUri != null){
                    // The new row id is parsed from the last path segment of the returned Uri.
                    result = ContentUris.parseId(newUri);
                }
            }
        } catch (Exception e) {
            Logger.errorWithError("insert log error", e);
            result = -1;
        }
        return result;
    }

    /**
     * ログテーブルのレコードを更新
     * @param certRequestLog 更新するレコード
     * @return 更新されたレコード数
     */
    public int update(CertRecord certRequestLog) {
        int result = -1;
        SQLiteDatabase db = null;

        try {
            if(!useDatabase){
                ArrayList<ContentProviderOperation> batch = new ArrayList<>();
                // Only non-empty fields are sent, so blank fields in the record do not erase
                // stored values.
                ContentValues values = toUpdateValues(certRequestLog);
                batch.add(ContentProviderOperation.newUpdate(CertContentProvider.CONTENT_URI)
                        .withValues(values)
                        .withSelection("_id = ?", new String[]{String.valueOf(certRequestLog.getSlot())})
                        .build()
                );

                ContentProviderResult[] results = this.resolver.applyBatch("jp.co.quarorex.sppm.cert", batch);
                result = 0;
                for(ContentProviderResult tmp : results){
                    result += tmp.count;
                }
            }else{
                try{
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();

                    result = 0;
                    // Matches on _id equal to the slot, the same key that delete uses; the result
                    // is the number of rows changed.
                    result += db.update("sppm_cert", toUpdateValues(certRequestLog), "_id = ?", new String[]{String.valueOf(certRequestLog.getSlot())});

                    db.setTransactionSuccessful();
                }finally{
                    if(db != null){
                        db.endTransaction();
                    }
                    closeDatabase(db);
                }
            }
        } catch (Exception e) {
            Logger.errorWithError("update logs error", e);
            result = -1;
        }
        return result;
    }
}
