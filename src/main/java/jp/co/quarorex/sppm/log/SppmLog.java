/*
 * Holds one log entry with the same seven fields as a sppm_log row, all final. It can be
 * parcelled: writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * rebuilds instances through SppmLogCreator. toCsvRow writes the four-field form that
 * LogDatabaseHelper.readLegacyLogs splits back apart.
 */
package jp.co.quarorex.sppm.log;

import android.os.Parcel;
import android.os.Parcelable;

public class SppmLog implements Parcelable {
    /**
     * Set to -1 by the four-argument constructor.
     */
    private final int id;
    private final int count;
    private final String date;
    private final String softname;
    private final String code;
    private final String arg;
    private final LogSendState sendState;

    /**
     * Used for entries with no stored row: id and count are -1 and the state is Unsent.
     */
    public SppmLog(final String date, final String softname, final String code, final String arg) {
        this(-1, -1, date, softname, code, arg, LogSendState.Unsent);
    }

    public String getArg() { return arg; }
    public String getCode() { return code; }
    public String getDate() { return date; }
    public int getId() { return id; }
    public LogSendState getSendState() { return sendState; }
    public String getSoftname() { return softname; }

    public SppmLog(final int id, final int count, final String date, final String softname, final String code, final String arg, final LogSendState state) {
        this.id = id;
        this.count = count;
        this.date = date;
        this.softname = softname;
        this.code = code;
        this.arg = arg;
        sendState = state;
    }

    @Override
    public boolean equals(final Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj == null) {
            return false;
        }

        if(SppmLog.class != obj.getClass()) {
            return false;
        }

        final SppmLog other = (SppmLog)obj;

        if(arg == null) {
            if(other.arg != null)
                return false;
        } else if(!arg.equals(other.arg)) {
            return false;
        }

        if(code == null) {
            if(other.code != null)
                return false;
        } else if(!code.equals(other.code)) {
            return false;
        }

        if(count != other.count) {
            return false;
        }

        if(date == null) {
            if(other.date != null)
                return false;
        } else if(!date.equals(other.date)) {
            return false;
        }

        if(id != other.id) {
            return false;
        }

        if(sendState != other.sendState) {
            return false;
        }

        if(softname == null) {
            if(other.softname != null)
                return false;
        } else if(!softname.equals(other.softname)) {
            return false;
        }

        return true;
    }

    /**
     * No quoting is applied. Date "d", softname "s", code "c" and arg "a,b" give "d,s,c,a,b\n",
     * and a four-way split restores arg "a,b". A comma in any of the first three fields would
     * shift the fields, and null fields are written as "null".
     */
    public String toCsvRow() {
        return date + "," + softname + "," + code+ "," + arg + "\n";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((arg == null) ? 0 : arg.hashCode());
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime * result + count;
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + id;
        result = prime * result + ((sendState == null) ? 0 : sendState.hashCode());
        result = prime * result + ((softname == null) ? 0 : softname.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SppmLog [mId=" + id + ", mCount=" + count
                + ", mDate=" + date + ", mSoftname=" + softname
                + ", mCode=" + code + ", mArg=" + arg
                + ", mSendState=" + sendState + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(count);
        dest.writeString(date);
        dest.writeString(softname);
        dest.writeString(code);
        dest.writeString(arg);
        // The enum is written as a Serializable and is cast back when read.
        dest.writeSerializable(sendState);
    }

    public static final Parcelable.Creator<SppmLog> CREATOR = new SppmLogCreator();

    /**
     * Reads in exactly the order writeToParcel writes: two ints, four strings, then the
     * serializable state.
     */
    protected SppmLog(Parcel in) {
        this.id = in.readInt();
        this.count = in.readInt();
        this.date = in.readString();
        this.softname = in.readString();
        this.code = in.readString();
        this.arg = in.readString();
        this.sendState = (LogSendState)in.readSerializable();
    }
}
