/*
 * Runs the wrapped task; the MessageQueueHolder argument is not stored.
 */
package jp.co.quarorex.home;

class RunnableWrapper implements Runnable {
    RunnableWrapper(MessageQueueHolder holder, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }

    Runnable task;
}
