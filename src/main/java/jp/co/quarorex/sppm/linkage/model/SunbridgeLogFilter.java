/*
 * List of SunbridgeEntry parsed from the malware-list field, with two ways to write it out.
 * toString writes the brace-wrapped parsed form that SunbridgeLogReader compares and saves.
 * toFilteredString writes each entry in its longer log form and leaves out entries found in an
 * exclusion list.
 */
package jp.co.quarorex.sppm.linkage.model;

import app.util.PackageManagerWrapper;

import java.util.ArrayList;

public class SunbridgeLogFilter extends ArrayList<SunbridgeEntry> {

    public SunbridgeLogFilter() {
        super();
    }

    public SunbridgeLogFilter(String entryListString, PackageManagerWrapper packageManagerWrapper) {
        super();

        String unwrappedEntryListString = stripQuotes(entryListString);
        // The same quote-strip-then-split scheme as EventLogList. Each piece is still one
        // "ts":"pkg":"sig" string with its inner quotes.
        final String[] entryStrings = unwrappedEntryListString.split("\",\"");

        for (String entryString : entryStrings) {
            // Pieces that fail to parse are skipped. This includes the single empty piece an empty
            // list produces, so an empty field gives an empty list.
            try {
                add(new SunbridgeEntry(entryString, packageManagerWrapper));
            } catch (Exception ignored) {
            }
        }
    }

    private String stripQuotes(String str) {
        return str.replaceAll("^\"|\"$", "");
    }

    public String toFilteredString(SunbridgeLogFilter exclusionFilter) {
        final StringBuilder result = new StringBuilder();
        result.append("{");

        if (!isEmpty()) {
            for (SunbridgeEntry entry : this) {
                // Matching uses SunbridgeEntry.equals, so install state is ignored. If
                // exclusionFilter is null, no entry passes, and the result is {}.
                if (exclusionFilter != null && !exclusionFilter.contains(entry)) {
                    result.append(entry.toLogString());
                    result.append(",");
                }
            }

            // When no entry passed, the builder holds only "{", and lastIndexOf returns -1, so
            // nothing is removed.
            final int lastIndexOfComma = result.lastIndexOf(",");
            if (lastIndexOfComma != -1) {
                result.deleteCharAt(lastIndexOfComma);
            }
        }

        result.append("}");

        return result.toString();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{");

        if (!isEmpty()) {
            for (SunbridgeEntry entry : this) {
                result.append(entry.toString());
                result.append(",");
            }

            final int lastIndexOfComma = result.lastIndexOf(",");
            if (lastIndexOfComma != -1) {
                result.deleteCharAt(lastIndexOfComma);
            }
        }

        result.append("}");
        return result.toString();
    }
}
