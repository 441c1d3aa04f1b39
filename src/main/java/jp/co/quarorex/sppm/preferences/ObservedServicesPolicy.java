/*
 * Keeps a list of service package names under the observed_services key. addObservedService and
 * removeObservedService read the whole list, change it and write it back. applyBundle replaces the
 * list from a bundle's string ArrayList and commits.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * 監視対象のサービス
 */
public class ObservedServicesPolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public ObservedServicesPolicy(Context context) {
		super(context, PreferenceInfoType.service_observe_info, true);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		for (String key : bundle.keySet()) {
			if ("observed_services".equals(key)) {
				setObservedServices(bundle.getStringArrayList(key));
			}
		}
		commit2();
	}

	/**
	 * 監視対象としてサービスを追加
	 * @param pkgName サービスのパッケージ名
	 */
	public void addObservedService(final String pkgName) {
		List<String> observed = getObservedServices();
		// Adding is skipped when the name is already present, so this path never adds a duplicate.
		// Like removal, it does not call commit2 itself.
		if (!observed.contains(pkgName)) {
			observed.add(pkgName);
			setObservedServices(observed);
		}
	}

	/**
	 * 監視対象のサービス一覧を取得
	 * @return サービスのパッケージ名のリスト
	 */
	public List<String> getObservedServices() {
		return getStringList("observed_services");
	}

	/**
	 * 監視対象のサービス一覧を設定
	 * @param pkgNameList サービスのパッケージ名
	 */
	public void setObservedServices(final List<String> pkgNameList) {
		saveStringList("observed_services", pkgNameList);
	}

	/**
	 * 監視対象のサービスを削除
	 * @param pkgName サービスのパッケージ名
	 */
	public void removeObservedService(final String pkgName) {
		List<String> observed = getObservedServices();
		if (observed.contains(pkgName)) {
			observed.remove(pkgName);
			setObservedServices(observed);
		}
	}
}
