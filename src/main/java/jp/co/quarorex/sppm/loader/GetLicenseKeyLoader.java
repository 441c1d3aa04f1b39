package jp.co.quarorex.sppm.loader;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import jp.co.quarorex.sppm.connect.PostRec;

/**
 * Holder of the licence key request's response type.
 */
public class GetLicenseKeyLoader {

    /**
     * License key response. It copies the PostRec fields and then pulls key=value pairs out of
     * postUrl, which may hold several lines.
     */
    public static class GetLicenseKeyResponse extends PostRec {
        public static final Parcelable.Creator CREATOR;
        private boolean accepted;
        private boolean afwFlag;
        private String licenseKey;
        private String mailAddress;
        private String softId;
        private String token;

        static {
            CREATOR = new LicenseResponseCreator();
        }

        public GetLicenseKeyResponse(final String token, final boolean accepted, final PostRec postRec) {
            // postUrl must be set before the parse calls below, since each of them reads it.
            this.postUrl = postRec.getPostUrl();
            this.response = postRec.getResponse();
            this.resultCode = postRec.getResultCode();
            this.message = postRec.getMessage();
            this.status = postRec.getStatus();
            this.extras = postRec.getExtras();
            this.token = token;
            this.parseSoftId();
            this.parseLicenseKey();
            this.parseMailAddress();
            this.accepted = accepted;
            this.parseAfwFlag();
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, after the PostRec part.
         */
        public GetLicenseKeyResponse(final Parcel parcel) {
            super(parcel);
            this.token = parcel.readString();
            this.softId = parcel.readString();
            this.licenseKey = parcel.readString();
            this.mailAddress = parcel.readString();
            this.accepted = (parcel.readByte() != 0);
            this.afwFlag = (parcel.readByte() != 0);
        }

        public String getLicenseKey() {
            return this.licenseKey;
        }

        public String getMailAddress() {
            return this.mailAddress;
        }

        public String getSoftId() {
            return this.softId;
        }

        public String getToken() {
            return this.token;
        }

        public boolean hasMailAddress() {
            return !TextUtils.isEmpty(this.mailAddress);
        }

        public boolean isAccepted() {
            return this.accepted;
        }

        public boolean isAfwFlag() {
            return this.afwFlag;
        }

        /**
         * True only when a "mail=" key was found with no value. A null address means the key was
         * absent.
         */
        public boolean isMailAddressEmpty() {
            return this.mailAddress != null && TextUtils.isEmpty(this.mailAddress);
        }

        public void parseAfwFlag() {
            // afwFlag becomes true only when the value is exactly "true".
            if (this.postUrl.indexOf("afwflg") <= 0) {
                this.afwFlag = false;
            }
            else {
                for (final String s : this.postUrl.split("\n")) {
                    final int index = s.indexOf("afwflg=");
                    if (index > 0) {
                        final String substring = s.substring(index);
                        final int index2 = substring.indexOf("&");
                        if (index2 <= 0) {
                            continue;
                        }
                        // 7 is the length of "afwflg=". For "x&afwflg=true&y", the value is "true".
                        final String substring2 = substring.substring(7, index2);
                        if (TextUtils.isEmpty(substring2)) {
                            continue;
                        }
                        this.afwFlag = "true".equals(substring2);
                        return;
                    }
                }
            }
        }

        public void parseLicenseKey() {
            if (this.postUrl.indexOf("lkey") <= 0) {
                this.licenseKey = "";
            }
            else {
                for (final String s : this.postUrl.split("\n")) {
                    final int index = s.indexOf("lkey=");
                    if (index > 0) {
                        final String substring = s.substring(index);
                        // The value runs up to the next "&". For "x&lkey=ABC&y", the value is "ABC".
                        final int index2 = substring.indexOf("&");
                        if (index2 <= 0) {
                            continue;
                        }
                        // 5 is the length of "lkey=".
                        final String substring2 = substring.substring(5, index2);
                        if (TextUtils.isEmpty(substring2)) {
                            continue;
                        }
                        this.licenseKey = substring2;
                        return;
                    }
                }
            }
        }

        public void parseMailAddress() {
            if (this.postUrl.indexOf("mail") <= 0) {
                this.mailAddress = null;
            }
            else {
                for (final String s : this.postUrl.split("\n")) {
                    final int index = s.indexOf("mail=");
                    if (index > 0) {
                        // Records that the key is present. If no value is found, mailAddress ends as
                        // "" rather than null.
                        this.mailAddress = "";
                        final String substring = s.substring(index);
                        final int index2 = substring.indexOf("&");
                        if (index2 <= 0) {
                            continue;
                        }
                        // 5 is the length of "mail=".
                        final String substring2 = substring.substring(5, index2);
                        if (TextUtils.isEmpty(substring2)) {
                            continue;
                        }
                        this.mailAddress = substring2;
                        return;
                    }
                }
            }
        }

        public void parseSoftId() {
            if (this.postUrl.indexOf("softid") <= 0) {
                this.softId = "";
            }
            else {
                for (final String s : this.postUrl.split("\n")) {
                    final int index = s.indexOf("softid=");
                    if (index > 0) {
                        final String substring = s.substring(index);
                        final int index2 = substring.indexOf("&");
                        if (index2 <= 0) {
                            continue;
                        }
                        // 7 is the length of "softid=".
                        final String substring2 = substring.substring(7, index2);
                        if (TextUtils.isEmpty(substring2)) {
                            continue;
                        }
                        this.softId = substring2;
                        return;
                    }
                }
            }
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int n) {
            // The PostRec part comes first, matching super(parcel) in the Parcel constructor.
            super.writeToParcel(parcel, n);
            parcel.writeString(this.token);
            parcel.writeString(this.softId);
            parcel.writeString(this.licenseKey);
            parcel.writeString(this.mailAddress);
            // Booleans are written as one byte, 1 or 0.
            parcel.writeByte((byte)(this.accepted ? 1 : 0));
            parcel.writeByte((byte)(this.afwFlag ? 1 : 0));
        }
    }
}
