/*
 * Callback for location-settings outcomes; it extends Serializable so an implementation can travel
 * in an Intent extra.
 */
package jp.co.quarorex.sppm.location;

import android.content.Context;

import com.google.android.gms.common.api.ResolvableApiException;

import java.io.Serializable;

public interface LocationStateCallback extends Serializable {
    void activateLocation(Context context);

    void promptLocationResolution(Context context, ResolvableApiException e);

    void restoreLocation(Context context);

    void disableLocation(Context context);
}
