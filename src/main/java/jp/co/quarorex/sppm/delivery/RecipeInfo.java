/*
 * Holds one recipe row with its start and end messages, message intervals and schedule, and moves
 * it between a Cursor, ContentValues and a Parcel. The cursor constructor reads each column
 * through helpers that fall back to defaults. toContentValues writes every field except rowId.
 * equals and hashCode both cover all seven fields.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * ファイルレシピ情報
 */
public class RecipeInfo implements Parcelable
{
    /**
     * DBカラム:レコードID
     */
    public int rowId;

    /**
     * DBカラム:配信ポリシーファイル名
     */
    public String policyName;

    /**
     * DBカラム:開始メッセージテキスト
     */
    public String startMessage;

    /**
     * DBカラム:スタートメッセージ間隔（秒分）
     */
    public int startMessageInterval;

    /**
     * DBカラム:終了メッセージテキスト
     */
    public String endMessage;

    /**
     * DBカラム:インストールメッセージ間隔（秒分）
     */
    public int installMessageInterval;

    /**
     * DBカラム:スケジュール
     */
    public String schedule;

    /**
     * Contructs RecipeInfo object.
     */
    public RecipeInfo(){

    }

    /**
     * カラム名指定で整数値を取得する。
     * @param cursor カーソル
     * @param columnName カラム名
     * @return 値
     */
    private int getIntColumn(Cursor cursor, String columnName, int defaultValue)
    {
        // Any exception thrown by getColumnIndex or getInt returns defaultValue instead.
        try {
            return cursor.getInt(cursor.getColumnIndex(columnName));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * カラム名指定で文字列値を取得する。
     * @param cursor カーソル
     * @param columnName カラム名
     * @return 文字列値
     */
    private String getStringColumn(Cursor cursor, String columnName, String defaultValue)
    {
        try {
            // A NULL column value comes back as null rather than defaultValue, because reading it
            // throws nothing.
            return cursor.getString(cursor.getColumnIndex(columnName));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 内部値をContent Value化する。
     * @return Content value
     */
    ContentValues toContentValues()
    {
        // rowId is never written. Null strings are left out, while both intervals are always
        // written, even when they are 0.
        ContentValues values = new ContentValues();
        if(null != policyName) values.put("policyname", policyName);
        if(null != startMessage)  values.put("startmsg", startMessage);
        values.put("startmsg_interval", startMessageInterval);
        if(null != endMessage) values.put("endmsg", endMessage);
        values.put("installmsg_interval", installMessageInterval);
        if(null != schedule) values.put("schedule", schedule);
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance is never equal to a RecipeInfo.
        if (o == null || RecipeInfo.class != o.getClass()) return false;

        RecipeInfo that = (RecipeInfo) o;

        if (rowId != that.rowId) return false;
        if (installMessageInterval != that.installMessageInterval) return false;
        if (startMessageInterval != that.startMessageInterval) return false;
        if (endMessage != null ? !endMessage.equals(that.endMessage) : that.endMessage != null)
            return false;
        if (policyName != null ? !policyName.equals(that.policyName) : that.policyName != null)
            return false;
        if (schedule != null ? !schedule.equals(that.schedule) : that.schedule != null)
            return false;
        if (startMessage != null ? !startMessage.equals(that.startMessage) : that.startMessage != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields that equals compares, so equal objects get equal hashes.
        int result = rowId;
        result = 31 * result + (policyName != null ? policyName.hashCode() : 0);
        result = 31 * result + (startMessage != null ? startMessage.hashCode() : 0);
        result = 31 * result + startMessageInterval;
        result = 31 * result + (endMessage != null ? endMessage.hashCode() : 0);
        result = 31 * result + installMessageInterval;
        result = 31 * result + (schedule != null ? schedule.hashCode() : 0);
        return result;
    }

    /**
     * Parcelに書き出す
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Field order here must match the Parcel constructor.
        out.writeInt(rowId);
        out.writeString(policyName);
        out.writeString(startMessage);
        out.writeInt(startMessageInterval);
        out.writeString(endMessage);
        out.writeInt(installMessageInterval);
        out.writeString(schedule);
    }

    /**
     * Parcelから読み出す
     * @param in データパーセル
     */
    public RecipeInfo(Parcel in)
    {
        rowId = in.readInt();
        policyName = in.readString();
        startMessage = in.readString();
        startMessageInterval = in.readInt();
        endMessage = in.readString();
        installMessageInterval = in.readInt();
        schedule = in.readString();
    }


    public static final Creator CREATOR = new RecipeInfoCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    RecipeInfo(Cursor cursor)
    {
        // Fallbacks apply only when reading throws: -1 for rowId, 300 for the start-message
        // interval and 10 for the install-message interval.
        rowId = getIntColumn(cursor, "_id", -1);
        policyName = getStringColumn(cursor, "policyname", "");
        startMessage = getStringColumn(cursor, "startmsg" , "");
        startMessageInterval = getIntColumn(cursor, "startmsg_interval" , 300);
        endMessage = getStringColumn(cursor, "endmsg" , "");
        installMessageInterval = getIntColumn(cursor, "installmsg_interval" , 10);
        schedule = getStringColumn(cursor, "schedule" , "");
    }

}
