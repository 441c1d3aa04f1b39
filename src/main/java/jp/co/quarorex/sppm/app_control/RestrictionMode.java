/*
 * Six restriction mode constants, annotated as targeting API level 23.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;

@TargetApi(23)
public enum RestrictionMode {
    HIDDEN, SUSPEND, BLOCK, UN_RESTRICT, NOT_RESTRICT, FORCE_HIDDEN
}
