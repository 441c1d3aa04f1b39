/*
 * One package name that serves as an allow or deny entry under a policy. It is saved as a
 * policy_id and package row. Equality and hashing use only the package name, so list contains and
 * duplicate checks compare names.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;

/**
 * 許可・不許可に関するアプリケーションポリシーのエントリ。
 */
public class PackagePolicyEntry implements RestrictAppTableSchema {
	/**
	 * パッケージ名。
	 */
	private final String packageName;
	/**
	 * コンストラクタ。
	 */
	public PackagePolicyEntry(String predicate) {
		packageName = predicate;
	}
	/**
	 * パッケージ名を取得する。
	 * @return パッケージ名
	 */
	@Override
	public String getTableName() {
		// Returns the package name, despite the method's name.
		return packageName;
	}
	/**
	 * DBへ保存する際のパラメータ変換。
	 * @param policyId ポリシーID
	 * @return ContentValues
	 */
	@Override
	public ContentValues toContentValues(long policyId) {
		ContentValues ret = new ContentValues();
		ret.put("policy_id", Long.valueOf(policyId));
		ret.put("package", packageName);
		return ret;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		// Requires the exact class, so an instance of a subclass is never equal to a
		// PackagePolicyEntry.
		if (PackagePolicyEntry.class != other.getClass())
			return false;
		PackagePolicyEntry that = (PackagePolicyEntry) other;

		if (!packageName.equals(that.packageName)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return packageName.hashCode();
	}
}
