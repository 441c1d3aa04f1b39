/*
 * Static access layer over the telephony carriers content provider, a private preferences file and
 * a private serialized file. readApn turns a cursor row into ApnSettings, and buildValues turns
 * one back into ContentValues holding only the columns the provider reports, so inserts and
 * updates match the device's schema. The preferred-APN reads return null when there is no row, no
 * cursor, or a SecurityException. writeFixedApn and readFixedApn keep one APN snapshot in
 * "fixed_apn.dat", and markFixing and clearFixing toggle the "apn_fixing" flag in the "apn_fix"
 * preferences that ApnService reads.
 */
package jp.co.quarorex.sppm.apn;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ApnDao {

  /**
   * Single-row view of the selected APN; read for its contents and written with an "apn_id" value
   * to change the selection.
   */
  public static final Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");

  /**
   * Table of all APN rows; used for queries, inserts and updates, and watched by ApnService for
   * changes.
   */
  public static final Uri carriersUri = Uri.parse("content://telephony/carriers");

  /**
   * Accepts null and swallows IOException, so finally blocks can close streams that were never
   * opened or are already closed.
   */
  private static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    }
    catch (IOException e) {
      // ignore
    }
  }

  /**
   * APNを追加する
   */
  public static void insertApn(Context context, ApnSettings apn) {
    ContentResolver resolver = context.getContentResolver();
    // buildValues includes "_id" when the provider lists it, so the inserted row asks for the
    // snapshot's id, the id apnExists checks for later.
    ContentValues values = buildValues(apn, resolver);
    resolver.insert(carriersUri, values);
  }

  /**
   * カーソルの現在行からAPNを読み出す
   */
  private static ApnSettings readApn(Cursor cursor)
  {
    // Columns missing from the cursor become 0 or null through the helpers, so this works on
    // providers with fewer columns.
    ApnSettings apn = new ApnSettings();
    apn.setId(getIntColumn(cursor, "_id"));
    apn.setName(getStringColumn(cursor, "name"));
    apn.setNumeric(getStringColumn(cursor, "numeric"));
    apn.setMcc(getStringColumn(cursor, "mcc"));
    apn.setMnc(getStringColumn(cursor, "mnc"));
    apn.setApn(getStringColumn(cursor, "apn"));
    apn.setUser(getStringColumn(cursor, "user"));
    apn.setServer(getStringColumn(cursor, "server"));
    apn.setPassword(getStringColumn(cursor, "password"));
    apn.setProxy(getStringColumn(cursor, "proxy"));
    apn.setPort(getStringColumn(cursor, "port"));
    apn.setMmsproxy(getStringColumn(cursor, "mmsproxy"));
    apn.setMmsport(getStringColumn(cursor, "mmsport"));
    apn.setMmsc(getStringColumn(cursor, "mmsc"));
    apn.setAuthtype(getIntColumn(cursor, "authtype"));
    apn.setType(getStringColumn(cursor, "type"));
    apn.setCurrent(getIntColumn(cursor, "current"));
    apn.setProtocol(getStringColumn(cursor, "protocol"));
    apn.setRoamingProtocol(getStringColumn(cursor, "roaming_protocol"));
    apn.setCarrierEnabled(getIntColumn(cursor, "carrier_enabled"));
    apn.setBearer(getIntColumn(cursor, "bearer"));
    return apn;
  }

  /**
   * Returns a raw list of ApnItem, one for each carriers row whose "current" column is non-null,
   * carrying only name and apn; it is empty when the query gives no cursor.
   */
  public static ArrayList getCurrentApns(Context context) {
    ArrayList<ApnItem> apns = new ArrayList<ApnItem>();
    Cursor cr = context.getContentResolver().query(carriersUri, null, null, null, null);

    if (cr == null) {
      return apns;  // cursor is null, cannot query the table
    }

    while (cr.moveToNext()) {
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, unlike
      // getIntColumn and getStringColumn.
      String name = cr.getString(cr.getColumnIndexOrThrow("name"));
      String current = cr.getString(cr.getColumnIndexOrThrow("current"));
      String apn = cr.getString(cr.getColumnIndexOrThrow("apn"));

      if (current != null) {
        ApnItem apnItem = new ApnItem();
        apnItem.name = name;
        apnItem.apn = apn;
        apns.add(apnItem);
      }
    }
    cr.close();

    return apns;
  }

  /**
   * Column names are read only when the query returns at least one row; an empty table yields an
   * empty list, and buildValues then produces empty ContentValues.
   */
  private static List queryColumnNames(ContentResolver resolver, Uri uri) {
    List results = new ArrayList();
    Cursor cursor = resolver.query(uri, null, null, null, null);
    if (cursor != null && cursor.moveToFirst()) {
      int n = cursor.getColumnCount();
      for (int i = 0; i < n; ++i) {
        results.add(cursor.getColumnName(i));
      }
    }
    if (cursor != null) {
      cursor.close();
    }
    return results;
  }

  private static ContentValues buildValues(ApnSettings apn, ContentResolver resolver) {
    // The schema is queried again on each call, so every insert or update costs an extra full
    // query.
    List columnNames = queryColumnNames(resolver, carriersUri);
    ContentValues result = new ContentValues();
    putIntIfColumn(result, columnNames, "_id", apn.getId());
    putStringIfColumn(result, columnNames, "name", apn.getName());
    putStringIfColumn(result, columnNames, "numeric", apn.getNumeric());
    putStringIfColumn(result, columnNames, "mcc", apn.getMcc());
    putStringIfColumn(result, columnNames, "mnc", apn.getMnc());
    putStringIfColumn(result, columnNames, "apn", apn.getApn());
    putStringIfColumn(result, columnNames, "user", apn.getUser());
    putStringIfColumn(result, columnNames, "server", apn.getServer());
    putStringIfColumn(result, columnNames, "password", apn.getPassword());
    putStringIfColumn(result, columnNames, "proxy", apn.getProxy());
    putStringIfColumn(result, columnNames, "port", apn.getPort());
    putStringIfColumn(result, columnNames, "mmsproxy", apn.getMmsproxy());
    putStringIfColumn(result, columnNames, "mmsport", apn.getMmsport());
    putStringIfColumn(result, columnNames, "mmsc", apn.getMmsc());
    putIntIfColumn(result, columnNames, "authtype", apn.getAuthtype());
    putStringIfColumn(result, columnNames, "type", apn.getType());
    putIntIfColumn(result, columnNames, "current", apn.getCurrent());
    putStringIfColumn(result, columnNames, "protocol", apn.getProtocol());
    putStringIfColumn(result, columnNames, "roaming_protocol", apn.getRoamingProtocol());
    putIntIfColumn(result, columnNames, "carrier_enabled", apn.getCarrierEnabled());
    putIntIfColumn(result, columnNames, "bearer", apn.getBearer());
    return result;
  }

  /**
   * Skips columns the provider lacks; putting an unknown column could make the insert or update
   * fail.
   */
  private static void putIntIfColumn(ContentValues result, List columnNames, String columnName, int value) {
    if (!columnNames.contains(columnName))
    {
      return;
    }
    result.put(columnName, value);
  }

  private static void putStringIfColumn(ContentValues result, List columnNames, String columnName, String value) {
    if (!columnNames.contains(columnName))
    {
      return;
    }
    // A null string is stored as an explicit NULL, so an update clears the old value instead of
    // leaving it in place.
    if (value == null) {
      result.putNull(columnName);
      return;
    }
    result.put(columnName, value);
  }

  /**
   * プリファードAPNを読み出す
   */
  public static ApnSettings getPreferredApn(Context context){
    // Returns null when the query is denied, gives no cursor, or has no rows; checkApn treats null
    // as a mismatch.
    ApnSettings apn = null;
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(preferredApnUri, null, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        apn = readApn(cursor);
      }
    }
    catch (SecurityException e) {
      // ignore this failure
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return apn;
  }

  /**
   * Missing columns read as 0, the same default an unset int field in ApnSettings has.
   */
  private static int getIntColumn(Cursor cursor, String columnName) {
    int columnId = cursor.getColumnIndex(columnName);
    if (columnId >= 0) {
      return cursor.getInt(columnId);
    }
    return 0;
  }

  /**
   * Reads positional index 1 rather than looking up "name", so the result depends on the
   * provider's column order; null means no selected APN.
   */
  public static String getPreferredApnName(Context context)
  {
    // content://telephony/carriers/preferapnの1列目を読み出す
    return getPreferredApnColumn(context, 1);
  }

  private static String getPreferredApnColumn(Context context, int columnNo)
  {
    String value = null;
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(preferredApnUri, null, null, null, null);
      if (cursor == null) {
        return null;
      }
      // Only the first row is read; an empty cursor leaves value null.
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        value = cursor.getString(columnNo);
      }
    }
    catch (SecurityException e) {
      // ignore this failure
    }
    finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return value;
  }

  private static String getStringColumn(Cursor cursor, String columnName) {
    int columnId = cursor.getColumnIndex(columnName);
    if (columnId >= 0) {
      return cursor.getString(columnId);
    }
    return null;
  }

  private static boolean getFlag(Context context, String key, boolean defaultValue) {
    return context.getSharedPreferences("apn_fix", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
  }

  /**
   * APNが存在するか
   */
  public static boolean apnExists(Context context, int apnId) {
    // The id is an int, so concatenating it into the selection needs no quoting; any matching row
    // returns true.
    String where = "_id=" + apnId;
    Cursor cursor = context.getContentResolver().query(carriersUri, null, where, null, null);
    if (cursor == null) {
      return false;
    }
    try {
      if (cursor.moveToFirst()) {
        return true;
      }
    }
    finally {
      cursor.close();
    }
    return false;
  }

  /**
   * APN記録ファイルの存在チェック
   */
  public static boolean hasFixedFile(Context context) {
    return context.getFileStreamPath("fixed_apn.dat").exists();
  }

  /**
   * APN復元処理が動いているかどうか
   */
  public static boolean isFixing(Context context) {
    return getFlag(context, "apn_fixing", false);
  }

  /**
   * 保存されたAPNデータを読み出す
   */
  public static ApnSettings readFixedApn(Context context) {
    // Returns null when the file is missing (FileNotFoundException is an IOException), unreadable,
    // or holds a class that no longer loads; each error is only printed.
    Object result = null;
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    try {
      fis = context.openFileInput("fixed_apn.dat");
      ois = new ObjectInputStream(fis);
      result = ois.readObject();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch(ClassNotFoundException e){
      e.printStackTrace();
    }
    finally {
      closeQuietly(ois);
      closeQuietly(fis);
    }
    return (ApnSettings)result;
  }

  /**
   * commit writes synchronously, so the flag is stored before the next change notification reads
   * it.
   */
  private static void setFlag(Context context, String key, boolean value) {
    SharedPreferences preferences = context.getSharedPreferences("apn_fix", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = preferences.edit();
    edit.putBoolean(key, value);
    edit.commit();
  }

  /**
   * 保存されたAPNデータを削除する
   */
  public static boolean deleteFixedFile(Context context) {
    return context.deleteFile("fixed_apn.dat");
  }

  /**
   * APNデータをファイルに保存する
   */
  public static boolean writeFixedApn(Context context, ApnSettings currentApn)
  {
    // MODE_PRIVATE replaces any earlier snapshot; a null argument is serialized as null, which
    // readFixedApn then returns as null.
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;
    boolean result = false;
    try {
      fos = context.openFileOutput("fixed_apn.dat", Context.MODE_PRIVATE);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(currentApn);
      // Closing here flushes before result is set, so a failed flush reports false; the closes in
      // finally then repeat harmlessly.
      oos.close();
      result = true;
    } catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      closeQuietly(oos);
      closeQuietly(fos);
    }
    return result;
  }

  /**
   * プリファードAPNを指定APN IDに変更する
   */
  public static void updatePreferredApn(Context context, int apnId) {
    ContentResolver resolver = context.getContentResolver();
    ContentValues values = new ContentValues();
    // Changing the selection means writing the target row's id as "apn_id" to the preferred-APN
    // URI.
    values.put("apn_id", apnId);
    resolver.update(preferredApnUri, values, null, null);
  }

  /**
   * APNレコードを指定レコードに変更する
   */
  public static void updateApn(Context context, ApnSettings fixed) {
    ContentResolver resolver = context.getContentResolver();
    ContentValues values = buildValues(fixed, resolver);
    // The row is matched by the snapshot's id and all its columns are overwritten with the
    // snapshot's values.
    resolver.update(carriersUri, values, "_id=" + fixed.getId(), null);
  }

  public static void markFixing(Context context) {
    ApnDao.setFlag(context, "apn_fixing", true);
  }

  public static void clearFixing(Context context) {
    ApnDao.setFlag(context, "apn_fixing", false);
  }
}
