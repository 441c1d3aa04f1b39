package jp.co.quarorex.sppm.delivery;

import java.io.File;

/**
 * ファイル更新時のアクション対象
 */
public class FileTarget {
	
	/** ファイル */
	private File file;
	
	/** 一時ファイルか */
	private boolean temporary;

	/**
	 * コンストラクタ
	 * 
	 * @param file ファイル
	 */
	public FileTarget(File file) {
		// A target made this way is never temporary.
		this(file, false);
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param file ファイル
	 * @param temp 一時ファイルか
	 */
	public FileTarget(File file, boolean temp) {
		// Both values are fixed here, as the class has no setters. A null file is accepted as is.
		this.file = file;
		this.temporary = temp;
	}
	
	/**
	 * ファイルを取得する
	 * 
	 * @return ファイル
	 */
	public File getFile() {
		return file;
	}
	
	/**
	 * ファイルが一時ファイルかを返す
	 * 
	 * @return 一時ファイルか
	 */
	public boolean isTemporary() {
		return temporary;
	}

}
