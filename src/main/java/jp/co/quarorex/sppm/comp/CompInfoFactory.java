/*
 * Updates the stored CompInfo with an address, the Android ID and a status transition, then
 * commits it and returns it.
 */
package jp.co.quarorex.sppm.comp;

import android.content.Context;
import android.text.TextUtils;

import jp.co.quarorex.sppm.identity.AndroidIdProvider;
import jp.co.quarorex.sppm.preferences.CompInfo;

public class CompInfoFactory {
    public static CompInfo createCompInfo(Context context, String address, WorkProfileStatus status) {
        CompInfo compInfo = new CompInfo(context);

        // An empty address keeps whatever address CompInfo already holds.
        if (!TextUtils.isEmpty(address)) {
            compInfo.setMailAddress(address);
        }
        compInfo.setAndroidId(AndroidIdProvider.getAndroidId(context));

        // The new status is derived from the current one through transitionTo, so what is stored
        // follows WorkProfileStatus's transition rules.
        WorkProfileStatus newStatus = compInfo.getStatus().transitionTo(status);
        compInfo.setStatus(newStatus);

        compInfo.commit2();

        return compInfo;
    }
}
