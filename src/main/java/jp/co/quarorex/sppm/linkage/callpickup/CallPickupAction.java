/*
 * Names the three actions, ADD, REMOVE and EDIT, used by the call pickup setting code.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

enum CallPickupAction {
    ADD,
    REMOVE,
    EDIT;
}
