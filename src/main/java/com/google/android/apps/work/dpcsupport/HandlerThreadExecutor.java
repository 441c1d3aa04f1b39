/*
 * Runs each submitted command on a new HandlerThread named after the command's class, and rejects
 * a null command with NullPointerException.
 */
package com.google.android.apps.work.dpcsupport;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

class HandlerThreadExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        if (command == null) {
            throw new NullPointerException("Runnable cannot be null");
        } else {
            HandlerThread thread = new HandlerThread(command.getClass().getName());
            thread.start();
            new Handler(thread.getLooper()).post(command);
            // quitSafely lets the already posted command run before the looper stops, so the
            // thread ends once that command finishes.
            thread.quitSafely();
        }
    }
}
