/*
 * When run on the handler it was posted to, delivers one progress value to the PostingCallback's
 * delegate.
 */
package com.google.android.apps.work.dpcsupport;

class ProgressRunnable implements Runnable {
    final float progress;
    final PostingCallback target;

    ProgressRunnable(PostingCallback callback, float progress) {
        this.target = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.target.delegate.onProgress(progress);
    }
}
