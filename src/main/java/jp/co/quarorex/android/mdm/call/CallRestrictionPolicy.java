/*
 * Checks whether incoming or outgoing numbers are restricted, with detection hooks whose true
 * result makes the callers shown here block the call.
 */
package jp.co.quarorex.android.mdm.call;

public interface CallRestrictionPolicy
{
	boolean isRestrictedIncoming(String incomingNumber);

	boolean isRestrictedOutgoing(String phoneNumber);

	boolean onDetectIncoming(String incomingNumber);

	boolean onDetectOutgoing(String phoneNumber);
}
