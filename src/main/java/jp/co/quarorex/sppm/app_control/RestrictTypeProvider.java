/*
 * Gives the restriction mode for a package; the TargetApi annotation ties it to API level M.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
public interface RestrictTypeProvider {

	public RestrictionMode getRestrictType(String packageName);
}
