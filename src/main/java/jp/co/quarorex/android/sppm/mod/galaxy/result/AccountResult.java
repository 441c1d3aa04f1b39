/*
 * Wraps a single Account, which may be null, with an optional exception for parceling; the base
 * exception is written before the account and read back in the same order.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.quarorex.android.sppm.mod.galaxy.eas.Account;

public class AccountResult extends BaseResult {

	private final Account account;
	
	public static final Parcelable.Creator<AccountResult> CREATOR = new AccountResultCreator();

	public AccountResult(final Account account) {
		this(account, null);
	}
	
	public AccountResult(final Account account,
			final Exception exception) {
		super(exception);
		this.account = account;
	}

	public AccountResult(final Parcel parcel) {
		super(parcel);
		
		// Account's class loader lets the framework find Account's creator while unmarshalling;
		// the cast expects the written value to be an Account.
		this.account = (Account) parcel.readParcelable(Account.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeParcelable(account, flags);
	}

}
