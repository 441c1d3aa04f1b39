/*
 * Each collector reads device state from the context and appends its key-value pairs to the given
 * builder.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public interface InfoCollector {

    void collect(Context context, QueryBuilder builder);

}
