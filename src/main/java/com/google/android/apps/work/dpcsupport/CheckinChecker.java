/*
 * Determines whether the device has finished checkin by looking for an android id in the gservices
 * provider. ensureCheckin reports success at once when the id exists. Otherwise it hands off to a
 * CheckinReceiver, which waits up to checkinTimeoutMillis (2 minutes, 120,000 ms) for the
 * checkin-complete broadcast. The receiver calls hasAndroidId again when the broadcast arrives or
 * when the time runs out.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

class CheckinChecker {
  private static final String TAG = "dpcsupport";

  private static final Uri gservicesUri = Uri.parse("content://com.google.android.gsf.gservices");
  private static final IntentFilter checkinCompleteFilter =
      new IntentFilter("com.google.android.checkin.CHECKIN_COMPLETE");
  static final long checkinTimeoutMillis = TimeUnit.MINUTES.toMillis(2);

  private final Context context;
  private final Handler handler;

  CheckinChecker(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
  }

  /**
   * Checks whether gservices holds a non-empty android id.
   *
   * <p>If there is no ID, the device has not completed checkin.
   */
  final boolean hasAndroidId() {
    String[] projection = {"android_id"};
    Cursor cursor = null;
    try {
      // The key is passed as the selection arguments with no projection, and the id is then read
      // from the second column of the first row.
      cursor = context.getContentResolver().query(gservicesUri, null, null, projection, null);
      if (cursor == null) {
        return false;
      }
      // An empty cursor, or one with fewer than two columns, counts as having no id.
      if (cursor.moveToFirst() && cursor.getColumnCount() >= 2) {
        return !TextUtils.isEmpty(cursor.getString(1));
      }
      return false;
    } catch (NumberFormatException e) {
      Log.e(TAG, "Exception parsing android id.", e);
      return false;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  void ensureCheckin(OperationCallback callback) {
    if (hasAndroidId()) {
      Log.i(TAG, "Device has already done checkin.");
      callback.onSuccess();
    } else {
      Log.i(TAG, "Ensuring checkin is complete.");
      CheckinReceiver receiver =
          new CheckinReceiver(
              this, context, handler, checkinCompleteFilter, checkinTimeoutMillis, callback);
      receiver.register();
    }
  }
}
