/*
 * Copies the fields of a UsageEvents.Event into an immutable Parcelable, so the restriction
 * monitor can hold foreground events in lists and compare them. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: an int, two strings, a long, then the
 * configuration. Reordering either side would corrupt every field that follows.
 */
package jp.co.quarorex.android.mdm.application;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ParcelableEvent implements Parcelable {
    public final int eventType;
    public final String packageName;
    public final String className;
    public final long timeStamp;
    public final Configuration configuration;

    public ParcelableEvent(UsageEvents.Event event) {
        eventType = event.getEventType();
        packageName = event.getPackageName();
        className = event.getClassName();
        timeStamp = event.getTimeStamp();
        configuration = event.getConfiguration();
    }

    protected ParcelableEvent(Parcel in) {
        eventType = in.readInt();
        packageName = in.readString();
        className = in.readString();
        timeStamp = in.readLong();
        configuration = in.readParcelable(Configuration.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventType);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeLong(timeStamp);
        dest.writeParcelable(configuration, 0);
    }

    /**
     * Rebuilding an instance from a Parcel goes through the separate creator class.
     */
    public static final Creator CREATOR = new ParcelableEventCreator();
}
