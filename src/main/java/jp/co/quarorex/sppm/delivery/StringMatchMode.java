package jp.co.quarorex.sppm.delivery;

/**
 * How a value is compared with a pattern, e.g. a file number with "cabexe01".
 */
public enum StringMatchMode {
    equals,
    startsWith;

    /**
     * @param value   the value tested; must not be null
     * @param pattern the pattern it is compared with
     */
    public boolean matches(String value, String pattern) {
        switch (this) {
            case startsWith:
                return value.startsWith(pattern);
            case equals:
            default:
                return value.equals(pattern);
        }
    }
}
