/*
 * Holds the row button found once when the row is inflated, stored in the row view's tag for
 * reuse.
 */
package jp.co.quarorex.sppm.quick_settings;

import android.widget.Button;

class ItemViewHolder {
    Button button;
}
