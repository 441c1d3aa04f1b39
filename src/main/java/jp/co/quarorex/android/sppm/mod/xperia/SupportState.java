/*
 * The three results a support check can report.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

enum SupportState {
    SUPPORT,
    NOT_SUPPORT,
    FEATURE_NULL
}
