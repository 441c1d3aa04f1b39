/*
 * Plain holder that pairs a label text view with an icon image view.
 */
package jp.co.quarorex.sppm.linkage;

import android.widget.ImageView;
import android.widget.TextView;

class StatusRow {
    TextView label;
    ImageView icon;

    StatusRow() {
    }
}
