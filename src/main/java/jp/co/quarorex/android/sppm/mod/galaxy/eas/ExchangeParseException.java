/*
 * Unchecked IllegalArgumentException that ExchangeAccountParser throws when the marked parameter
 * block is missing or empty.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.eas;

public class ExchangeParseException extends IllegalArgumentException {

    ExchangeParseException(String detail) {
        super(detail);
    }
}
