/*
 * Selects which executor ExecutePolicyFactory creates: full policy, auto-boot clearing, or none.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.executePolicy;

public enum ExecutePolicyType {
    ALL,
    AUTO_BOOT_OFF,
    NOT
}
