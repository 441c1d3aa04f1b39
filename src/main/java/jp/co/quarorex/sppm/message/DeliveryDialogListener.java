/*
 * Callbacks a host gets when a message dialog opens, closes or confirms.
 */
package jp.co.quarorex.sppm.message;

public interface DeliveryDialogListener {
    void onOpen(String messageId);
    void onDismiss(String messageId);
    void onConfirm(String messageId);
}
