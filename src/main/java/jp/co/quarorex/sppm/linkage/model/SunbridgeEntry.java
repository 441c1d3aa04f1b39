/*
 * One malware-list entry parsed from a "timestamp":"package":"signature" string. It also records
 * whether that package is installed now and the last-modified time of its public source file, both
 * looked up through PackageManagerWrapper. equals and hashCode use only timestamp, package and
 * signature, so the same entry matches across reads whatever its install state. toString writes
 * those three fields back in the parsed layout, while toLogString puts the installed flag and
 * modified time in front.
 */
package jp.co.quarorex.sppm.linkage.model;

import android.content.pm.PackageInfo;

import app.util.PackageManagerWrapper;

import java.io.File;
import java.io.Serializable;

public class SunbridgeEntry implements Serializable {

    private final long timestamp;
    private final String packageName;
    private final String signature;
    private final boolean installed;
    private final long lastModified;

    public SunbridgeEntry(String entryString, PackageManagerWrapper packageManagerWrapper) {
        // At least three fields are needed. Fewer throws ArrayIndexOutOfBoundsException and a
        // non-numeric timestamp throws NumberFormatException, and SunbridgeLogFilter discards the
        // entry in either case. Fields after the third are ignored, so a signature containing a
        // colon would be cut at that colon.
        String[] entryFields = entryString.split(":");
        timestamp = Long.parseLong(stripQuotes(entryFields[0]));
        packageName = stripQuotes(entryFields[1]);
        signature = stripQuotes(entryFields[2]);

        // Flag 0 asks for no extra package details. A null result marks the package as not
        // installed, with lastModified 0.
        PackageInfo packageInfo = packageManagerWrapper.getPackageInfo(packageName, 0);
        if (packageInfo != null) {
            installed = true;
            // File.lastModified gives 0 if the file cannot be read, so an installed package can
            // still report 0.
            lastModified = new File(packageInfo.applicationInfo.publicSourceDir).lastModified();
        } else {
            installed = false;
            lastModified = 0;
        }
    }

    private String stripQuotes(String input) {
        return input.replaceAll("^\"|\"$", "");
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstalled() {
        return installed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || SunbridgeEntry.class != obj.getClass()) {
            return false;
        }

        SunbridgeEntry ref = (SunbridgeEntry) obj;

        if (timestamp != ref.timestamp) {
            return false;
        }

        if (signature != null ? !signature.equals(ref.signature) : ref.signature != null) {
            return false;
        }

        return (packageName != null ? packageName.equals(ref.packageName) : ref.packageName == null);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into an int by XORing its high and low halves, then mixes in
        // the two strings with the usual multiplier of 31, matching the fields equals compares.
        int result = (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }

    public String toLogString() {
        StringBuilder result = new StringBuilder();
        // Example: an installed entry becomes
        // "1":"<mtime>":"<timestamp>":"<package>":"<signature>", and one not installed starts with
        // "0":"0".
        result.append("\"").append(installed? 1: 0);
        result.append("\":\"").append(lastModified);
        result.append("\":\"").append(timestamp);
        result.append("\":\"").append(packageName);
        result.append("\":\"").append(signature);
        result.append("\"");
        return result.toString();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("\"").append(timestamp);
        result.append("\":\"").append(packageName);
        result.append("\":\"").append(signature);
        result.append("\"");
        return result.toString();
    }
}
