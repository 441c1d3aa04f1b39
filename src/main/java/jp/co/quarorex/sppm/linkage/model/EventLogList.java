/*
 * Parses a run of double-quoted strings separated by commas, such as the event-log field, into a
 * list, and writes it back wrapped in braces with each item quoted.
 */
package jp.co.quarorex.sppm.linkage.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class EventLogList extends ArrayList<String> {

    public EventLogList(String eventLogsString) {
        super();
        String unwrappedEventLogsString = stripQuotes(eventLogsString);
        // Example: "a","b" loses its outer quotes to give a","b, and splitting on "," yields [a,
        // b]. An empty input splits to one empty string, which the check below skips, leaving an
        // empty list.
        String[] eventLogs = unwrappedEventLogsString.split("\",\"");
        for (String eventLog: eventLogs) {
            if (!TextUtils.isEmpty(eventLog)) {
                add(eventLog);
            }
        }
    }

    private String stripQuotes(String str) {
        return str.replaceAll("^\"|\"$", "");
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{");
        if (!isEmpty()) {
            for (String eventLog: this) {
                result.append("\"");
                result.append(eventLog);
                result.append("\",");
            }
            // The last comma is always the trailing one just appended, so [a, b] becomes
            // {"a","b"}, and an empty list becomes {}.
            final int lastIndexOfComma = result.lastIndexOf(",");
            if (lastIndexOfComma != -1) {
                result.deleteCharAt(lastIndexOfComma);
            }
        }
        result.append("}");
        return result.toString();
    }
}
