package jp.co.quarorex.sppm.app_control;

import android.net.Uri;

/**
 * アプリケーションのアンインストールを無効とするパッケージのマスター情報を保持するクラス。
 */
public class UninstallBlockedPackageList extends RestrictAppList {

	/**
	 * コンストラクタ。
	 */
	public UninstallBlockedPackageList() {
		super();
	}

	/**
	 * コンストラクタ。
	 * @param packageNames パッケージ名
	 */
	UninstallBlockedPackageList(String... packageNames) {
		super(packageNames);
	}

	/**
	 * 対象パッケージを呼び出し元のリストに追加する。<br>
	 * @param packageName 追加対象パッケージ名
	 * @return 処理成功ならtrue、パッケージ名データが追加できなければfalse
	 */
	@Override
	public boolean addPackage(final String packageName) {
		// Each name is wrapped in a PackageRecord, and the result of add is returned as is.
		PackageRecord record = new PackageRecord(packageName);
		return add(record);
	}

	/**
	 * 保持するコンテントURIを返す。<br>
	 * アンインストール無効のパッケージ一覧の場合、{@code RestrictAppUris.uninstallBlockedPackagesUri}が返される。
	 * @return 当リストにて保持するコンテントURI
	 */
	@Override
	public Uri getContentUri() {
		// Content URI for this list, returned together with the table name below.
		return RestrictAppUris.uninstallBlockedPackagesUri;
	}

	/**
	 * 保持するURIにおける、テーブル名を返す。
	 * @return アンインストール無効のパッケージ一覧のテーブル名
	 */
	@Override
	public String getTableName() {
		// Table name for the uninstall-blocked list.
		return "uninstall_blocked_packages";
	}
}
