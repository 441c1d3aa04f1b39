/*
 * Carries an array of Account objects, or an exception, across a Parcel. The inherited exception
 * is written first and the array after it, and the Parcel constructor reads them back in that same
 * order, so both sides must keep this sequence.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.quarorex.android.sppm.mod.galaxy.eas.Account;

public class AccountArrayResult extends BaseResult {

	private final Account[] accounts;
	
	public static final Parcelable.Creator<AccountArrayResult> CREATOR = new AccountArrayResultCreator();

	public AccountArrayResult(final Account[] accounts) {
		this(accounts, null);
	}
	
	public AccountArrayResult(final Account[] accounts,
			final Exception exception) {
		super(exception);
		this.accounts = accounts;
	}

	public AccountArrayResult(final Parcel parcel) {
		super(parcel);
		
		// readParcelableArray returns a Parcelable[], which cannot be cast to Account[]; copy it.
		Parcelable[] read = parcel.readParcelableArray(Account.class.getClassLoader());
		// A null array read back stays null rather than reaching the copy; otherwise each element
		// is copied into a new Account[] of the same length.
		this.accounts = read == null ? null : java.util.Arrays.copyOf(read, read.length, Account[].class);
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeParcelableArray(accounts, flags);
	}

}
