package jp.co.quarorex.sppm.lock;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm_setup.R;

class DialClickListener implements View.OnClickListener {
  final DeviceLockActivity activity;
  private final View view;

  private TextView getTextView() {
    return (TextView) view.findViewById(R.id.txtLockTelNumber);
  }

  /**
   * Reads the number from the view passed to the constructor, not the clicked view. The overlay
   * is removed, so that the call screen shows, only if a dial intent could be built.
   */
  @Override public void onClick(View view) {
    Intent dial = PolicyUtils2.createCallIntent(activity.self, getTextView().getText());
    if (dial != null) {
      activity.startActivity(dial);
      activity.removeOverlay();
    }
  }

  DialClickListener(DeviceLockActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }
}
