/*
 * Chooses whether app restriction follows the policy or is skipped entirely.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.restrictApp;

public enum RestrictMode {
    SPECIFY,
    NOT
}
