/*
 * Base for the parcelable result types, holding an optional exception that is serialized first in
 * the Parcel, so subclasses append their own fields after it. throwIfError lets the receiver
 * rethrow that exception unchanged, checked or not.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseResult implements Parcelable {
	
	/**
	 * Null means no error, and throwIfError then does nothing.
	 */
	protected final Exception exception;

	public static final Parcelable.Creator CREATOR = new BaseResultCreator();

	public BaseResult() {
		this((Exception) null);
	}

	public BaseResult(final Exception exception) {
		this.exception = exception;
	}

	/**
	 * Reads only the exception; subclass Parcel constructors call this first and then read their
	 * own fields.
	 */
	public BaseResult(final Parcel parcel) {
		this.exception = (Exception) parcel.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public void throwIfError() {
		if (this.exception != null) {
			// With RuntimeException as the type argument, the compiler treats the rethrow as
			// unchecked, so callers need no throws clause.
			BaseResult.<RuntimeException>sneakyThrow(this.exception);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeSerializable(this.exception);
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow(final Throwable throwable) throws T {
		throw (T) throwable;
	}

}
