/*
 * Opens the restrict_app_policy.db SQLite database at schema version 5, creating or migrating a
 * policy table and seven package tables. getTableId maps a table name to a row id, fixed at 1 for
 * policy and taken from that table's PackageIdCounter otherwise. onUpgrade moves older databases
 * forward one version at a time. If any step fails or the start version is unknown, it drops every
 * table and rebuilds an empty schema through onCreate.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.util.Logger;

import java.util.ArrayList;

/**
 * アプリ制限ポリシーデータベースのヘルパークラス。
 */
class RestrictAppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Each counter starts at -1, which the constructor reads as not yet loaded and then fills
     * through loadMaxId. onCreate replaces all seven with counters starting at 1, because freshly
     * created tables hold no rows.
     */
    private PackageIdCounter packagesTable = new PackageIdCounter(-1L, "packages");
    private PackageIdCounter settingsTable = new PackageIdCounter(-1L, "settings");
    private PackageIdCounter eliminatePackagesTable = new PackageIdCounter(-1L, "eliminate_packages");
    private PackageIdCounter notDisableablePackagesTable = new PackageIdCounter(-1L, "not_disableable_packages");
    private PackageIdCounter excludedPackagesTable = new PackageIdCounter(-1L, "excluded_packages");
    private PackageIdCounter uninstallBlockedPackagesTable = new PackageIdCounter(-1L, "uninstall_blocked_packages");
    private PackageIdCounter hiddenPackagesTable = new PackageIdCounter(-1L, "hidden_packages");

    /**
     * The first getWritableDatabase call opens the file and, as SQLiteOpenHelper does, runs
     * onCreate for a new database or onUpgrade for one below version 5. The counters may therefore
     * be replaced before the later checks read them. Later calls return the database that is
     * already open.
     */
    public RestrictAppDatabaseHelper(Context context) {
        // Version 5 is the schema onUpgrade finishes at, so raising it needs a new migration block
        // and a matching change to the final oldVersion != 5 check.
        super(context, "restrict_app_policy.db", null, 5);
        if (packagesTable.getMaxId() == -1) {
            packagesTable.loadMaxId(getWritableDatabase());
        }
        if (settingsTable.getMaxId() == -1) {
            settingsTable.loadMaxId(getWritableDatabase());
        }
        if (eliminatePackagesTable.getMaxId() == -1) {
            eliminatePackagesTable.loadMaxId(getWritableDatabase());
        }
        if (notDisableablePackagesTable.getMaxId() == -1) {
            notDisableablePackagesTable.loadMaxId(getWritableDatabase());
        }
        if (excludedPackagesTable.getMaxId() == -1) {
            excludedPackagesTable.loadMaxId(getWritableDatabase());
        }
        if (uninstallBlockedPackagesTable.getMaxId() == -1) {
            uninstallBlockedPackagesTable.loadMaxId(getWritableDatabase());
        }
        if (hiddenPackagesTable.getMaxId() == -1) {
            hiddenPackagesTable.loadMaxId(getWritableDatabase());
        }
    }

    /**
     * Policy is fixed at 1, and each of the seven package tables uses only its own counter's
     * nextId, so getTableId("settings") touches settingsTable alone. Any other name, including
     * null, falls through every equals check and throws IllegalArgumentException.
     */
    public long getTableId(String tableName) {
        if ("policy".equals(tableName))
            return 1L;
        if ("packages".equals(tableName))
            return packagesTable.nextId();
        if ("settings".equals(tableName))
            return settingsTable.nextId();
        if ("eliminate_packages".equals(tableName))
            return eliminatePackagesTable.nextId();
        if ("not_disableable_packages".equals(tableName))
            return notDisableablePackagesTable.nextId();
        if ("excluded_packages".equals(tableName))
            return excludedPackagesTable.nextId();
        if ("uninstall_blocked_packages".equals(tableName))
            return uninstallBlockedPackagesTable.nextId();
        if ("hidden_packages".equals(tableName))
            return hiddenPackagesTable.nextId();

        // 対象外のテーブル
        throw new IllegalArgumentException("Unknown table : " + tableName);
    }

    /**
     * Builds the full version 5 schema in one pass. It creates a policy table of _id, type and
     * hash, six tables pairing policy_id with a package name, and settings, which also stores
     * name, action and class. Each counter is reset to 1 just before its table is created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // ポリシーテーブル
        db.execSQL("CREATE TABLE policy("
                + "_id INTEGER PRIMARY KEY,"
                + "type TEXT,"
                + "hash TEXT"
                + ");");
        // packagesテーブル
        packagesTable = new PackageIdCounter(1, "packages");
        db.execSQL("CREATE TABLE packages("
                + "_id INTEGER PRIMARY KEY,"
                + "policy_id INTEGER,"
                + "package TEXT NOT NULL"
                + ");");
        // settingsテーブル
        settingsTable = new PackageIdCounter(1, "settings");
        // Every text column here is NOT NULL, so inserting a settings row that lacks name, action,
        // package or class fails.
        db.execSQL("CREATE TABLE settings("
                + "_id INTEGER PRIMARY KEY,"
                + "policy_id INTEGER,"
                + "name TEXT NOT NULL,"
                + "action TEXT NOT NULL,"
                + "package TEXT NOT NULL,"
                + "class TEXT NOT NULL"
                + ");");
        // eliminate_packagesテーブル
        eliminatePackagesTable = new PackageIdCounter(1, "eliminate_packages");
        db.execSQL("CREATE TABLE eliminate_packages("
                + "_id INTEGER PRIMARY KEY,"
                + "policy_id INTEGER,"
                + "package TEXT NOT NULL"
                + ");");
        // not_disableable_packagesテーブル
        notDisableablePackagesTable = new PackageIdCounter(1, "not_disableable_packages");
        db.execSQL("CREATE TABLE not_disableable_packages("
                + "_id INTEGER PRIMARY KEY,"
                + "policy_id INTEGER,"
                + "package TEXT NOT NULL"
                + ");");
        // excluded_packagesテーブル
        excludedPackagesTable = new PackageIdCounter(1, "excluded_packages");
        db.execSQL("CREATE TABLE excluded_packages("
                + "_id INTEGER PRIMARY KEY,"
                + "policy_id INTEGER,"
                + "package TEXT NOT NULL"
                + ");");
        // uninstall_blocked_packagesテーブル
        uninstallBlockedPackagesTable = new PackageIdCounter(1, "uninstall_blocked_packages");
        db.execSQL("CREATE TABLE uninstall_blocked_packages("
                + "_id INTEGER PRIMARY KEY,"
                + "policy_id INTEGER,"
                + "package TEXT NOT NULL"
                + ");");
        // hidden_packagesテーブル
        hiddenPackagesTable = new PackageIdCounter(1, "hidden_packages");
        db.execSQL("CREATE TABLE hidden_packages("
                + "_id INTEGER PRIMARY KEY,"
                + "policy_id INTEGER,"
                + "package TEXT NOT NULL"
                + ");");
    }

    /**
     * データベースアップデート。
     *
     * @param db        データベース
     * @param oldVersion アップデート前の DB バージョン
     * @param newVersion アップデート後の DB バージョン
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block upgrades one version inside its own transaction and bumps oldVersion only on
        // success, so the next block then runs; starting from 3, for example, the 3→4 and 4→5
        // blocks run in turn. On SQLException the step is logged and rolled back, since
        // setTransactionSuccessful was never reached. oldVersion then stays put, no later block
        // matches, and the final check wipes everything.
        if (oldVersion == 1) {
            // バージョン1 → 2 へアップデート
            db.beginTransaction();
            try {
                // Existing policy rows are copied into memory first, ordered by _id, because the
                // table is dropped below and rebuilt from this list.
                ArrayList<PolicyRow> policies = new PolicyEntryList(this);
                Cursor c = db.query("policy",
                        null, null, null, null, null, "_id");
                // A null cursor or an empty table leaves the list empty, so policy is simply
                // recreated with no rows.
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            policies.add(new PolicyRow(this, c));
                        } while (c.moveToNext());
                    }
                    c.close();
                }
                // テーブルを削除し作成し直す
                db.execSQL("DROP TABLE IF EXISTS policy");
                // Uses the same column layout as onCreate, so upgraded and freshly created
                // databases match.
                db.execSQL("CREATE TABLE policy("
                        + "_id INTEGER PRIMARY KEY,"
                        + "type TEXT,"
                        + "hash TEXT"
                        + ");");
                // テーブルを再構築
                for (PolicyRow row : policies) {
                    // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a row
                    // that cannot be written does not reach the catch block.
                    db.insert("policy", null, row.toContentValues());
                }
                db.setTransactionSuccessful();
                oldVersion = 2;
            } catch (SQLException e) {
                Logger.errorWithError(e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion == 2) {
            // バージョン2 → 3 へアップデート
            db.beginTransaction();
            try {
                // Version 3 adds these three package tables and leaves the packages and settings
                // tables from earlier versions as they are.
                db.execSQL("CREATE TABLE eliminate_packages("
                        + "_id INTEGER PRIMARY KEY,"
                        + "policy_id INTEGER,"
                        + "package TEXT NOT NULL"
                        + ");");
                db.execSQL("CREATE TABLE not_disableable_packages("
                        + "_id INTEGER PRIMARY KEY,"
                        + "policy_id INTEGER,"
                        + "package TEXT NOT NULL"
                        + ");");
                db.execSQL("CREATE TABLE excluded_packages("
                        + "_id INTEGER PRIMARY KEY,"
                        + "policy_id INTEGER,"
                        + "package TEXT NOT NULL"
                        + ");");
                db.setTransactionSuccessful();
                oldVersion = 3;
            } catch (SQLException e) {
                Logger.errorWithError(e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion == 3) {
            // バージョン3 → 4 へアップデート
            db.beginTransaction();
            try {
                // テーブルを作成する
                db.execSQL("CREATE TABLE uninstall_blocked_packages("
                        + "_id INTEGER PRIMARY KEY,"
                        + "policy_id INTEGER,"
                        + "package TEXT NOT NULL"
                        + ");");
                db.setTransactionSuccessful();
                oldVersion = 4;
            } catch (SQLException e) {
                Logger.errorWithError(e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion == 4) {
            // バージョン4 → 5 へアップデート
            db.beginTransaction();
            try {
                // テーブルを作成する
                db.execSQL("CREATE TABLE hidden_packages("
                        + "_id INTEGER PRIMARY KEY,"
                        + "policy_id INTEGER,"
                        + "package TEXT NOT NULL"
                        + ");");
                db.setTransactionSuccessful();
                oldVersion = 5;
            } catch (SQLException e) {
                Logger.errorWithError(e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }

        // 未対応のバージョン
        if (oldVersion != 5) {
            // Reached for any start version outside 1 to 4, or after a failed step. Every drop
            // uses IF EXISTS, so a database stuck at version 2 without the later tables is still
            // cleared without error. onCreate then rebuilds the version 5 schema and resets the
            // counters to 1.
            Log.w(RestrictAppContentProvider.TAG, "Destroying all old data.");
            db.execSQL("DROP TABLE IF EXISTS policy");
            db.execSQL("DROP TABLE IF EXISTS packages");
            db.execSQL("DROP TABLE IF EXISTS settings");
            db.execSQL("DROP TABLE IF EXISTS eliminate_packages");
            db.execSQL("DROP TABLE IF EXISTS not_disableable_packages");
            db.execSQL("DROP TABLE IF EXISTS excluded_packages");
            db.execSQL("DROP TABLE IF EXISTS uninstall_blocked_packages");
            db.execSQL("DROP TABLE IF EXISTS hidden_packages");
            onCreate(db);
        }
    }
}
