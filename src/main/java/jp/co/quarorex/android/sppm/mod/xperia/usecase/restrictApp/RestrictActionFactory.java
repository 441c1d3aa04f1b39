/*
 * Builds a new RestrictAppAction per call: SPECIFY yields SpecifyRestrictAction and everything
 * else the no-op action; a null mode throws at the switch.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.restrictApp;

import jp.co.quarorex.android.sppm.mod.xperia.usecase.RestrictAppAction;

public class RestrictActionFactory {
    public static RestrictAppAction create(RestrictMode mode) {
        switch (mode) {
            case SPECIFY:
                return new SpecifyRestrictAction();
            case NOT:
            default:
                return new NoOpRestrictAction();
        }
    }
}
