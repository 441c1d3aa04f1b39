/*
 * No-op restrictor: it reports every package as restricted and every change as successful without
 * acting, and never reports a package as eliminated.
 */
package jp.co.quarorex.sppm.app_control;

/**
 * 常に制限済み・制限成功として扱う処理クラス。
 */
public class PermissiveRestrictionChecker implements PackageRestrictor {
	/**
	 * 常にtrueを返す
	 */
	@Override
	public boolean isRestricted(String packageName) {
		return true;
	}

	/**
	 * 常時制限に成功したものとして扱う
	 */
	@Override
	public boolean setRestricted(String packageName, boolean isOn) {
		return true;
	}

	/**
	 * 常にfalseを返す
	 */
	@Override
	public boolean isEliminated(String packageName) {
		return false;
	}

}
