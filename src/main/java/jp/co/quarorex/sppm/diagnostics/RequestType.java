/*
 * Three request kinds, each tied to a bracketed tag. parseAll and containsAnyTag search a payload
 * for those tags by plain substring match.
 */
package jp.co.quarorex.sppm.diagnostics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public enum RequestType {

    GET_DEVICE_INFO("[GetDeviceInfo]"),
    GET_DEVICE_DETAIL("[GetDeviceDetail]"),
    POLLING_DEVICE_DETAIL("[PollingDeviceDetail]");

    private String tag;

    RequestType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns a raw List of every type whose tag appears anywhere in payload, in declaration
     * order. A null or empty payload gives an empty list. E.g. a payload containing
     * '[PollingDeviceDetail]' and '[GetDeviceInfo]' yields [GET_DEVICE_INFO,
     * POLLING_DEVICE_DETAIL].
     */
    public static List parseAll(final String payload) {
        if (TextUtils.isEmpty(payload)) {
            return new ArrayList<>();
        }

        ArrayList<RequestType> types = new ArrayList<>();
        for (RequestType type : RequestType.values()) {
            if (payload.contains(type.getTag())) {
                types.add(type);
            }
        }

        return types;
    }

    /**
     * Same test as parseAll but stops at the first hit; null or empty payload gives false.
     */
    public static boolean containsAnyTag(final String payload) {
        if (TextUtils.isEmpty(payload)) {
            return false;
        }

        for (RequestType type : RequestType.values()) {
            if (payload.contains(type.getTag())) {
                return true;
            }
        }

        return false;
    }

}
