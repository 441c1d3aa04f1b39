/*
 * Maps each CallPickupAction ordinal to a small case number for switching: ADD to 1, REMOVE to 2,
 * and EDIT keeps the array default of 0.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

/*
 * CallPickupActionのswitch用対応表
 */
class ActionSwitchMap {

    static final int[] $SwitchMap$jp$co$quarorex$sppm$linkage$callpickup$CallPickupAction =
            new int[CallPickupAction.values().length];

    static {
        // If a constant is absent at run time, NoSuchFieldError leaves that slot at 0 instead of
        // failing class setup.
        try {
            $SwitchMap$jp$co$quarorex$sppm$linkage$callpickup$CallPickupAction[CallPickupAction.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$quarorex$sppm$linkage$callpickup$CallPickupAction[CallPickupAction.REMOVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
