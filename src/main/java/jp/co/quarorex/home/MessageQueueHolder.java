package jp.co.quarorex.home;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * Runs posted tasks one at a time on the thread that created it (the main thread), one task per
 * message, so the thread stays responsive between tasks. Tasks posted with postIdle run only
 * when the thread is idle.
 */
class MessageQueueHolder {
    final LinkedList queue = new LinkedList();
    private final MessageQueue messageQueue = Looper.myQueue();
    private final QueueHandler handler = new QueueHandler(this);

    void post(Runnable task) {
        synchronized (this.queue) {
            this.queue.add(task);
            if (this.queue.size() == 1) {
                scheduleNext();
            }
        }
    }

    void postIdle(Runnable task) {
        post(new RunnableWrapper(this, task));
    }

    /**
     * Drops every task not run yet.
     */
    void cancel() {
        synchronized (this.queue) {
            this.queue.clear();
        }
    }

    /**
     * Called with the queue locked. Schedules the first task: an idle task waits for the thread to
     * be idle, any other is sent as a message.
     */
    void scheduleNext() {
        if (this.queue.size() > 0) {
            Runnable first = (Runnable) this.queue.getFirst();
            if (first instanceof RunnableWrapper) {
                this.messageQueue.addIdleHandler(this.handler);
            } else {
                this.handler.sendEmptyMessage(1);
            }
        }
    }
}
