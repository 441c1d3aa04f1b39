/*
 * Parses sunbridge.txt from the private file storage of the context it is given into typed fields.
 * Each line is "key":value; SunbridgeField.fromKey maps the key to a field, and applyField
 * converts the value for that field. The watcher builds one reader on the watched package's
 * context and one on its own saved copy, then compares them with malwareListEqual, eventLogsEqual
 * and licenseExpireDiffersByDay. toString writes every field in the same line layout parseLines
 * reads, which is what backup saves. toStringWithFilter differs only in the malware-list line.
 */
package jp.co.quarorex.sppm.linkage.model;

import android.content.Context;

import app.util.PackageManagerWrapper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

public class SunbridgeLogReader implements Serializable {

    private long installationTime;
    private long licenseExpireTime;
    /**
     * Stays null when no malware-list line is read. Both equality checks dereference the list of
     * each reader they compare, so each file needs these list lines.
     */
    private SunbridgeLogFilter malwareList;
    private EventLogList eventLogs;
    private OnOffState scanSdCardStatus;
    private OnOffState webSecurityStatus;
    private OnOffState remoteGeolocationStatus;
    private OnOffState remoteWipeStatus;
    private OnOffState remoteLockStatus;
    private OnOffState deviceAdminStatus;
    private long lastScan;

    /**
     * A missing file surfaces as an IOException, which callers catch and log. Bad values, such as
     * a non-numeric time or an unknown status name, propagate as unchecked exceptions instead.
     */
    public SunbridgeLogReader(Context context) throws IOException {
        super();

        InputStreamReader inputStreamReader = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput("sunbridge.txt");
            inputStreamReader = new InputStreamReader(fileInputStream);
            parseLines(inputStreamReader, new PackageManagerWrapper(context));
        } finally {
            closeQuietly(inputStreamReader);
            closeQuietly(fileInputStream);
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Times are unquoted and parsed as long. Lists lose their outer braces before being parsed
     * into their list types. Statuses must read exactly ON or OFF once unquoted, or valueOf throws
     * IllegalArgumentException. If a key appears twice, the later line wins.
     */
    private void applyField(SunbridgeField field, String fieldValueString, PackageManagerWrapper packageManagerWrapper) {
        switch (field) {
            case INSTALLATION_TIME:
                installationTime = Long.parseLong(stripQuotes(fieldValueString));
                break;
            case LICENSE_EXPIRE_TIME:
                licenseExpireTime = Long.parseLong(stripQuotes(fieldValueString));
                break;
            case MALWARE_LIST:
                malwareList = new SunbridgeLogFilter(stripBraces(fieldValueString), packageManagerWrapper);
                break;
            case EVENT_LOGS:
                eventLogs = new EventLogList(stripBraces(fieldValueString));
                break;
            case SCAN_SD_CARD_STATUS:
                scanSdCardStatus = OnOffState.valueOf(stripQuotes(fieldValueString));
                break;
            case WEB_SECURITY_STATUS:
                webSecurityStatus = OnOffState.valueOf(stripQuotes(fieldValueString));
                break;
            case REMOTE_GEOLOCATION_STATUS:
                remoteGeolocationStatus = OnOffState.valueOf(stripQuotes(fieldValueString));
                break;
            case REMOTE_WIPE_STATUS:
                remoteWipeStatus = OnOffState.valueOf(stripQuotes(fieldValueString));
                break;
            case REMOTE_LOCK_STATUS:
                remoteLockStatus = OnOffState.valueOf(stripQuotes(fieldValueString));
                break;
            case DEVICE_ADMIN_STATUS:
                deviceAdminStatus = OnOffState.valueOf(stripQuotes(fieldValueString));
                break;
            case LAST_SCAN:
                lastScan = Long.parseLong(stripQuotes(fieldValueString));
                break;
        }
    }

    private void parseLines(InputStreamReader inputStreamReader, PackageManagerWrapper packageManagerWrapper) throws IOException {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }

                // The limit of 2 keeps every later colon in the value, which list values need.
                // Example: "K":{"1":"p":"s"} splits into "K" and {"1":"p":"s"}.
                final String[] fieldStrings = line.split(":", 2);

                final String fieldId = stripQuotes(fieldStrings[0]);
                final SunbridgeField field = SunbridgeField.fromKey(fieldId);
                // Lines for which fromKey gives null are skipped, so fieldStrings[1] is read only
                // for recognized keys. A recognized key with no colon would throw
                // ArrayIndexOutOfBoundsException.
                if (field != null) {
                    final String fieldValueString = fieldStrings[1];
                    applyField(field, fieldValueString, packageManagerWrapper);
                }
            }

        } finally {
            closeQuietly(bufferedReader);
        }
    }

    private String stripBraces(String str) {
        // Removes at most one leading { and one trailing }, so braces inside the value stay.
        return str.replaceAll("^\\{|\\}$", "");
    }

    private String stripQuotes(String str) {
        // Removes only the outermost quote at each end. For example, "a","b" becomes a","b, which
        // the list parsers then split on ",".
        return str.replaceAll("^\"|\"$", "");
    }

    public boolean eventLogsEqual(final SunbridgeLogReader newLogObject) {
        // Compares the brace-wrapped string forms, so both the items and their order must match.
        return eventLogs.toString().equals(newLogObject.eventLogs.toString());
    }

    public boolean malwareListEqual(final SunbridgeLogReader newLogObject) {
        // Entry toString covers only timestamp, package and signature, so an entry that was only
        // installed or removed does not count as a change.
        return malwareList.toString().equals(newLogObject.malwareList.toString());
    }

    public long getLicenseExpireTime() {
        return licenseExpireTime;
    }

    public SunbridgeLogFilter getMalwareList() {
        return malwareList;
    }

    // true when the license expiry times are at least one day apart
    public boolean licenseExpireDiffersByDay(final SunbridgeLogReader newLogObject) {
        // Math.abs makes the check hold whether the new expiry is earlier or later. 86,400,000 ms
        // is 24 hours, so expiries of 0 and 86,400,000 count as different.
        return 86400000L <= Math.abs(this.licenseExpireTime - newLogObject.licenseExpireTime);
    }

    /**
     * Same output as toString except for the malware-list line, which uses the extended entry form
     * and leaves out entries in exclusionFilter. A null list field is written as the word null.
     */
    public String toStringWithFilter(SunbridgeLogFilter exclusionFilter) {
        StringBuilder result = new StringBuilder();

        result.append("\"").append(SunbridgeField.INSTALLATION_TIME.getKey());
        result.append("\":\"").append(installationTime).append("\"\n");

        result.append("\"").append(SunbridgeField.LICENSE_EXPIRE_TIME.getKey());
        result.append("\":\"").append(licenseExpireTime).append("\"\n");

        result.append("\"").append(SunbridgeField.MALWARE_LIST.getKey());
        // If exclusionFilter is null, a non-null list is written as {}, since toFilteredString
        // keeps no entries then.
        result.append("\":").append(malwareList != null ? malwareList.toFilteredString(exclusionFilter) : null).append("\n");

        result.append("\"").append(SunbridgeField.EVENT_LOGS.getKey());
        result.append("\":").append(eventLogs != null ? eventLogs.toString() : null).append("\n");

        result.append("\"").append(SunbridgeField.SCAN_SD_CARD_STATUS.getKey());
        result.append("\":\"").append(scanSdCardStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.WEB_SECURITY_STATUS.getKey());
        result.append("\":\"").append(webSecurityStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.REMOTE_GEOLOCATION_STATUS.getKey());
        result.append("\":\"").append(remoteGeolocationStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.REMOTE_WIPE_STATUS.getKey());
        result.append("\":\"").append(remoteWipeStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.REMOTE_LOCK_STATUS.getKey());
        result.append("\":\"").append(remoteLockStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.DEVICE_ADMIN_STATUS.getKey());
        result.append("\":\"").append(deviceAdminStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.LAST_SCAN.getKey());
        result.append("\":\"").append(lastScan).append("\"\n");

        return result.toString();
    }

    /**
     * Writes one "key":value line per field, in the order and quoting parseLines and applyField
     * expect. Status fields that were never read are written as "null", and the list fields as a
     * bare null.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("\"").append(SunbridgeField.INSTALLATION_TIME.getKey());
        result.append("\":\"").append(installationTime).append("\"\n");

        result.append("\"").append(SunbridgeField.LICENSE_EXPIRE_TIME.getKey());
        result.append("\":\"").append(licenseExpireTime).append("\"\n");

        result.append("\"").append(SunbridgeField.MALWARE_LIST.getKey());
        result.append("\":").append(malwareList != null ? malwareList.toString() : null).append("\n");

        result.append("\"").append(SunbridgeField.EVENT_LOGS.getKey());
        result.append("\":").append(eventLogs != null ? eventLogs.toString() : null).append("\n");

        result.append("\"").append(SunbridgeField.SCAN_SD_CARD_STATUS.getKey());
        result.append("\":\"").append(scanSdCardStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.WEB_SECURITY_STATUS.getKey());
        result.append("\":\"").append(webSecurityStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.REMOTE_GEOLOCATION_STATUS.getKey());
        result.append("\":\"").append(remoteGeolocationStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.REMOTE_WIPE_STATUS.getKey());
        result.append("\":\"").append(remoteWipeStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.REMOTE_LOCK_STATUS.getKey());
        result.append("\":\"").append(remoteLockStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.DEVICE_ADMIN_STATUS.getKey());
        result.append("\":\"").append(deviceAdminStatus).append("\"\n");

        result.append("\"").append(SunbridgeField.LAST_SCAN.getKey());
        result.append("\":\"").append(lastScan).append("\"\n");

        return result.toString();
    }
}
