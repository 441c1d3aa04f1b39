/*
 * When run, ends the owning PlayStoreDownloader with a download-timeout error, so posting it with
 * a delay makes it act as a timer.
 */
package com.google.android.apps.work.dpcsupport;

class DownloadTimeoutRunnable implements Runnable {

    final PlayStoreDownloader owner;

    DownloadTimeoutRunnable(PlayStoreDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.finishWithError(PlayStoreError.PLAY_STORE_DOWNLOAD_TIMEOUT);
    }
}
