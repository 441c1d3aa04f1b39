/*
 * Downloads a Play Store APK through DownloadManager and hands the result to a DownloadListener at
 * most once. start registers this receiver for download-complete broadcasts and picks the release
 * or debug URI from the installed Play Store's signature. It then schedules a timeout, enqueues a
 * hidden download and posts a ProgressPoller. onReceive moves completion handling onto the
 * handler, where onDownloadComplete checks the status and opens the file. The finished flag lets
 * only one of finishWithError and finishWithStream take effect, and each calls cleanup to
 * unregister the receiver and drop the download entry.
 */
package com.google.android.apps.work.dpcsupport;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

class PlayStoreDownloader extends BroadcastReceiver {
  static final Uri PLAY_STORE_URI = Uri.parse(
      "https://storage.googleapis.com/dpcsupport/play-store.apk");
  static final Uri PLAY_STORE_DEBUG_URI = Uri.parse(
      "https://storage.googleapis.com/dpcsupport/play-store-debug.apk");
  private static final IntentFilter DOWNLOAD_COMPLETE_FILTER = new IntentFilter(
      DownloadManager.ACTION_DOWNLOAD_COMPLETE);
  /**
   * 10 hours, which is 36,000,000 ms, before DownloadTimeoutRunnable runs.
   */
  static final long DOWNLOAD_TIMEOUT_MS = TimeUnit.HOURS.toMillis(10);

  final Handler handler;

  private final PackageManager packageManager;
  private final Context context;
  private final DownloadManager downloadManager;
  /**
   * Id of the current DownloadManager entry. It is null before enqueue and after cleanup, so
   * cleanup removes an entry only once.
   */
  private Long downloadId;
  private File apkFile;
  private DownloadListener listener;
  /**
   * Set by the first finish call; later finish calls return without reaching the listener again.
   */
  boolean finished;

  PlayStoreDownloader(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    packageManager = context.getPackageManager();
  }

  private void scheduleTimeout() {
    handler.postDelayed(new DownloadTimeoutRunnable(this), DOWNLOAD_TIMEOUT_MS);
  }

  /**
   * Guarded by the finished flag in its callers. That matters because unregisterReceiver throws
   * IllegalArgumentException for a receiver that is no longer registered.
   */
  private void cleanup() {
    Log.i("dpcsupport", "Cleanup Play Store download");
    context.unregisterReceiver(this);
    if (downloadId != null) {
      downloadManager.remove(downloadId);
      downloadId = null;
    }
  }

  final void finishWithError(PlayStoreError error) {
    if (finished) {
      return;
    }
    finished = true;
    listener.onFailure(error);
    cleanup();
  }

  /**
   * Expects downloadId to be set, so it is only valid after enqueue. Returns 0 while the total
   * size is unknown (zero or negative) or nothing has arrived. For example, 5,000,000 of
   * 20,000,000 bytes gives 0.25.
   */
  final float getProgress() {
    DownloadManager.Query query = new DownloadManager.Query();
    query.setFilterById(downloadId);
    int bytesSoFar;
    int totalSize;
    Cursor cursor = null;
    try {
      cursor = downloadManager.query(query);
      cursor.moveToFirst();
      bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
      totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    float fraction = 0;
    if (totalSize > 0) {
      fraction = ((float) bytesSoFar) / totalSize;
    }
    return fraction > 0 ? fraction : 0;
  }

  /**
   * Checks the installed Play Store's signatures in order and returns on the first that matches a
   * trusted one: GMS_SIGNATURE selects the release APK and ANDROID_SIGNATURE the debug one. With
   * no match, or no Play Store installed, it finishes with an error and returns null, which tells
   * start to stop.
   */
  private Uri findPlayStoreUri() {
    try {
      PackageInfo playStorePackageInfo = packageManager
          .getPackageInfo("com.android.vending", PackageManager.GET_SIGNATURES);
      for (Signature signature : playStorePackageInfo.signatures) {
        if (signature.equals(TrustedSignatures.GMS_SIGNATURE)) {
          return PLAY_STORE_URI;
        } else if (signature.equals(TrustedSignatures.ANDROID_SIGNATURE)) {
          return PLAY_STORE_DEBUG_URI;
        }
      }
      Log.e("dpcsupport", "No matching Play Store signature found.");
      finishWithError(PlayStoreError.PLAY_STORE_SIGNATURE_MISMATCH);
      return null;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("dpcsupport", "Play Store was not installed", e);
      finishWithError(PlayStoreError.PLAY_STORE_NOT_FOUND);
      return null;
    }
  }

  /**
   * Runs on the handler thread. Any status other than successful logs the DownloadManager reason
   * and reports PLAY_STORE_DOWNLOAD_FAILED. On success the APK file is opened and the stream
   * handed to the listener without being closed here.
   */
  final void onDownloadComplete(Long id) {
    if (!id.equals(downloadId)) {
      return; // Ignore completion of a download other than the current one.
    }
    Cursor cursor = null;
    int status;
    int reason;
    try {
      cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
      cursor.moveToFirst();
      status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
      reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    if (status != DownloadManager.STATUS_SUCCESSFUL) {
      Log.e("dpcsupport", "Download failed with reason " + reason + ".");
      finishWithError(PlayStoreError.PLAY_STORE_DOWNLOAD_FAILED);
      return;
    }
    InputStream inputStream;
    try {
      inputStream = new FileInputStream(apkFile);
      Log.i("dpcsupport", "Completed Play Store download.");
    } catch (IOException e) {
      Log.e("dpcsupport", "Failed to open play store apk", e);
      finishWithError(PlayStoreError.PLAY_STORE_DOWNLOAD_FAILED);
      return;
    }
    finishWithStream(inputStream);
  }

  private void finishWithStream(InputStream stream) {
    if (finished) {
      return;
    }
    finished = true;
    listener.onContent(stream);
    cleanup();
  }

  void start(DownloadListener downloadListener) {
    listener = downloadListener;
    // Registered before anything can fail, because every finish path unregisters it through
    // cleanup.
    context.registerReceiver(this, DOWNLOAD_COMPLETE_FILTER);

    Uri uri = findPlayStoreUri();
    if (uri == null) {
      return;
    }
    scheduleTimeout();
    // Appending an empty string turns the File into its path text.
    String externalFilesDir = context.getApplicationContext().getExternalFilesDir(null) + "";
    String apkPath = externalFilesDir + "/dpcsupport_download_cache/play-store.apk";
    apkFile = new File(apkPath);
    // Creates the cache directory so DownloadManager can write to the destination file.
    apkFile.getParentFile().mkdirs();
    // Hidden from the downloads UI and from notifications.
    DownloadManager.Request request = new DownloadManager.Request(uri)
        .setDestinationUri(Uri.fromFile(apkFile))
        .setVisibleInDownloadsUi(false)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
    downloadId = downloadManager.enqueue(request);
    // Starts progress polling on the handler, reporting to the same listener.
    handler.post(new ProgressPoller(this, downloadListener));
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Broadcasts are delivered on the main thread by default. Posting moves completion handling to
    // the handler that also runs the timeout and the progress poller.
    handler.post(new DownloadCompleteRunnable(this, intent));
  }
}
