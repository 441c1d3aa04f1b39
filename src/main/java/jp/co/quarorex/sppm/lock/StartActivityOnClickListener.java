/*
 * Dialog button listener that turns the stored url into a call intent through PolicyUtils2 and
 * starts it from the owning activity.
 */
package jp.co.quarorex.sppm.lock;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.PolicyUtils2;

class StartActivityOnClickListener implements DialogInterface.OnClickListener {
  final LockMessageDialogBaseActivity activity;
  final String url;

  StartActivityOnClickListener(LockMessageDialogBaseActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    // A null intent starts nothing, and a SecurityException from startActivity is printed rather
    // than thrown.
    Intent intent = PolicyUtils2.createCallIntent(activity, url);
    if (intent != null) {
      try {
        activity.startActivity(intent);
      } catch (SecurityException e) {
        e.printStackTrace();
      }
    }
  }
}
