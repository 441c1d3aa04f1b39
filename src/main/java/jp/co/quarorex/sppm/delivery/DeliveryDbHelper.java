/*
 * Creates, migrates and rebuilds the SQLite database "delivery.db", which has three tables:
 * delivery files (deliveryfile), recipes (recipefile) and installation. The framework calls
 * onCreate for a new file, and onUpgrade or onDowngrade when the stored version differs from 9.
 * onCreate must always describe the version 9 schema, because a fresh install never goes through
 * the upgrade steps. Most upgrade steps run in their own transaction and advance the local
 * oldVersion only after committing. Whenever that counter has not reached 9 at the end,
 * recreateTables drops and recreates all three tables empty; the downgrade path uses the same
 * method.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import jp.co.quarorex.sppm.preferences.ServerInfo;

/**
 * 配信機能で使用するDBを管理する。
 */
class DeliveryDbHelper extends SQLiteOpenHelper {

	/** アプリケーションコンテキスト */
	private final Context context;

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーションコンテキスト
	 */
	public DeliveryDbHelper(Context context) {
		// 9 is the schema version. Raising it makes the framework call onUpgrade, so a matching
		// "oldVersion < N" step must be added and onCreate updated, so that both paths end with
		// the same tables.
		super(context, "delivery.db", null, 9);
		// The upgrade steps use this context to read the configured server address and to inspect
		// APK files.
		this.context = context;
	}
	
	/**
	 * 内部処理用 - カーソルを閉じる
	 * 
	 * @param cursor カーソル
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor == null) {
			return;
		}
		
		// Close failures are swallowed, so cleanup in a finally block cannot replace an exception
		// or result already in flight.
		try {
			cursor.close();
		} catch (Exception e) {
			/* 無視 */
		}
	}
	
	/**
	 * テーブルを作り直す
	 * 
	 * @param db データベース
	 */
	final void recreateTables(SQLiteDatabase db) {
		// Drops all three tables and then calls onCreate, so the schema ends at version 9 with no
		// rows. The installation table has no column-constant class and is named by a literal.
		// Every stored delivery, recipe and installation is lost.
		db.execSQL("DROP TABLE IF EXISTS " + DeliveryFileColumns.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + RecipeFileColumns.NAME);
		db.execSQL("DROP TABLE IF EXISTS installation");
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// deliveryfile in its version 9 form: there is no pass column, and host and
		// downloaded_size come last. AUTOINCREMENT keeps the ids of deleted rows from being
		// reused.
		db.execSQL(
				"CREATE TABLE " + DeliveryFileColumns.TABLE_NAME + " ("
						+ DeliveryFileColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ DeliveryFileColumns.NUMBER + " TEXT NOT NULL,"
						+ DeliveryFileColumns.NAME + " TEXT NOT NULL,"
						+ DeliveryFileColumns.PARAM + " INTEGER,"
						+ DeliveryFileColumns.MEMORY + " INTEGER,"
						+ DeliveryFileColumns.PATH + " TEXT NOT NULL,"
						+ DeliveryFileColumns.SIZE + " TEXT,"
						+ DeliveryFileColumns.HASH + " TEXT,"
						+ DeliveryFileColumns.STATE
								+ " TEXT NOT NULL,"
						+ DeliveryFileColumns.HOST + " TEXT,"
						+ DeliveryFileColumns.DOWNLOADED_SIZE + " INTEGER"
					+ ");"
				);
		db.execSQL(
				"CREATE TABLE " + RecipeFileColumns.NAME + " ("
						+ RecipeFileColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ RecipeFileColumns.POLICY_NAME + " TEXT,"
						+ RecipeFileColumns.START_MESSAGE + " TEXT,"
						+ RecipeFileColumns.START_MESSAGE_INTERVAL + " INTEGER,"
						+ RecipeFileColumns.END_MESSAGE + " TEXT,"
						+ RecipeFileColumns.INSTALL_MESSAGE_INTERVAL + " INTEGER,"
						+ RecipeFileColumns.SCHEDULE + " TEXT"
					+ ");"
				);
		// Holds the same columns that the version 3, 5, 6, 7 and 9 steps produce, but in a
		// different order, so code must read them by name and not by position.
		db.execSQL(
				"CREATE TABLE installation ("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "policyname TEXT,"
						+ "file_number TEXT,"
						+ "file_name TEXT,"
						+ "file_size TEXT,"
						+ "file_hash TEXT,"
						+ "file_path TEXT,"
						+ "package_name TEXT,"
						+ "version_code INTEGER,"
						+ "version_name TEXT,"
						+ "install_message TEXT,"
						+ "state TEXT,"
						+ "status_extra TEXT,"
						+ "host TEXT,"
						+ "downloaded_size INTEGER"
					+ ");"
				);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any downgrade discards all data instead of mapping columns back to an older layout.
		recreateTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps run in ascending order and add up: upgrading from 6 runs only the 7, 8 and 9
		// steps. A failing step is logged and rolled back without advancing oldVersion, and the
		// later steps are still tested against that value.
		if (oldVersion < 2) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + RecipeFileColumns.NAME + " ADD COLUMN "
								+ RecipeFileColumns.SCHEDULE + " TEXT;"
						);
				
				db.setTransactionSuccessful();
				
				/* 成功した場合は次のバージョンのアップデートを試す */
				oldVersion = 2;
			} catch(SQLException e) {
				Logger.errorWithError(e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
		
		if (oldVersion < 3) {
			db.beginTransaction();
			try {
				// The table is rebuilt by renaming it to TEMP, creating the new layout and copying
				// the rows with INSERT ... SELECT. That statement has no target column list, so
				// its SELECT order must match the new table's column order.
				db.execSQL("ALTER TABLE " + DeliveryFileColumns.TABLE_NAME + " RENAME TO TEMP;");
				db.execSQL(
						"CREATE TABLE " + DeliveryFileColumns.TABLE_NAME + " ("
								+ DeliveryFileColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ DeliveryFileColumns.NUMBER + " TEXT NOT NULL,"
								+ DeliveryFileColumns.NAME + " TEXT NOT NULL,"
								+ DeliveryFileColumns.PARAM + " INTEGER,"
								+ DeliveryFileColumns.MEMORY + " INTEGER,"
								+ DeliveryFileColumns.PATH + " TEXT NOT NULL,"
								+ DeliveryFileColumns.SIZE + " TEXT,"
								+ DeliveryFileColumns.HASH + " TEXT,"
								+ DeliveryFileColumns.PASS_DUMMY + " TEXT,"
								+ DeliveryFileColumns.STATE
										+ " TEXT NOT NULL"
							+ ");"
						);
				db.execSQL(
						"INSERT INTO " + DeliveryFileColumns.TABLE_NAME
								+ " SELECT " + DeliveryFileColumns._ID + ", "
										+ DeliveryFileColumns.NUMBER + ", "
										+ DeliveryFileColumns.NAME + ", "
										+ DeliveryFileColumns.PARAM + ", "
										+ DeliveryFileColumns.MEMORY + ", "
										+ DeliveryFileColumns.PATH + ", "
										+ DeliveryFileColumns.SIZE + ", "
										+ DeliveryFileColumns.HASH + ", "
										+ DeliveryFileColumns.PASS_DUMMY + ", "
										+ DeliveryFileColumns.STATE
								+ " FROM TEMP;"
						);
				// The installation table first appears here with its base columns; later steps
				// append host, downloaded_size, version_name, install_message and status_extra.
				db.execSQL(
						"CREATE TABLE installation ("
								+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ "policyname TEXT,"
								+ "file_number TEXT,"
								+ "file_name TEXT,"
								+ "file_size TEXT,"
								+ "file_hash TEXT,"
								+ "file_path TEXT,"
								+ "package_name TEXT,"
								+ "version_code INTEGER,"
								+ "state TEXT"
							+ ");"
						);
				
				db.setTransactionSuccessful();
				
				/* 成功した場合は次のバージョンのアップデートを試す */
				oldVersion = 3;
			} catch(SQLException e) {
				Logger.errorWithError(e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
		
		// Removes recipes whose policy name is NULL or empty. This step has no transaction or
		// catch of its own and advances oldVersion to 4 once the delete returns.
		if (oldVersion < 4) {
			/* 無効な配信情報を削除する */
			db.delete(
				RecipeFileColumns.NAME,
				RecipeFileColumns.POLICY_NAME + " IS NULL OR " + RecipeFileColumns.POLICY_NAME + " = ''",
				null);
			
			oldVersion = 4;
		}
		
		if (oldVersion < 5) {
			db.beginTransaction();
			try {
				// Existing rows in both tables get the configured server address as their host.
				// When that address is empty, the new host columns stay NULL.
				ServerInfo info = new ServerInfo(context);
				String server = info.getServerAddress();
				
				db.execSQL("ALTER TABLE " + DeliveryFileColumns.TABLE_NAME + " ADD COLUMN "
						+ DeliveryFileColumns.HOST + " TEXT;"
					);
				if (! TextUtils.isEmpty(server)) {
					ContentValues values = new ContentValues();
					values.put(DeliveryFileColumns.HOST, server);
					db.update(DeliveryFileColumns.TABLE_NAME, values, null, null);
				}
				// downloaded_size is added without a default, so existing rows hold NULL.
				db.execSQL("ALTER TABLE " + DeliveryFileColumns.TABLE_NAME + " ADD COLUMN "
						+ DeliveryFileColumns.DOWNLOADED_SIZE + " INTEGER;"
					);
				
				db.execSQL("ALTER TABLE installation ADD COLUMN "
						+ "host TEXT;"
					);
				if (! TextUtils.isEmpty(server)) {
					ContentValues values = new ContentValues();
					values.put("host", server);
					db.update("installation", values, null, null);
				}
				db.execSQL("ALTER TABLE installation ADD COLUMN "
						+ "downloaded_size INTEGER;"
					);
				
				db.setTransactionSuccessful();
				
				oldVersion = 5;
			} catch (SQLException e) {
				Logger.errorWithError(e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
		
		/* バージョン6 */
		if (oldVersion < 6) {
			db.beginTransaction();
			Cursor cursor = null;
			try {
				db.execSQL("ALTER TABLE installation ADD COLUMN "
						+ "version_name TEXT;"
					);
				
				// Only rows that still lack a version name are visited. For each one, the APK is
				// looked up as apktemp/<target> under external storage. Rows whose file is
				// missing, or for which no package info is returned, keep NULL.
				final String where = "version_name IS NULL";
				cursor = db.query("installation", null, where, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					PackageManagerWrapper wrapper = new PackageManagerWrapper(context);
					do {
						InstallationInfo info = new InstallationInfo(cursor);
						
						// パッケージ情報を取得
						File base = Environment.getExternalStorageDirectory();
						File dir = new File(base, "apktemp");
						File file = new File(dir, info.target);
						if (file.exists()) {
							PackageInfo pkg = wrapper.getPackageArchiveInfo(file.getAbsolutePath(), 0);
							if (pkg != null) {
								ContentValues values = new ContentValues();
								values.put("version_name", pkg.versionName);
								String[] whereArgs = { String.valueOf(info.type) };
								db.update(
									"installation",
									values,
									"_id = ?",
									whereArgs);
							}
						}
					} while (cursor.moveToNext());
				}
				
				db.setTransactionSuccessful();
				
				oldVersion = 6;
			} catch (SQLException e) {
				Logger.errorWithError(e.getMessage(), e);
			} finally {
				// The cursor is closed before endTransaction on every path, including when an
				// SQLException has been caught.
				closeCursor(cursor);
				db.endTransaction();
			}
		}
		
		/* バージョン7 */
		if (oldVersion < 7) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + RecipeFileColumns.NAME + " ADD COLUMN "
						+ RecipeFileColumns.START_MESSAGE_INTERVAL + " INTEGER;"
					);
				db.execSQL("ALTER TABLE " + RecipeFileColumns.NAME + " ADD COLUMN "
						+ RecipeFileColumns.INSTALL_MESSAGE_INTERVAL + " INTEGER;"
					);
				// Existing recipes get defaults of 300 for the start-message interval and 10 for
				// the install-message interval. Tables built by onCreate carry no such default.
				ContentValues values = new ContentValues();
				values.put(RecipeFileColumns.START_MESSAGE_INTERVAL,
						300);
				values.put(RecipeFileColumns.INSTALL_MESSAGE_INTERVAL,
						10);
				db.update(RecipeFileColumns.NAME, values, null, null);
				
				db.execSQL("ALTER TABLE installation ADD COLUMN "
						+ "install_message TEXT;"
					);
				
				db.setTransactionSuccessful();
				
				oldVersion = 7;
			} catch (SQLException e) {
				Logger.errorWithError(e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
		
		/* バージョン8 */
		if (oldVersion < 8) {
			db.beginTransaction();
			
			try {
				// Existing rows are read into memory ordered by _id, the table is dropped and
				// recreated without the pass column, and each row is reinserted through
				// DeliveryFileInfo.toValues. toValues carries no _id, so the rows receive new ids
				// in that same order, and any column DeliveryFileInfo does not read is lost.
				FileInfoList files = new FileInfoList();
				
				// 既存レコードを取得
				Cursor cursor = db.query(DeliveryFileColumns.TABLE_NAME,
					null,
					null, null, null, null, DeliveryFileColumns._ID);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							DeliveryFileInfo info = new DeliveryFileInfo(cursor);
							files.add(info);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
				
				// 物理カラムを削除
				db.execSQL("DROP TABLE IF EXISTS " + DeliveryFileColumns.TABLE_NAME);
				
				// テーブルを作成
				db.execSQL(
						"CREATE TABLE " + DeliveryFileColumns.TABLE_NAME + " ("
								+ DeliveryFileColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ DeliveryFileColumns.NUMBER + " TEXT NOT NULL,"
								+ DeliveryFileColumns.NAME + " TEXT NOT NULL,"
								+ DeliveryFileColumns.PARAM + " INTEGER,"
								+ DeliveryFileColumns.MEMORY + " INTEGER,"
								+ DeliveryFileColumns.PATH + " TEXT NOT NULL,"
								+ DeliveryFileColumns.SIZE + " TEXT,"
								+ DeliveryFileColumns.HASH + " TEXT,"
								+ DeliveryFileColumns.STATE
										+ " TEXT NOT NULL,"
								+ DeliveryFileColumns.HOST + " TEXT,"
								+ DeliveryFileColumns.DOWNLOADED_SIZE + " INTEGER"
							+ ");"
						);
				
				// レコードを復元
				for (DeliveryRecord info : files) {
					db.insert(DeliveryFileColumns.TABLE_NAME, null, info.toValues());
				}
				
				db.setTransactionSuccessful();
				
				oldVersion = 8;
			} catch (SQLException e) {
				Logger.errorWithError(e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
		
		/* バージョン9 */
		if (oldVersion < 9) {
			db.beginTransaction();
			
			try {
				db.execSQL("ALTER TABLE installation ADD COLUMN "
						+ "status_extra TEXT;"
					);
				
				db.setTransactionSuccessful();
				oldVersion = 9;
			} catch (SQLException e) {
				Logger.errorWithError(e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
		}
		
		// oldVersion equals 9 only if the version 9 step committed. Otherwise, for example when
		// its ALTER fails because status_extra already exists, the database is wiped through
		// recreateTables instead of being left partly migrated.
		if (oldVersion != 9) {
			recreateTables(db);
		}
	}

}
