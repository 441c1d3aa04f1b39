/*
 * Mutable holder for the Exchange account values filled during ExchangeAccountParser.parseAccount.
 * Its setters are package-private, so only code in the eas package can fill it, while outside code
 * reads it through the five public getters for user, domain, email address, server address and
 * password. A field that no setter call reaches keeps its Java default, null, 0 or false, and
 * toString prints every field with its name.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.eas;

import java.util.Arrays;

public class ExchangeAccountSettings {

    /**
     * Strings stay null, ints 0 and booleans false until set, so readers see those values for
     * anything the parsed text did not supply.
     */
    private String mDisplayName;
    private String mEmailAddress;
    private String mEasUser;
    private String mEasDomain;
    private int mSyncLookback;
    private int mSyncInterval;
    private boolean mIsDefault;
    private String mSenderName;
    private String mProtocolVersion;
    private String mSignature;
    private boolean mEmailNotificationVibrateAlways;
    private boolean mEmailNotificationVibrateWhenSilent;
    private String mServerAddress;
    private boolean mUseSSL;
    private boolean mUseTLS;
    private boolean mAcceptAllCertificates;
    private String mServerPassword;
    private String mServerPathPrefix;
    private int mPeakStartTime;
    private int mPeakEndTime;
    private int mPeakDays;
    private int mOffPeakSyncSchedule;
    private int mRoamingSyncSchedule;
    private int mReserved;
    private int mRetrivalSize;
    private int mPeriodCalendar;
    private boolean mIsNotify;
    /**
     * Contact and calendar sync are held as ints here, whereas Account keeps syncContacts and
     * syncCalendar as booleans, so the two types do not match directly.
     */
    private int mSyncContacts;
    private int mSyncCalendar;
    /**
     * Certificate bytes; toString prints them with Arrays.toString, which lists each element, or
     * null when the array is null.
     */
    private byte[] mCertificate_data;
    private String mCertificate_password;

    /**
     * Setters carry no access modifier, so only classes in the eas package can call them; each one
     * stores its argument as given, with no check or conversion.
     */
    void setSignature(String value) {
        mSignature = value;
    }

    void setSyncCalendar(int value) {
        mSyncCalendar = value;
    }

    void setSyncContacts(int value) {
        mSyncContacts = value;
    }

    void setSyncInterval(int value) {
        mSyncInterval = value;
    }

    void setSyncLookback(int value) {
        mSyncLookback = value;
    }

    void setUseSsl(boolean value) {
        mUseSSL = value;
    }

    void setUseTls(boolean value) {
        mUseTLS = value;
    }

    /**
     * Getters return the stored reference directly, so each returns null when its matching setter
     * was never called.
     */
    public String getEasDomain() {
        return mEasDomain;
    }

    public String getEasUser() {
        return mEasUser;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public String getServerAddress() {
        return mServerAddress;
    }

    public String getServerPassword() {
        return mServerPassword;
    }

    /**
     * From here each parameter has its field's name, so the this. prefix is what makes the
     * assignment reach the field; without it the parameter would be assigned to itself and the
     * field left unchanged.
     */
    void setAcceptAllCertificates(boolean mAcceptAllCertificates) {
        this.mAcceptAllCertificates = mAcceptAllCertificates;
    }

    void setDefault(boolean mIsDefault) {
        this.mIsDefault = mIsDefault;
    }

    void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    void setEasDomain(String mEasDomain) {
        this.mEasDomain = mEasDomain;
    }

    void setEasUser(String mEasUser) {
        this.mEasUser = mEasUser;
    }

    void setEmailAddress(String mEmailAddress) {
        this.mEmailAddress = mEmailAddress;
    }

    void setEmailNotificationVibrateAlways(boolean mEmailNotificationVibrateAlways) {
        this.mEmailNotificationVibrateAlways = mEmailNotificationVibrateAlways;
    }

    void setEmailNotificationVibrateWhenSilent(boolean mEmailNotificationVibrateWhenSilent) {
        this.mEmailNotificationVibrateWhenSilent = mEmailNotificationVibrateWhenSilent;
    }

    void setNotify(boolean mIsNotify) {
        this.mIsNotify = mIsNotify;
    }

    void setOffPeakSyncSchedule(int mOffPeakSyncSchedule) {
        this.mOffPeakSyncSchedule = mOffPeakSyncSchedule;
    }

    void setPeakDays(int mPeakDays) {
        this.mPeakDays = mPeakDays;
    }

    void setPeakEndTime(int mPeakEndTime) {
        this.mPeakEndTime = mPeakEndTime;
    }

    void setPeakStartTime(int mPeakStartTime) {
        this.mPeakStartTime = mPeakStartTime;
    }

    void setPeriodCalendar(int mPeriodCalendar) {
        this.mPeriodCalendar = mPeriodCalendar;
    }

    void setProtocolVersion(String mProtocolVersion) {
        this.mProtocolVersion = mProtocolVersion;
    }

    void setRetrivalSize(int mRetrivalSize) {
        this.mRetrivalSize = mRetrivalSize;
    }

    void setRoamingSyncSchedule(int mRoamingSyncSchedule) {
        this.mRoamingSyncSchedule = mRoamingSyncSchedule;
    }

    void setSenderName(String mSenderName) {
        this.mSenderName = mSenderName;
    }

    void setServerAddress(String mServerAddress) {
        this.mServerAddress = mServerAddress;
    }

    void setServerPassword(String mServerPassword) {
        this.mServerPassword = mServerPassword;
    }

    void setServerPathPrefix(String mServerPathPrefix) {
        this.mServerPathPrefix = mServerPathPrefix;
    }

    /**
     * The label reads ExchangeAccount, not the class name, and each value follows its field name,
     * for example mSyncLookback=0 when unset.
     */
    @Override
    public String toString() {
        return "ExchangeAccount [mDisplayName=" + mDisplayName + ", mEmailAddress=" + mEmailAddress + ", mEasUser=" + mEasUser + ", mEasDomain=" + mEasDomain
                + ", mSyncLookback=" + mSyncLookback + ", mSyncInterval=" + mSyncInterval + ", mIsDefault=" + mIsDefault + ", mSenderName=" + mSenderName
                + ", mProtocolVersion=" + mProtocolVersion + ", mSignature=" + mSignature + ", mEmailNotificationVibrateAlways=" + mEmailNotificationVibrateAlways
                + ", mEmailNotificationVibrateWhenSilent=" + mEmailNotificationVibrateWhenSilent + ", mServerAddress=" + mServerAddress + ", mUseSSL=" + mUseSSL
                + ", mUseTLS=" + mUseTLS + ", mAcceptAllCertificates=" + mAcceptAllCertificates + ", mServerPassword=" + mServerPassword
                + ", mServerPathPrefix=" + mServerPathPrefix + ", mPeakStartTime=" + mPeakStartTime + ", mPeakEndTime=" + mPeakEndTime + ", mPeakDays=" + mPeakDays
                + ", mOffPeakSyncSchedule=" + mOffPeakSyncSchedule + ", mRoamingSyncSchedule=" + mRoamingSyncSchedule + ", mReserved=" + mReserved
                + ", mRetrivalSize=" + mRetrivalSize + ", mPeriodCalendar=" + mPeriodCalendar + ", mIsNotify=" + mIsNotify + ", mSyncContacts=" + mSyncContacts
                + ", mSyncCalendar=" + mSyncCalendar + ", mCertificate_data=" + Arrays.toString(mCertificate_data) + ", mCertificate_password="
                + mCertificate_password + "]";
    }
}
