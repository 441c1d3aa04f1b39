/*
 * Defines the shared fields and storage contract for one delivered item. Abstract hooks cover
 * state checks, file access and conversion to ContentValues, and Cursor readers help subclasses
 * fill the fields from a query. sameAs compares the identifying fields of two records, and each
 * column reader turns a read failure into a supplied default.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public abstract class DeliveryRecord {

    public String key;
    public String target;
    public String recipeId;
    public String sourceUrl;

    public String hash;
    public String status;
    public int type;
    public long size;

    abstract ContentValues toValues();

    public abstract boolean isReady();

    public abstract boolean isDone();

    public abstract boolean isFailed();

    public abstract File getFile(Context context, boolean master);

    public abstract FileInputStream openInput(Context context, boolean master)
            throws FileNotFoundException;

    public abstract FileOutputStream openOutput(Context context, boolean master)
            throws FileNotFoundException;

    /**
     * Two records match when key, target, sourceUrl, hash and recipeId are all equal; status, type
     * and size are ignored. This record's five fields must be non-null because equals is called on
     * them, while the other record's fields may be null.
     */
    boolean sameAs(DeliveryRecord record) {
        return record != null &&
                key.equals(record.key) &&
                target.equals(record.target) &&
                sourceUrl.equals(record.sourceUrl) &&
                hash.equals(record.hash) &&
                recipeId.equals(record.recipeId);
    }


    /**
     * Any exception thrown while locating or reading the column returns def, so one bad column
     * does not abort loading the whole record.
     */
    protected int getIntColumn(Cursor c, String column, int def) {
        int value = def;
        try {
            value = c.getInt(c.getColumnIndex(column));
        } catch(Exception e) {
            // ignore
        }
        return value;
    }

    /**
     * Uses the same fallback as getIntColumn; the int default is widened to long.
     */
    protected long getLongColumn(Cursor c, String column, int def) {
        long value = def;
        try {
            value = c.getLong(c.getColumnIndex(column));
        } catch(Exception e) {
            // ignore
        }
        return value;
    }

    /**
     * Applies the same fallback rule to text columns.
     */
    protected String getStringColumn(Cursor c, String column, String def) {
        String value = def;
        try {
            value = c.getString(c.getColumnIndex(column));
        } catch(Exception e) {
            // ignore
        }
        return value;
    }

}
