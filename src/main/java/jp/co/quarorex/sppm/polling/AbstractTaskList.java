/*
 * Holds the list of collectors that a subclass fills once at construction. run hands each
 * collector the stored context and the caller's query, in the order they were added.
 */
package jp.co.quarorex.sppm.polling;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;
import jp.co.quarorex.sppm.diagnostics.collectors.InfoCollector;

public abstract class AbstractTaskList {
	private Context context;
	private List tasks;

	public AbstractTaskList(Context context) {
		this.context = context;
		tasks = new ArrayList<>();
		// buildTasks runs inside this constructor, before any subclass field initializers, so
		// overrides must not depend on subclass state.
		buildTasks(tasks);
	}

	protected abstract void buildTasks(List list);

	public void run(QueryBuilder query) {
		for (Object o : tasks) {
			// The raw list accepts anything, but every element must be an InfoCollector or this
			// cast throws ClassCastException.
			InfoCollector collector = (InfoCollector) o;
			collector.collect(context, query);
		}
	}
}
