/*
 * Start and end delimiters that ExchangeAccountParser looks for around the parameter block.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.eas;

class ExchangeMarker {

    static final String EXCHANGE_START = "[EXCHANGE-START]";
    static final String EXCHANGE_END = "[EXCHANGE-END]";
}
