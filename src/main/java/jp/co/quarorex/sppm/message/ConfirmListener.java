/*
 * Callbacks a host activity implements to learn whether a message was confirmed or dismissed.
 */
package jp.co.quarorex.sppm.message;

public interface ConfirmListener {
	public void onConfirmed(String messageId);
	public void onDismissed(String messageId);
}
