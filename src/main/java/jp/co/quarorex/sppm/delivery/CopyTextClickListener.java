/*
 * Copies the given text to the clipboard, shows a short confirmation toast and closes the
 * DeliveryActivity.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import jp.co.quarorex.sppm_setup.R;

class CopyTextClickListener implements View.OnClickListener {

    final DeliveryActivity activity;
    final String text;

    CopyTextClickListener(DeliveryActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity.activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the click returns early, so the activity stays open and no
        // toast is shown.
        if (cm == null) {
            return;
        }
        // The clip label is left empty, so only the text is carried.
        ClipData data = ClipData.newPlainText("", text);
        cm.setPrimaryClip(data);
        Toast.makeText(activity.activity, activity.getString(R.string.sppm_install_endmsg_copied),
                Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
