/*
 * A Future whose execute method takes a Runnable and an Executor.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutableFuture extends Future {
	public abstract void execute(Runnable runnable,
			Executor executor);
}
