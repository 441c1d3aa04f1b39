/*
 * Caches a row's three child views as its tag, so getView need not look them up again when the row
 * is reused.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
    TextView nameView;
    TextView phoneView;
    CheckBox checkBox;
}
