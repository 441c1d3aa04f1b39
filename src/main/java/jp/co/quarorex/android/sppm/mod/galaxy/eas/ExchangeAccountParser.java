/*
 * Pulls the text between the start and end markers out of the input, splits it into lines and
 * hands each line, in order, to ExchangeParamApplier.apply on one new ExchangeAccountSettings,
 * which is returned; a missing marker or empty block throws ExchangeParseException.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.eas;

public class ExchangeAccountParser {


    private String extractParams(String params) {

        int startIndex = params.indexOf(ExchangeMarker.EXCHANGE_START);
        if (startIndex < 0) {
            throw new ExchangeParseException(ExchangeMarker.EXCHANGE_START + " not found.");
        }
        // skips the marker and the one character that follows it
        startIndex += ExchangeMarker.EXCHANGE_START.length() + 1;

        int endIndex = params.indexOf(ExchangeMarker.EXCHANGE_END, startIndex);
        if (endIndex < 0) {
            throw new ExchangeParseException(ExchangeMarker.EXCHANGE_END + " not found.");
        }

        String ret = params.substring(startIndex, endIndex);
        if (ret.length() <= 0) {
            throw new ExchangeParseException("No params of ExchangeAccount found.");
        }
        return ret;
    }

    public ExchangeAccountSettings parseAccount(String pAccount) {

        // For "[EXCHANGE-START]\na\nb\n[EXCHANGE-END]" the block starts at 0+16+1 = 17 and is
        // "a\nb\n", and split gives [a, b] because trailing empty strings are dropped.
        String[] account = extractParams(pAccount).split("\n");

        ExchangeAccountSettings accObj = new ExchangeAccountSettings();

        for (String line : account) {

            ExchangeParamApplier.apply(accObj, line);
        }

        return accObj;
    }
}
