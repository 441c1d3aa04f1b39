/*
 * Names the deliveryfile table and its columns for the SQL in DeliveryDbHelper and for the Cursor
 * and ContentValues mapping in DeliveryFileInfo, and checks that a given column list covers the
 * current schema. _ID comes from BaseColumns. Changing a constant renames the column only in newly
 * created databases; existing ones keep the old name, so an upgrade step is needed alongside the
 * change.
 */
package jp.co.quarorex.sppm.delivery;

import android.provider.BaseColumns;

import java.util.List;

/**
 * データベースファイルテーブル情報クラス
 */
class DeliveryFileColumns implements BaseColumns {

	/** テーブル名 */
	public static final String TABLE_NAME			= "deliveryfile";

	/** ファイル番号用カラム名 */
	public static final String NUMBER 				= "number";
	/** ファイル名用カラム名 */
	public static final String NAME 				= "name";
	/** パラメータ用カラム名 */
	public static final String PARAM				= "param";
	/** メモリ用カラム名 */
	public static final String MEMORY				= "memory";
	/** ファイルパス用カラム名 */
	public static final String PATH					= "path";
	/** ファイルサイズ用カラム名 */
	public static final String SIZE					= "size";
	/** ファイルハッシュ値用カラム名 */
	public static final String HASH					= "hash";
	/** ファイル状態用カラム名 */
	public static final String STATE				= "state";
	/** ファイルの配布元サーバ用カラム名 */
	public static final String HOST					= "host";

	/** パスコード用カラム名(バージョンアップ時に必要) */
	public static final String PASS_DUMMY		 	= "pass";
	/** ダウンロード済みサイズ用カラム名 */
	public static final String DOWNLOADED_SIZE 		= "downloaded_size";
	
	/**
	 * テーブル内の各カラムが存在するかをチェックする。
	 * カラムが1つでも存在しない場合、例外が発行される。
	 *
	 * @param columns カラムリスト
	 * @throws TargetNotFoundException テーブル内にカラムが存在しない場合
	 */
	static void checkColumns(List<String> columns) throws TargetNotFoundException {
		// Columns are checked in declaration order and the first missing one is reported, so a
		// list lacking both number and hash raises TargetNotFoundException naming number.
		// PASS_DUMMY is not checked, because the version 9 table has no pass column. contains
		// compares with exact, case-sensitive equality, and a null list throws
		// NullPointerException.
		if (! columns.contains(DeliveryFileColumns._ID)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns._ID);
		}
		if (! columns.contains(DeliveryFileColumns.NUMBER)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.NUMBER);
		}
		if (! columns.contains(DeliveryFileColumns.NAME)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.NAME);
		}
		if (! columns.contains(DeliveryFileColumns.PARAM)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.PARAM);
		}
		if (! columns.contains(DeliveryFileColumns.MEMORY)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.MEMORY);
		}
		if (! columns.contains(DeliveryFileColumns.PATH)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.PATH);
		}
		if (! columns.contains(DeliveryFileColumns.SIZE)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.SIZE);
		}
		if (! columns.contains(DeliveryFileColumns.HASH)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.HASH);
		}
		if (! columns.contains(DeliveryFileColumns.STATE)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.STATE);
		}
		if (! columns.contains(DeliveryFileColumns.HOST)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.HOST);
		}
		if (! columns.contains(DeliveryFileColumns.DOWNLOADED_SIZE)) {
			throw new TargetNotFoundException(DeliveryFileColumns.TABLE_NAME, DeliveryFileColumns.DOWNLOADED_SIZE);
		}
	}

}
