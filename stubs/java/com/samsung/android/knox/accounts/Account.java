package com.samsung.android.knox.accounts;

/**
 * Stand-in for Samsung Knox SDK's accounts.Account (a device API, not the real product): the public
 * fields of an Exchange account as the app reads them.
 */
public class Account {

    public int id;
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
    public HostAuth hostAuthRecv;
    public HostAuth hostAuthSend;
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

    /** Kept by the stand-in for the set/get pairs that have no public field. */
    boolean requireSignedSMIME;
    boolean requireEncryptedSMIME;
    boolean acceptAllCertificates;
    boolean useSsl;
    boolean syncEmail = true;
    String password;
    byte[] clientCert;
    String clientCertPassword;
}
