package com.google.android.apps.work.dpcsupport;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

/**
 * A receiver for the result of a device check-in operation. If the timeout expires and no
 * android id is found, the operation is declared as failed.
 */
class CheckinReceiver extends TimedReceiver {
  private static final String TAG = "dpcsupport";

  final CheckinChecker checkin;
  final OperationCallback callback;

  CheckinReceiver(
      CheckinChecker checkin,
      Context context,
      Handler handler,
      IntentFilter filter,
      long timeoutMillis,
      OperationCallback callback) {
    super(context, handler, filter, timeoutMillis);
    this.checkin = checkin;
    this.callback = callback;
  }

  /**
   * A checkin-complete broadcast alone is not success. A non-empty android id must also be
   * present.
   */
  @Override
  void onReceived(Intent intent) {
    if (checkin.hasAndroidId()) {
      Log.i(TAG, "Checkin completed successfully.");
      callback.onSuccess();
    } else {
      Log.e(TAG, "Checkin complete but no android id found.");
      callback.onFailure(PlayStoreError.CHECKIN_COMPLETE_BUT_NO_ANDROID_ID_FOUND);
    }
  }

  /**
   * The broadcast may be missed even though checkin finished, so the android id is checked again
   * before reporting CHECKIN_TIMEOUT.
   */
  @Override
  void onTimedOut() {
    if (checkin.hasAndroidId()) {
      Log.w(TAG, "Checkin completed after timeout.");
      callback.onSuccess();
    } else {
      Log.e(TAG, "Timeout waiting for checkin.");
      callback.onFailure(PlayStoreError.CHECKIN_TIMEOUT);
    }
  }
}
