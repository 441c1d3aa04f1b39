/*
 * Kinds of call-control rule; fromCode maps codes 1 to 4 onto constants by ordinal and maps every
 * other code to UNKNOWN.
 */
package jp.co.quarorex.sppm.call;

public enum RuleType {
    UNKNOWN,
    ALLOW_OUTGOING,
    RESTRICT_OUTGOING,
    ALLOW_INCOMING,
    RESTRICT_INCOMING;

    static RuleType[] allTypes = RuleType.values();

    public static RuleType fromCode(int code) {
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 4: {
                // Relies on declaration order, so moving UNKNOWN from first place or reordering
                // the constants would change the mapping.
                return allTypes[code];
            }
            default: {
                return UNKNOWN;
            }
        }
    }
}
