/*
 * Runs the owner's queued tasks one per call, whether triggered by a message or by the looper
 * going idle.
 */
package jp.co.quarorex.home;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

/**
 * キューを処理する
 */
class QueueHandler extends Handler implements MessageQueue.IdleHandler {
    QueueHandler(MessageQueueHolder owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Runnable nextTask;
        synchronized (this.owner.queue) {
            if (this.owner.queue.size() == 0)
                return;
            nextTask = (Runnable) this.owner.queue.removeFirst();
        }
        nextTask.run();

        synchronized (this.owner.queue) {
            this.owner.scheduleNext();
        }
    }

    @Override
    public boolean queueIdle() {
        handleMessage(null);
        // Returning false removes this idle handler from the queue after this call.
        return false;
    }

    final MessageQueueHolder owner;
}
