/*
 * Names the recipefile table and its columns for the SQL in DeliveryDbHelper, and checks that a
 * column list covers all of them. _ID comes from BaseColumns. The interval and schedule columns
 * were added by upgrade steps, so renaming a constant also needs a migration.
 */
package jp.co.quarorex.sppm.delivery;

import android.provider.BaseColumns;

import java.util.List;

/**
 * データベースレシピファイルテーブル情報クラス
 */
class RecipeFileColumns implements BaseColumns {

	/** テーブル名 */
	public static final String NAME					= "recipefile";

	/** 制限名用カラム名 */
	public static final String POLICY_NAME 			= "policyname";
	/** 配信開始電文用カラム名 */
	public static final String START_MESSAGE 		= "startmsg";

	/** 配信完了電文用カラム名 */
	public static final String END_MESSAGE 			= "endmsg";
	
	/** 配信開始電文送信間隔 */
	public static final String START_MESSAGE_INTERVAL = "startmsg_interval";
	/** 配布完了電文送信間隔 */
	public static final String INSTALL_MESSAGE_INTERVAL = "installmsg_interval";
	
	/** 指定日時配信スケジュール */
	public static final String SCHEDULE = "schedule";

	/**
	 * テーブル内の各カラムが存在するかをチェックする。
	 * カラムが1つでも存在しない場合、例外が発行される。
	 *
	 * @param columns カラムリスト
	 * @throws TargetNotFoundException テーブル内にカラムが存在しない場合
	 */
	static void checkColumns(List<String> columns) throws TargetNotFoundException {
		// Checks run in a fixed order and stop at the first missing column, which
		// TargetNotFoundException reports with the table name. With only _id and policyname
		// present, startmsg is reported.
		if (! columns.contains(RecipeFileColumns._ID)) {
			throw new TargetNotFoundException(RecipeFileColumns.NAME, RecipeFileColumns._ID);
		}
		if (! columns.contains(RecipeFileColumns.POLICY_NAME)) {
			throw new TargetNotFoundException(RecipeFileColumns.NAME, RecipeFileColumns.POLICY_NAME);
		}
		if (! columns.contains(RecipeFileColumns.START_MESSAGE)) {
			throw new TargetNotFoundException(RecipeFileColumns.NAME, RecipeFileColumns.START_MESSAGE);
		}
		if (! columns.contains(RecipeFileColumns.START_MESSAGE_INTERVAL)) {
			throw new TargetNotFoundException(RecipeFileColumns.NAME,
					RecipeFileColumns.START_MESSAGE_INTERVAL);
		}
		if (! columns.contains(RecipeFileColumns.END_MESSAGE)) {
			throw new TargetNotFoundException(RecipeFileColumns.NAME, RecipeFileColumns.END_MESSAGE);
		}
		if (! columns.contains(RecipeFileColumns.INSTALL_MESSAGE_INTERVAL)) {
			throw new TargetNotFoundException(RecipeFileColumns.NAME,
					RecipeFileColumns.INSTALL_MESSAGE_INTERVAL);
		}
		if (! columns.contains(RecipeFileColumns.SCHEDULE)) {
			throw new TargetNotFoundException(RecipeFileColumns.NAME,
					RecipeFileColumns.SCHEDULE);
		}
	}

}
