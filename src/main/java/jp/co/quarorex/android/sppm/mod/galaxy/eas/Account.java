/*
 * Parcelable snapshot of a com.samsung.android.knox.accounts.Account, so its data can pass across
 * a binder. It is filled either field by field from a library Account, or from a Parcel in the
 * exact order writeToParcel writes; the two lists must stay in step, since a Parcel carries no
 * field names and one misplaced read shifts every later value. Booleans travel as one byte each
 * and the two HostAuth values as nested parcelables.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.eas;

import android.os.Parcel;
import android.os.Parcelable;

public class Account implements Parcelable {

    public int accountId;
    public String displayName;
    public String emailAddress;
    public String syncKey;
    public int syncLookback;
    public int syncInterval;
    public long hostAuthKeyRecv;
    public long hostAuthKeySend;
    public int flags;
    public boolean isDefault;
    public String compatibilityUuid;
    public String senderName;
    public String ringtoneUri;
    public String protocolVersion;
    public int newMessageCount;
    public int securityFlags;
    public String securitySyncKey;
    public String signature;
    /**
     * The copy constructor takes both HostAuth references as they are, so this object and its
     * source share the same instances; either may be null, which writeParcelable records and
     * readParcelable restores as null.
     */
    public com.samsung.android.knox.accounts.HostAuth hostAuthRecv;
    public com.samsung.android.knox.accounts.HostAuth hostAuthSend;
    public boolean emailNotificationVibrateAlways;
    public int peakDays;
    public int peakStartMinute;
    public int peakEndMinute;
    public int peakSyncSchedule;
    public int offPeakSyncSchedule;
    public int roamingSyncSchedule;
    public boolean syncCalendar;
    public boolean syncContacts;
    public boolean syncTasks;
    public boolean syncNotes;

    /**
     * Leaves every field at its Java default, 0, false or null; such an object can still be
     * written, since writeString and writeParcelable accept null.
     */
    public Account() {}

    /**
     * Copies each field by plain assignment, with the source's id stored as accountId; strings and
     * HostAuth objects are shared, not duplicated.
     */
    public Account(com.samsung.android.knox.accounts.Account pAcc) {
        this.accountId = pAcc.id;
        this.displayName = pAcc.displayName;
        this.emailAddress = pAcc.emailAddress;
        this.syncKey = pAcc.syncKey;
        this.syncLookback = pAcc.syncLookback;
        this.syncInterval = pAcc.syncInterval;
        this.hostAuthKeyRecv = pAcc.hostAuthKeyRecv;
        this.hostAuthKeySend = pAcc.hostAuthKeySend;
        this.flags = pAcc.flags;
        this.isDefault = pAcc.isDefault;
        this.compatibilityUuid = pAcc.compatibilityUuid;
        this.senderName = pAcc.senderName;
        this.ringtoneUri = pAcc.ringtoneUri;
        this.protocolVersion = pAcc.protocolVersion;
        this.newMessageCount = pAcc.newMessageCount;
        this.securityFlags = pAcc.securityFlags;
        this.securitySyncKey = pAcc.securitySyncKey;
        this.signature = pAcc.signature;
        this.hostAuthRecv = pAcc.hostAuthRecv;
        this.hostAuthSend = pAcc.hostAuthSend;
        this.emailNotificationVibrateAlways = pAcc.emailNotificationVibrateAlways;
        this.peakDays = pAcc.peakDays;
        this.peakStartMinute = pAcc.peakStartMinute;
        this.peakEndMinute = pAcc.peakEndMinute;
        this.peakSyncSchedule = pAcc.peakSyncSchedule;
        this.offPeakSyncSchedule = pAcc.offPeakSyncSchedule;
        this.roamingSyncSchedule = pAcc.roamingSyncSchedule;
        this.syncCalendar = pAcc.syncCalendar;
        this.syncContacts = pAcc.syncContacts;
        this.syncTasks = pAcc.syncTasks;
        this.syncNotes = pAcc.syncNotes;
    }

    /**
     * Must read with the same order and widths as writeToParcel: an int, three strings, two ints,
     * two longs, an int, then the isDefault byte, and so on to the last sync flag.
     */
    public Account(Parcel pSource) {
        this.accountId = pSource.readInt();
        this.displayName = pSource.readString();
        this.emailAddress = pSource.readString();
        this.syncKey = pSource.readString();
        this.syncLookback = pSource.readInt();
        this.syncInterval = pSource.readInt();
        this.hostAuthKeyRecv = pSource.readLong();
        this.hostAuthKeySend = pSource.readLong();
        this.flags = pSource.readInt();
        // Only a byte equal to 1 reads as true; writeToParcel emits 1 or 0, and any other value
        // would read as false.
        this.isDefault = pSource.readByte() == 1;
        this.compatibilityUuid = pSource.readString();
        this.senderName = pSource.readString();
        this.ringtoneUri = pSource.readString();
        this.protocolVersion = pSource.readString();
        this.newMessageCount = pSource.readInt();
        this.securityFlags = pSource.readInt();
        this.securitySyncKey = pSource.readString();
        this.signature = pSource.readString();
        // HostAuth's own class loader is passed so the parcel can instantiate that class when
        // unparcelling.
        this.hostAuthRecv = (com.samsung.android.knox.accounts.HostAuth) pSource.readParcelable(
                com.samsung.android.knox.accounts.HostAuth.class.getClassLoader());
        this.hostAuthSend = (com.samsung.android.knox.accounts.HostAuth) pSource.readParcelable(
                com.samsung.android.knox.accounts.HostAuth.class.getClassLoader());
        this.emailNotificationVibrateAlways = pSource.readByte() == 1;
        this.peakDays = pSource.readInt();
        this.peakStartMinute = pSource.readInt();
        this.peakEndMinute = pSource.readInt();
        this.peakSyncSchedule = pSource.readInt();
        this.offPeakSyncSchedule = pSource.readInt();
        this.roamingSyncSchedule = pSource.readInt();
        this.syncCalendar = pSource.readByte() == 1;
        this.syncContacts = pSource.readByte() == 1;
        this.syncTasks = pSource.readByte() == 1;
        this.syncNotes = pSource.readByte() == 1;
    }

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pDest, int pFlags) {
        pDest.writeInt(this.accountId);
        pDest.writeString(this.displayName);
        pDest.writeString(this.emailAddress);
        pDest.writeString(this.syncKey);
        pDest.writeInt(this.syncLookback);
        pDest.writeInt(this.syncInterval);
        pDest.writeLong(this.hostAuthKeyRecv);
        pDest.writeLong(this.hostAuthKeySend);
        pDest.writeInt(this.flags);
        pDest.writeByte((byte) (this.isDefault ? 1 : 0));
        pDest.writeString(this.compatibilityUuid);
        pDest.writeString(this.senderName);
        pDest.writeString(this.ringtoneUri);
        pDest.writeString(this.protocolVersion);
        pDest.writeInt(this.newMessageCount);
        pDest.writeInt(this.securityFlags);
        pDest.writeString(this.securitySyncKey);
        pDest.writeString(this.signature);
        pDest.writeParcelable(this.hostAuthRecv, 0);
        pDest.writeParcelable(this.hostAuthSend, 0);
        pDest.writeByte((byte) (this.emailNotificationVibrateAlways ? 1 : 0));
        pDest.writeInt(this.peakDays);
        pDest.writeInt(this.peakStartMinute);
        pDest.writeInt(this.peakEndMinute);
        pDest.writeInt(this.peakSyncSchedule);
        pDest.writeInt(this.offPeakSyncSchedule);
        pDest.writeInt(this.roamingSyncSchedule);
        pDest.writeByte((byte) (this.syncCalendar ? 1 : 0));
        pDest.writeByte((byte) (this.syncContacts ? 1 : 0));
        pDest.writeByte((byte) (this.syncTasks ? 1 : 0));
        pDest.writeByte((byte) (this.syncNotes ? 1 : 0));
    }

    /**
     * Static field the Parcelable contract requires; it holds an AccountCreator, referenced here
     * through the raw Creator type.
     */
    public static final Creator CREATOR = new AccountCreator();
}
