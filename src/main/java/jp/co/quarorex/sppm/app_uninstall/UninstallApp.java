/*
 * Holds one app queued for removal: package name, version code and name, plus the database row id.
 * It moves between the SQLite table (toContentValues for inserts, the Cursor constructor for
 * reads), intent extras as a Parcelable, and UninstallService's pending list. The three-argument
 * constructor sets id to -1, and UninstallStore deletes rows by id, so only instances read back
 * from the table can remove their own row.
 */
package jp.co.quarorex.sppm.app_uninstall;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.SafeDatabaseUtils;

public class UninstallApp implements Parcelable {
    /**
     * Row _id for instances loaded from the table, -1 for ones built in code.
     */
    final long    id;
    final String  packageName;
    final int     versionCode;
    final String  versionName;

    public UninstallApp(final String packageName, final int versionCode, final String versionName) {
        this.id = -1;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /**
     * The id is left out so the table assigns one; a null packageName is omitted, which makes the
     * insert fail against package_name NOT NULL.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        if (packageName != null) {
            values.put("package_name", packageName);
        }
        values.put("version_code", versionCode);
        if (versionName != null) {
            values.put("version_name", versionName);
        }

        return values;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if ((o == null) || (UninstallApp.class != o.getClass())) return false;

        final UninstallApp that = (UninstallApp) o;
        // Equality includes id, so an app built in code (id -1) never equals the same app loaded
        // from the table.
        if (id != that.id) return false;
        if (versionCode != that.versionCode) return false;
        if ((packageName != null) ? !packageName.equals(that.packageName) : that.packageName != null) return false;
        //noinspection RedundantIfStatement
        if ((versionName != null) ? !versionName.equals(that.versionName) : that.versionName != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its halves, then mixes in the same fields
        // equals compares.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + ((packageName != null) ? packageName.hashCode() : 0);
        result = 31 * result + versionCode;
        result = 31 * result + ((versionName != null) ? versionName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UninstallApp{");
        sb.append("id=").append(id);
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", versionCode=").append(versionCode);
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Android finds the Parcelable factory through this public static CREATOR field.
     */
    public static final Creator CREATOR = new UninstallAppCreator();
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order (long, string, int, string) must match the reads in the Parcel
        // constructor.
        dest.writeLong(id);
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
    }

    public UninstallApp(final Cursor cursor) {
        // Column read failures fall back to -1 and the empty string, per the defaults passed here.
        this.id = SafeDatabaseUtils.getIntOrDefault(cursor, "_id", -1);
        this.packageName = SafeDatabaseUtils.getStringOrDefault(cursor, "package_name", "");
        this.versionCode = SafeDatabaseUtils.getIntOrDefault(cursor, "version_code", -1);
        this.versionName = SafeDatabaseUtils.getStringOrDefault(cursor, "version_name", "");
    }
    protected UninstallApp(final Parcel in) {
        this.id          = in.readLong();
        this.packageName = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
    }
}
