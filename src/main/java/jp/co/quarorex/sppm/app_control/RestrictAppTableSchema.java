package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;

/**
 * RestrictAppテーブルのスキーマ定義
 */
public interface RestrictAppTableSchema {
	/**
	 * 名前の取得
	 * @return 名前
	 */
	String getTableName();

	/**
	 * 指定IDに対応するContentValuesを返す
	 * @param policyId ID
	 * @return 登録内容
	 */
	ContentValues toContentValues(long policyId);
}
