package jp.co.quarorex.android.sppm.mod.galaxy.eas;

import java.util.Locale;

/**
 * Applies one line of the [EXCHANGE-START] block, KEY=value, to the account being built. Keys are
 * the account fields in upper case with underscores (this project's naming; the server's key list
 * is not in the tree). Blank lines, lines without '=' and unknown keys are skipped; a value that
 * does not fit its field throws IllegalArgumentException (ExchangeParseException).
 */
final class ExchangeParamApplier {

    private ExchangeParamApplier() {
    }

    static void apply(ExchangeAccountSettings account, String line) {
        if (line == null) {
            return;
        }
        // A "\r" left by CRLF line ends belongs to no value.
        String trimmed = line.trim();
        int separator = trimmed.indexOf('=');
        if (separator <= 0) {
            return;
        }
        String key = trimmed.substring(0, separator).trim().toUpperCase(Locale.ROOT);
        String value = trimmed.substring(separator + 1).trim();

        switch (key) {
            case "DISPLAY_NAME":
                account.setDisplayName(value);
                break;
            case "EMAIL_ADDRESS":
                account.setEmailAddress(value);
                break;
            case "EAS_USER":
                account.setEasUser(value);
                break;
            case "EAS_DOMAIN":
                account.setEasDomain(value);
                break;
            case "SYNC_LOOKBACK":
                account.setSyncLookback(toInt(key, value));
                break;
            case "SYNC_INTERVAL":
                account.setSyncInterval(toInt(key, value));
                break;
            case "DEFAULT":
                account.setDefault(toBoolean(key, value));
                break;
            case "SENDER_NAME":
                account.setSenderName(value);
                break;
            case "PROTOCOL_VERSION":
                account.setProtocolVersion(value);
                break;
            case "SIGNATURE":
                account.setSignature(value);
                break;
            case "EMAIL_NOTIFICATION_VIBRATE_ALWAYS":
                account.setEmailNotificationVibrateAlways(toBoolean(key, value));
                break;
            case "EMAIL_NOTIFICATION_VIBRATE_WHEN_SILENT":
                account.setEmailNotificationVibrateWhenSilent(toBoolean(key, value));
                break;
            case "SERVER_ADDRESS":
                account.setServerAddress(value);
                break;
            case "USE_SSL":
                account.setUseSsl(toBoolean(key, value));
                break;
            case "USE_TLS":
                account.setUseTls(toBoolean(key, value));
                break;
            case "ACCEPT_ALL_CERTIFICATES":
                account.setAcceptAllCertificates(toBoolean(key, value));
                break;
            case "SERVER_PASSWORD":
                account.setServerPassword(value);
                break;
            case "SERVER_PATH_PREFIX":
                account.setServerPathPrefix(value);
                break;
            case "PEAK_START_TIME":
                account.setPeakStartTime(toInt(key, value));
                break;
            case "PEAK_END_TIME":
                account.setPeakEndTime(toInt(key, value));
                break;
            case "PEAK_DAYS":
                account.setPeakDays(toInt(key, value));
                break;
            case "OFF_PEAK_SYNC_SCHEDULE":
                account.setOffPeakSyncSchedule(toInt(key, value));
                break;
            case "ROAMING_SYNC_SCHEDULE":
                account.setRoamingSyncSchedule(toInt(key, value));
                break;
            case "RETRIVAL_SIZE":
                account.setRetrivalSize(toInt(key, value));
                break;
            case "PERIOD_CALENDAR":
                account.setPeriodCalendar(toInt(key, value));
                break;
            case "NOTIFY":
                account.setNotify(toBoolean(key, value));
                break;
            case "SYNC_CONTACTS":
                account.setSyncContacts(toInt(key, value));
                break;
            case "SYNC_CALENDAR":
                account.setSyncCalendar(toInt(key, value));
                break;
            default:
                break;
        }
    }

    private static int toInt(String key, String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ExchangeParseException(key + " is not a number: " + value);
        }
    }

    private static boolean toBoolean(String key, String value) {
        String upper = value.toUpperCase(Locale.ROOT);
        if ("1".equals(upper) || "ON".equals(upper) || "TRUE".equals(upper)) {
            return true;
        }
        if ("0".equals(upper) || "OFF".equals(upper) || "FALSE".equals(upper)) {
            return false;
        }
        throw new ExchangeParseException(key + " is not ON/OFF: " + value);
    }
}
