/*
 * A list of number prefixes tagged with one RuleType, built from call-control rule text and used
 * to decide whether a number is restricted. parseRules keeps only the incoming rules or only the
 * outgoing ones. isNumberRestricted then reads the list's type to treat the prefixes as either an
 * allow list or a block list.
 */
package jp.co.quarorex.sppm.call;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class PhoneNumberList extends ArrayList<String> {

    /**
     * Set by the first accepted rule, or UNKNOWN when none is accepted. It governs every entry,
     * even entries added by later rules of the other type in the same direction.
     */
    private final RuleType type;

    private PhoneNumberList(RuleType type) {
        this.type = type;
    }

    /**
     * Adds the number only for incoming rule types. The list is created lazily, so it takes the
     * type of the first accepted rule, and any other type leaves the list, possibly null,
     * unchanged.
     */
    private static PhoneNumberList addIfIncoming(
            PhoneNumberList list, RuleType ruleType, String number) {
        switch (ruleType) {
            case ALLOW_INCOMING:
            case RESTRICT_INCOMING:
                if (list == null) list = new PhoneNumberList(ruleType);
                list.add(number);
                break;
        }
        return list;
    }

    private static PhoneNumberList addIfOutgoing(
            PhoneNumberList list, RuleType ruleType, String number) {
        switch (ruleType) {
            case ALLOW_OUTGOING:
            case RESTRICT_OUTGOING:
                if (list == null) list = new PhoneNumberList(ruleType);
                list.add(number);
                break;
        }
        return list;
    }

    static PhoneNumberList parseRules(String rule, boolean forOutgoing) {
        // Each line is "code,number". Example: "2,090\n3,03\n1,0120" gives a RESTRICT_OUTGOING
        // list [090, 0120] when forOutgoing is true, and an ALLOW_INCOMING list [03] when it is
        // false. A non-numeric code or a missing comma throws inside the try and the line is
        // skipped, while an unknown numeric code is simply not added.
        String[] lines = rule.split("\n");
        PhoneNumberList list = null;
        for (String r : lines) {
            try {
                String[] parts = r.trim().split(",");
                RuleType ruleType = RuleType.fromCode(Integer.parseInt(parts[0]));
                String number = parts[1];
                if (forOutgoing) {
                    list = addIfOutgoing(list, ruleType, number);
                } else {
                    list = addIfIncoming(list, ruleType, number);
                }
            } catch (Exception ex) {
            }
        }

        // Never returns null, so callers can call isEmpty or isNumberRestricted on the result
        // directly.
        return list == null ? new PhoneNumberList(RuleType.UNKNOWN) : list;
    }

    public boolean matchesPrefix(String phoneNumber) {
        for (Iterator<String> it = iterator(); it.hasNext(); ) {
            String number = it.next();
            // Matches by prefix, so entry 090 matches 09012345678 but not 0390.
            if (phoneNumber.startsWith(number)) return true;
        }
        return false;
    }

    public boolean isNumberRestricted(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        if (phoneNumber.length() == 3) {
            // 3桁の番号は抑制しない
            return false;
        }

        // Allow types restrict numbers that match no prefix, restrict types restrict numbers that
        // match one, and UNKNOWN restricts nothing. Example: ALLOW_OUTGOING [03] restricts
        // 09012345678 and lets 0312345678 through.
        switch (type) {
            case ALLOW_OUTGOING: {
                return !matchesPrefix(phoneNumber);
            }
            case RESTRICT_OUTGOING: {
                return matchesPrefix(phoneNumber);
            }
            case ALLOW_INCOMING: {
                return !matchesPrefix(phoneNumber);
            }
            case RESTRICT_INCOMING: {
                return matchesPrefix(phoneNumber);
            }
            default: {
                return false;
            }
        }
    }
}
