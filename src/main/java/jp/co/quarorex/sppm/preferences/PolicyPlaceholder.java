package jp.co.quarorex.sppm.preferences;

/**
 * メンバーを持たないプレースホルダ
 */
class PolicyPlaceholder {
	
}
