/*
 * Contract for applying an app restriction policy to one package, given a Context.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase;

import android.content.Context;

import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;

public interface RestrictAppAction {
    void apply(Context context, String packageName, RestrictAppPolicy policy);
}
