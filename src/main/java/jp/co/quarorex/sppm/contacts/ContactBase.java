package jp.co.quarorex.sppm.contacts;

/**
 * Base class for all data row fields.
 */
public abstract class ContactBase {
	final long id;

	protected  ContactBase(long id) {
		this.id = id;
	}

	/**
	 * Null becomes ""; any other value is returned unchanged.
	 */
	public String orEmpty(String str) {
		return str != null ? str : "";
	}

}
