/*
 * Stores a restrict-app policy as one row in the policy table plus child rows, keyed by policy_id,
 * in packages, settings, eliminate_packages, not_disableable_packages, excluded_packages,
 * uninstall_blocked_packages and hidden_packages. Whether the local database or the provider is
 * used is fixed per instance in the constructor from PackageManagerWrapper.isSafeMode().
 * insertPolicy writes every list as new rows; updatePolicy loads the stored rows of each table,
 * diffs them against the policy's lists and deletes or inserts only the differences; deletePolicy
 * clears the policy row and all child tables. loadPolicy rebuilds a RestrictAppPolicy from the
 * policy row, the system policy and each child table, read one query at a time.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import app.util.SafeDatabaseUtils;
import jp.co.quarorex.sppm.device_control.SystemPolicy;

/**
 * Reads and writes the restrict-app policy, either directly in the local
 * database or through the content provider.
 */
public class PolicyRepository {

    private static final String TAG = "m0";
    private final ContentResolver resolver;
    /**
     * Shared by all instances and created by the first one that takes the local path; any instance
     * with useLocalDb true finds it non-null, because its own constructor ensures that.
     */
    private static RestrictAppDatabaseHelper sDbHelper;
    /**
     * Fixed at construction: true sends every read and write to sDbHelper's database, false to the
     * content resolver and RestrictAppUris.
     */
    private final boolean useLocalDb;
    /**
     * Application context, passed on to the database helper and to PolicyUtils2 when a policy is
     * loaded.
     */
    private final Context context;


    public PolicyRepository(Context context) {
        this.context = context.getApplicationContext();
        resolver = context.getContentResolver();

        // The isSafeMode() result decides the storage path once; a later change of that state does
        // not switch an existing instance.
        useLocalDb = new PackageManagerWrapper(context).isSafeMode();
        if (useLocalDb && sDbHelper == null) {
            sDbHelper = new RestrictAppDatabaseHelper(this.context);
        }
    }


    /**
     * Stamps the list with policy id 1 before building its values, so every bulk-inserted row
     * carries policy_id 1; the count bulkInsert returns is not checked.
     */
    private void bulkInsertRows(ContentResolver resolver, RestrictAppList list) {
        list.setPolicyId(1);
        resolver.bulkInsert(list.getContentUri(), list.toContentValues());
    }


    /**
     * Local counterpart of bulkInsertRows: also stamps policy id 1, then inserts one row at a
     * time; SQLiteDatabase.insert reports a failed row as -1 rather than throwing, and that value
     * is not checked here.
     */
    private void insertRows(SQLiteDatabase db, RestrictAppList list) {
        list.setPolicyId(1);
        for (ContentValues values : list.toContentValues()) {
            db.insert(list.getTableName(), null, values);
        }
    }


    // Deletes the rows missing from the modified list and inserts the rows that are new in it.
    private void syncRows(SQLiteDatabase db, long policyId, RestrictAppList currentObjects, RestrictAppList modifiedObjects) {

        //delete to when currentObjects DB data find not equals modifiedObjects
        for (RestrictAppTableSchema item : (Iterable<RestrictAppTableSchema>) currentObjects.subtract(modifiedObjects)) {
            // Example: stored {a, b} and modified {b, c} delete a and insert c, leaving b
            // untouched; each delete matches on the policy id and item.getTableName(), which for
            // package items is the package name, and both lists are expected to share one table.
            db.delete(modifiedObjects.getTableName(),
                    "policy_id = ? AND package = ?",
                    new String[]{String.valueOf(policyId), item.getTableName()});
        }

        // Inserted rows get the policyId argument, not the id stamped on the list.
        for (RestrictAppTableSchema item : (Iterable<RestrictAppTableSchema>) modifiedObjects.subtract(currentObjects)) {
            db.insert(modifiedObjects.getTableName(), null, item.toContentValues(policyId));
        }
    }


    /**
     * Provider counterpart of syncRows: it builds delete operations for rows only in
     * currentObjects, then insert operations for rows only in modifiedObjects, against the list's
     * content Uri, and applies nothing itself; equal lists yield an empty list.
     */
    private ArrayList diffOperations(long policyId, RestrictAppList currentObjects, RestrictAppList modifiedObjects) {
        ArrayList operations = new ArrayList();

        for (RestrictAppTableSchema item : (Iterable<RestrictAppTableSchema>) currentObjects.subtract(modifiedObjects)) {
            operations.add(ContentProviderOperation.newDelete(modifiedObjects.getContentUri())
                    .withSelection("policy_id = ? AND package = ?",
                            new String[]{String.valueOf(policyId), item.getTableName()})
                    .build());
        }

        for (RestrictAppTableSchema item : (Iterable<RestrictAppTableSchema>) modifiedObjects.subtract(currentObjects)) {
            operations.add(ContentProviderOperation.newInsert(modifiedObjects.getContentUri())
                    .withValues(item.toContentValues(policyId))
                    .build());
        }

        return operations;
    }


    /**
     * Writes the policy row, then every child list. On the local path all writes share one
     * transaction; on the provider path each call commits on its own. Returns false when the
     * policy row insert reports -1 or yields no Uri, or when a write throws.
     */
    public boolean insertPolicy(RestrictAppPolicy policy) {
        if (useLocalDb) {
            SQLiteDatabase db = null;
            try {
                db = sDbHelper.getWritableDatabase();
                db.beginTransaction();

                // Returning here skips setTransactionSuccessful, so endTransaction in finally
                // rolls back the open transaction.
                if (db.insert("policy", null, policy.buildValues()) == -1)
                    return false;

                // Child rows follow in the same transaction; insertRows writes them with policy_id
                // 1, and the id returned by the policy insert is only compared with -1.
                insertRows(db, policy.getPackages());
                ActivitySettingList settings = policy.getSettings();
                // Settings are stamped by hand because they are built with toContentValuesArray
                // rather than through insertRows.
                settings.setPolicyId(1);
                for (ContentValues values : settings.toContentValuesArray()) {
                    db.insert("settings", null, values);
                }
                insertRows(db, policy.getEliminatePackages());
                insertRows(db, policy.getNotDisableablePackages());
                insertRows(db, policy.getExcludedPackages());
                insertRows(db, policy.getUninstallBlockedPackages());
                insertRows(db, policy.getHiddenPackages());

                // Reached only when every write above returned normally; the commit itself happens
                // in endTransaction in finally.
                db.setTransactionSuccessful();

            } catch (Exception e) {
                // the transaction is left uncommitted and the call reports failure
                return false;
            } finally {
                // db stays null when getWritableDatabase threw, and then there is no transaction
                // to end.
                if (db != null) {
                    db.endTransaction();
                }
                // The database is closed after each call; sDbHelper opens it again on the next
                // getWritableDatabase.
                SafeDatabaseUtils.closeDatabase(db);
            }

        } else {
            try {
                Uri uri = resolver.insert(RestrictAppUris.policyUri, policy.buildValues());
                // A null Uri counts as failure, like an id of -1; the parsed id is not used for
                // the child rows, which bulkInsertRows writes with policy_id 1.
                long id = uri != null ? ContentUris.parseId(uri) : -1;
                if (id == -1) return false;

                bulkInsertRows(resolver, policy.getPackages());
                ActivitySettingList settings = policy.getSettings();
                settings.setPolicyId(1);
                // A throw at any later step leaves the rows already inserted in place while the
                // method returns false.
                resolver.bulkInsert(RestrictAppUris.settingsUri, settings.toContentValuesArray());

                bulkInsertRows(resolver, policy.getEliminatePackages());
                bulkInsertRows(resolver, policy.getNotDisableablePackages());
                bulkInsertRows(resolver, policy.getExcludedPackages());
                bulkInsertRows(resolver, policy.getUninstallBlockedPackages());
                bulkInsertRows(resolver, policy.getHiddenPackages());
            } catch (Exception e) {
                Log.e(TAG, "insert policy error", e);
                return false;
            }
        }

        return true;
    }


    /**
     * Rewrites the policy row matched by policy.getId() and brings every child table in line with
     * the policy's lists by loading the stored rows and writing only the differences. The local
     * path runs all deletes and inserts in one transaction; the provider path collects them into
     * one applyBatch call. Any exception makes it return false.
     */
    public boolean updatePolicy(RestrictAppPolicy policy) {
        if (useLocalDb) {
            SQLiteDatabase db = null;
            try {
                db = sDbHelper.getWritableDatabase();
                db.beginTransaction();

                final String[] policyPredicates = new String[]{String.valueOf(policy.getId())};
                // The number of updated rows is not checked, so an id with no policy row still
                // goes on to sync the child tables.
                db.update("policy", policy.buildValues(), "_id = ?", policyPredicates);

                // The stored rows are loaded through the same helper while the transaction is
                // open; loadInto leaves the database open in that case so the transaction
                // survives.
                syncRows(db, policy.getId(), loadPolicyPackages(policy.getId()), policy.getPackages());

                ActivitySettingList currentSettings = loadSettings(policy.getId());
                ActivitySettingList modifiedSettings = policy.getSettings();
                // Each setting that currentSettings.exclude(modifiedSettings) returns is deleted,
                // matched on package, class, action and name plus the policy id; the next loop
                // inserts what modifiedSettings.exclude(currentSettings) returns.
                for (ActivitySetting setting : (Iterable<ActivitySetting>) currentSettings.exclude(modifiedSettings)) {
                    db.delete("settings",
                            "policy_id = ? AND package = ? AND class = ? AND action = ? AND name = ?",
                            new String[]{
                                    String.valueOf(policy.getId()),
                                    setting.getPackageName(),
                                    setting.getClassName(),
                                    setting.getAction(),
                                    setting.getName()});
                }

                for (ActivitySetting setting : (Iterable<ActivitySetting>) modifiedSettings.exclude(currentSettings)) {
                    db.insert("settings", null, setting.toContentValues(policy.getId()));
                }

                // The remaining child tables are synced in a fixed order, every read and write
                // inside the one transaction.
                syncRows(db, policy.getId(), loadEliminatePackages(policy.getId()), policy.getEliminatePackages());
                syncRows(db, policy.getId(), loadNotDisableablePackages(policy.getId()), policy.getNotDisableablePackages());
                syncRows(db, policy.getId(), loadExcludedPackages(policy.getId()), policy.getExcludedPackages());
                syncRows(db, policy.getId(), loadUninstallBlockedPackages(policy.getId()), policy.getUninstallBlockedPackages());
                syncRows(db, policy.getId(), loadHiddenPackages(policy.getId()), policy.getHiddenPackages());

                db.setTransactionSuccessful();

            } catch (Exception e) {
                // On any exception the transaction is not marked successful, so endTransaction
                // below rolls back every change made by this call.
                e.printStackTrace();
                return false;
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                SafeDatabaseUtils.closeDatabase(db);
            }

        } else {
            try {
                ArrayList operations = new ArrayList();
                String[] policyPredicates = new String[]{String.valueOf(policy.getId())};

                // The policy row update goes first in the batch, followed by each table's deletes
                // and inserts in the same order as the local path.
                operations.add(ContentProviderOperation.newUpdate(RestrictAppUris.policyUri)
                        .withValues(policy.buildValues())
                        .withSelection("_id = ?", policyPredicates)
                        .build());

                // Current rows are read through the provider while the batch is being built,
                // before any operation is applied.
                operations.addAll(diffOperations(policy.getId(),
                        loadPolicyPackages(policy.getId()),
                        policy.getPackages()));

                ActivitySettingList currentSettings = loadSettings(policy.getId());
                ActivitySettingList modifiedSettings = policy.getSettings();

                // Settings are diffed as on the local path, with deletes matched on package,
                // class, action and name.
                for (ActivitySetting setting : (Iterable<ActivitySetting>) currentSettings.exclude(modifiedSettings)) {
                    operations.add(ContentProviderOperation.newDelete(RestrictAppUris.settingsUri)
                            .withSelection(
                                    "policy_id = ? AND package = ? AND class = ? AND action = ? AND name = ?",
                                    new String[]{
                                            String.valueOf(policy.getId()),
                                            setting.getPackageName(),
                                            setting.getClassName(),
                                            setting.getAction(),
                                            setting.getName()})
                            .build());
                }

                for (ActivitySetting setting : (Iterable<ActivitySetting>) modifiedSettings.exclude(currentSettings)) {
                    operations.add(ContentProviderOperation.newInsert(RestrictAppUris.settingsUri)
                            .withValues(setting.toContentValues(policy.getId()))
                            .build());
                }

                operations.addAll(diffOperations(policy.getId(),
                        loadEliminatePackages(policy.getId()),
                        policy.getEliminatePackages()));

                operations.addAll(diffOperations(policy.getId(),
                        loadNotDisableablePackages(policy.getId()),
                        policy.getNotDisableablePackages()));

                operations.addAll(diffOperations(policy.getId(),
                        loadExcludedPackages(policy.getId()),
                        policy.getExcludedPackages()));

                operations.addAll(diffOperations(policy.getId(),
                        loadUninstallBlockedPackages(policy.getId()),
                        policy.getUninstallBlockedPackages()));

                operations.addAll(diffOperations(policy.getId(),
                        loadHiddenPackages(policy.getId()),
                        policy.getHiddenPackages()));

                // Nothing reaches the provider until this call; the authority names the provider
                // that receives every operation, each of which carries its own Uri.
                resolver.applyBatch("jp.co.quarorex.sppm.restrictapp", operations);
            } catch (Exception e) {
                Log.e(TAG, "update policy error", e);
                return false;
            }
        }

        return true;
    }


    /**
     * Removes the policy row by _id and the rows of every child table by policy_id, returning true
     * once all deletes ran, even if none matched; any exception is logged and yields false.
     */
    public boolean deletePolicy(long policyId) {
        try {
            String[] predicates = new String[]{String.valueOf(policyId)};

            if (useLocalDb) {
                SQLiteDatabase db = null;
                // This inner try has no catch: an exception skips setTransactionSuccessful,
                // endTransaction rolls back, and the outer catch reports false.
                try {
                    db = sDbHelper.getWritableDatabase();
                    db.beginTransaction();

                    db.delete("policy", "_id = ?", predicates);
                    db.delete("packages", "policy_id = ?", predicates);
                    db.delete("settings", "policy_id = ?", predicates);
                    db.delete("eliminate_packages", "policy_id = ?", predicates);
                    db.delete("not_disableable_packages", "policy_id = ?", predicates);
                    db.delete("excluded_packages", "policy_id = ?", predicates);
                    db.delete("uninstall_blocked_packages", "policy_id = ?", predicates);
                    db.delete("hidden_packages", "policy_id = ?", predicates);

                    db.setTransactionSuccessful();
                } finally {
                    if (db != null) {
                        db.endTransaction();
                    }
                    SafeDatabaseUtils.closeDatabase(db);
                }

            } else {
                // Provider deletes run one by one, so a failure partway leaves the tables deleted
                // up to that point emptied.
                resolver.delete(RestrictAppUris.policyUri, "_id = ?", predicates);
                resolver.delete(RestrictAppUris.packagesUri, "policy_id = ?", predicates);
                resolver.delete(RestrictAppUris.settingsUri, "policy_id = ?", predicates);
                resolver.delete(RestrictAppUris.eliminatePackagesUri, "policy_id = ?", predicates);
                resolver.delete(RestrictAppUris.notDisableablePackagesUri, "policy_id = ?", predicates);
                resolver.delete(RestrictAppUris.excludedPackagesUri, "policy_id = ?", predicates);
                resolver.delete(RestrictAppUris.uninstallBlockedPackagesUri, "policy_id = ?", predicates);
                resolver.delete(RestrictAppUris.hiddenPackagesUri, "policy_id = ?", predicates);
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, "delete policy error", e);
        }

        return false;
    }


    /**
     * Returns the policy with all child lists, or null when no row has this id, the query yields
     * no cursor, or any step throws.
     */
    public RestrictAppPolicy loadPolicy(long policyId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            String[] policyPredicates = new String[]{String.valueOf(policyId)};
            if (useLocalDb) {
                db = sDbHelper.getReadableDatabase();
                cursor = db.query("policy", null, "_id = ?", policyPredicates, null, null, null);
            } else {
                cursor = resolver.query(RestrictAppUris.policyUri, null, "_id = ?", policyPredicates, null);
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long id = SafeDatabaseUtils.getLongOrDefault(cursor, "_id", -1L);
                    // The stored type string must equal a PolicyType name; any other value makes
                    // valueOf throw, and the catch returns null.
                    PolicyType type = PolicyType.valueOf(SafeDatabaseUtils.getStringOrDefault(cursor, "type", PolicyType.UNKNOWN.toString()));
                    // Installer mode and the launcher flag are taken from the current system
                    // policy, not from the stored row.
                    SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicy(context);
                    ControlMode mode = systemPolicy.getInstallerMode();
                    boolean dialerRestricted = systemPolicy.isUseLauncher();
                    // The hash column supplies the startUri argument, with an empty string as the
                    // given default.
                    String startUri = SafeDatabaseUtils.getStringOrDefault(cursor, "hash", "");

                    RestrictAppPolicy policy = new RestrictAppPolicy(id, type, mode, dialerRestricted, startUri, context);
                    // Each child list is read with its own query, using the policyId argument
                    // rather than the stored _id.
                    policy.setUpPackages(loadPolicyPackages(policyId));
                    policy.setUpSettings(loadSettings(policyId));
                    policy.setUpPackages(loadEliminatePackages(policyId));
                    policy.setUpPackages(loadNotDisableablePackages(policyId));
                    policy.setUpPackages(loadExcludedPackages(policyId));
                    policy.setUpPackages(loadUninstallBlockedPackages(policyId));
                    policy.setUpPackages(loadHiddenPackages(policyId));

                    return policy;
                }

            }

        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            // Closes the cursor and, on the local path, the database; db stays null on the
            // provider path.
            SafeDatabaseUtils.closeCursor(cursor);
            SafeDatabaseUtils.closeDatabase(db);
        }

        return null;
    }


    /**
     * Empty when no rows match; loadInto then leaves the list's policy id unset.
     */
    public PackageRestrictList loadPolicyPackages(long policyId) {
        PackageRestrictList list = new PackageRestrictList();
        loadInto(policyId, list);
        return list;
    }


    /**
     * Reads the settings rows of a policy into a new ActivitySettingList, one ActivitySetting per
     * row; any exception is swallowed and the rows read so far are returned.
     */
    public ActivitySettingList loadSettings(long policyId) {
        ActivitySettingList list = new ActivitySettingList();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            String[] predicates = new String[]{String.valueOf(policyId)};
            if (useLocalDb) {
                db = sDbHelper.getReadableDatabase();
                cursor = db.query("settings", null, "policy_id = ?", predicates, null, null, null);
            } else {
                cursor = resolver.query(RestrictAppUris.settingsUri, null, "policy_id = ?", predicates, null);
            }

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    // The policy id is set only when at least one row exists.
                    list.setPolicyId(policyId);
                    do {
                        ActivitySetting setting = new ActivitySetting(cursor);
                        list.add(setting);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {

        } finally {
            SafeDatabaseUtils.closeCursor(cursor);
            // During updatePolicy the readable database is the same object that holds the open
            // transaction, so it is left open then; otherwise it is closed after the read.
            if (db == null || !db.inTransaction())
                SafeDatabaseUtils.closeDatabase(db);
        }

        return list;
    }


    public EliminatePackages loadEliminatePackages(long policyId) {
        EliminatePackages list = new EliminatePackages();
        loadInto(policyId, list);
        return list;
    }


    public NotDisableablePackagesTable loadNotDisableablePackages(long policyId) {
        NotDisableablePackagesTable list = new NotDisableablePackagesTable();
        loadInto(policyId, list);
        return list;
    }


    public ExcludedPackages loadExcludedPackages(long policyId) {
        ExcludedPackages list = new ExcludedPackages();
        loadInto(policyId, list);
        return list;
    }


    public UninstallBlockedPackageList loadUninstallBlockedPackages(long policyId) {
        UninstallBlockedPackageList list = new UninstallBlockedPackageList();
        loadInto(policyId, list);
        return list;
    }


    /**
     * Private, unlike the other loaders, and used only by updatePolicy and loadPolicy.
     */
    private HiddenPackageList loadHiddenPackages(long policyId) {
        HiddenPackageList list = new HiddenPackageList();
        loadInto(policyId, list);
        return list;
    }


    /**
     * Fills the caller's list with the package names of one policy, querying the list's own table
     * or content Uri, and returns that same list; entries already in it stay, so repeated calls
     * append. Exceptions are swallowed, leaving whatever was added before the failure.
     */
    public RestrictAppList loadInto(long policyId, RestrictAppList list) {
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            String[] policyPredicates = new String[]{String.valueOf(policyId)};

            if (useLocalDb) {
                db = sDbHelper.getReadableDatabase();
                cursor = db.query(list.getTableName(), null, "policy_id = ?", policyPredicates, null, null, null);
            } else {
                cursor = resolver.query(list.getContentUri(), null, "policy_id = ?", policyPredicates, null);
            }

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    list.setPolicyId(policyId);

                    do {
                        // A missing or empty package value is skipped rather than added as an
                        // empty entry.
                        String packageName = SafeDatabaseUtils.getStringOrDefault(cursor, "package", "");
                        if (!TextUtils.isEmpty(packageName))
                            list.addPackage(packageName);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {

        } finally {
            SafeDatabaseUtils.closeCursor(cursor);
            // Same rule as in loadSettings: the database stays open while a transaction is running
            // on it.
            if (db == null || !db.inTransaction())
                SafeDatabaseUtils.closeDatabase(db);
        }
        return list;
    }
}
