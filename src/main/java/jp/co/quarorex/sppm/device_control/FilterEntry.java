/*
 * Holds one IntentFilter together with its integer flag, matching one item parsed by
 * CrossProfileFilterList.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.IntentFilter;

public class FilterEntry {
    private final IntentFilter filter;
    private final int flag;

    public FilterEntry(IntentFilter filter, int flag) {
        this.filter = filter;
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public IntentFilter getFilter() {
        return filter;
    }
}
