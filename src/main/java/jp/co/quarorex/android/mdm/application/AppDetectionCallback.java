/*
 * Callback pair that receives a detected Parcelable item and reports whether that item is
 * restricted.
 */
package jp.co.quarorex.android.mdm.application;

import android.os.Parcelable;

public interface AppDetectionCallback {
    public void onDetect(Parcelable item);

    public boolean isRestricted(Parcelable item);

}
