/*
 * While the downloader is not finished, reports its progress to the listener and reposts itself on
 * the downloader's handler every 1000 ms.
 */
package com.google.android.apps.work.dpcsupport;

class ProgressPoller implements Runnable {
    final DownloadListener listener;
    final PlayStoreDownloader task;

    ProgressPoller(PlayStoreDownloader task, DownloadListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Once finished is set, the chain stops because nothing reposts the runnable.
        if (!this.task.finished) {
            this.listener.onProgress(this.task.getProgress());
            this.task.handler.postDelayed(this, 1000);
        }
    }
}
