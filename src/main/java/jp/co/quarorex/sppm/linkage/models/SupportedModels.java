/*
 * Holds a fixed list of twelve model strings. Arrays.asList makes the list fixed-size, so add or
 * remove throws UnsupportedOperationException.
 */
package jp.co.quarorex.sppm.linkage.models;

import java.util.Arrays;
import java.util.List;

public class SupportedModels {

    public static final List models = Arrays.asList(
            "F-03L",
            "SH-02K",
            "SH-02L",
            "SH-03L",
            "KYF34",
            "KYF37",
            "KYF39",
            "NP703KC",
            "NP701KC",
            "NP902KC",
            "SUNBLAZE01",
            "A920"
            );
}
