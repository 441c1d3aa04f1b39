/*
 * Joins key=value pairs with '&' into one string, appending keys and values exactly as given.
 */
package jp.co.quarorex.sppm.diagnostics;

public class QueryBuilder {

    private StringBuilder buffer;

    public void add(String key, String value) {
        // The null buffer marks the first pair, so '&' goes before every pair but the first.
        if (buffer == null) {
            buffer = new StringBuilder();
        } else {
            buffer.append("&");
        }

        buffer.append(key)
                .append("=")
                .append(value);
    }

    public String build() {
        // Needs at least one prior add, since the buffer is only created there.
        return buffer.toString();
    }

}
