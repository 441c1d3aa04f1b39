/*
 * When run, passes the download id read from the stored intent to
 * PlayStoreDownloader.onDownloadComplete.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.Intent;

class DownloadCompleteRunnable implements Runnable {

    final Intent intent;
    final PlayStoreDownloader owner;

    DownloadCompleteRunnable(PlayStoreDownloader downloader, Intent intent) {
        this.owner = downloader;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A missing "extra_download_id" extra yields -1, which is passed on unchanged.
        this.owner.onDownloadComplete(this.intent.getLongExtra("extra_download_id", -1));
    }
}
