/*
 * Represents one delivered file as a deliveryfile row and decides where its bytes live on the
 * device. Records come from a database Cursor or from FileInfoList.parseFileList, and toValues
 * writes them back, so the field-to-column mapping must stay identical in both. openInput,
 * openOutput and getFile share one storage choice. On API 29 and later, every file except
 * sppmurlctrl.lst uses app-specific external storage; otherwise files go to internal storage or
 * the shared external root. Every external path passes through inside before use.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 配信ファイルを表す情報クラス
 */
public final class DeliveryFileInfo extends DeliveryRecord {

	/** ファイルパラメータ */
	public int param;
	/** ファイルメモリ */
	public int memory;
	/** ファイル状態 */
	public DownloadState state;

	/**
	 * コンストラクタ
	 */
	DeliveryFileInfo() {
		// -1 matches the default that the Cursor constructor uses when _id is absent.
		this.type = -1;
	}

	/**
	 * コンストラクタ
	 *
	 * @param cursor DB検索結果
	 */
	DeliveryFileInfo(Cursor cursor) {
		// Each field is read by column name, with a default for a missing value. The mapping as it
		// stands: hash holds the size column, recipeId the hash column, sourceUrl the path, status
		// the host, and size the downloaded size.
		this.type		= getIntColumn(cursor, DeliveryFileColumns._ID, -1);
		this.key			= getStringColumn(cursor, DeliveryFileColumns.NUMBER, "");
		this.param		= getIntColumn(cursor, DeliveryFileColumns.PARAM, 0);
		this.memory		= getIntColumn(cursor, DeliveryFileColumns.MEMORY, 0);
		this.target			= getStringColumn(cursor, DeliveryFileColumns.NAME, "");
		this.hash			= getStringColumn(cursor, DeliveryFileColumns.SIZE, "-1");
		this.recipeId			= getStringColumn(cursor, DeliveryFileColumns.HASH, "");
		this.sourceUrl			= getStringColumn(cursor, DeliveryFileColumns.PATH, "");
		this.state		= parseState(cursor);
		this.status		= getStringColumn(cursor, DeliveryFileColumns.HOST, "");
		this.size = getLongColumn(cursor, DeliveryFileColumns.DOWNLOADED_SIZE, 0);
	}
	
	/**
	 * カーソルからファイル状態を取得する
	 * 
	 * @param cursor DB検索結果
	 * @return ファイル状態
	 */
	private DownloadState parseState(Cursor cursor) {
		// An empty or missing state, or text that is not an exact DownloadState constant name,
		// becomes not_download instead of throwing.
		String value = getStringColumn(cursor, DeliveryFileColumns.STATE, "");
		if (TextUtils.isEmpty(value)) {
			return DownloadState.not_download;
		}
		
		DownloadState state;
		try {
			state = DownloadState.valueOf(value);
		} catch (Exception e) {
			state = DownloadState.not_download;
		}
		return state;
	}
	
	/**
	 * 指定した名前のファイルを内部ストレージに保存するか。
	 * 
	 * @param name ファイル名
	 * @return 内部ストレージに保存するか
	 */
	private boolean usesInternalStorage(final String name) {
		// Records not flagged as failed (memory != 1) always use internal storage; failed ones do
		// so only for the three listed names. The name includes any ".part" suffix, so a failed
		// record's sppmcallctrl.lst.part does not match and goes to external storage.
		return ! isFailed()
				|| name.equals("sppmcallctrl.lst")
				|| name.equals("sppmwifictrl.lst")
				|| name.equals("sppmurlctrl.lst")
				;
	}
	
	/**
	 * 指定したファイルが基準ディレクトリ配下にあることを確認する。
	 * 
	 * @param base 基準ディレクトリ
	 * @param file ファイル
	 * @return ファイル
	 */
	private static File inside(File base, File file) {
		try {
			// Both paths are canonicalised, which resolves "..", "." and symbolic links, before
			// the prefix test. With base /sdcard and sourceUrl "../etc", the file resolves to /etc
			// and IllegalArgumentException is thrown. The separator is appended so that /sdcard2/x
			// does not pass as inside /sdcard.
			String root = (base != null ? base : new File("")).getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = root.endsWith(File.separator) ? root : root + File.separator;
			if (path.equals(root) || path.startsWith(prefix)) {
				return file;
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(file.getPath(), e);
		}
		throw new IllegalArgumentException(file.getPath());
	}
	
	@Override
	ContentValues toValues() {
		ContentValues values = new ContentValues();
		if (key != null) {
			values.put(DeliveryFileColumns.NUMBER, key);
		}
		if (target != null) {
			values.put(DeliveryFileColumns.NAME, target);
		}
		if (hash != null) {
			values.put(DeliveryFileColumns.SIZE, hash);
		}
		if (recipeId != null) {
			values.put(DeliveryFileColumns.HASH, recipeId);
		}
		if (sourceUrl != null) {
			values.put(DeliveryFileColumns.PATH, sourceUrl);
		}
		values.put(DeliveryFileColumns.PARAM, param);
		values.put(DeliveryFileColumns.MEMORY, memory);
		if (state != null) {
			values.put(DeliveryFileColumns.STATE, state.toString());
		}
		if (status != null) {
			values.put(DeliveryFileColumns.HOST, status);
		}
		values.put(DeliveryFileColumns.DOWNLOADED_SIZE, size);
		return values;
	}
	
	@Override
	public boolean isReady() {
		// Relies on DownloadState declaration order: downloaded and every constant declared after
		// it count as ready.
		return this.state.compareTo(DownloadState.downloaded) >= 0;
	}
	
	@Override
	public boolean isDone() {
		return this.param == 1;
	}
	
	@Override
	public boolean isFailed() {
		return this.memory == 1;
	}
	
	@Override
	public FileInputStream openInput(Context context, boolean temporary) throws FileNotFoundException {
		String name = this.target + (temporary ? ".part" : "");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				&& ! this.target.equals("sppmurlctrl.lst")) {
			return new FileInputStream(getFile(context, temporary));
		} else if (usesInternalStorage(name)) {
			return context.openFileInput(name);
		} else {
			File base = Environment.getExternalStorageDirectory();
			if (TextUtils.isEmpty(this.sourceUrl)) {
				return new FileInputStream(inside(base, new File(base, name)));
			}
			
			File dir = inside(base, new File(base, this.sourceUrl));
			return new FileInputStream(inside(base, new File(dir, name)));
		}
	}
	
	@Override
	public FileOutputStream openOutput(Context context, boolean temporary) throws FileNotFoundException {
		String name = this.target + (temporary ? ".part" : "");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				&& ! this.target.equals("sppmurlctrl.lst")) {
			// The second argument is append mode, so a temporary write continues an existing .part
			// file while a final write truncates. MODE_APPEND does the same below.
			return new FileOutputStream(getFile(context, temporary), temporary);
		} else if (usesInternalStorage(name)) {
			int mode = Context.MODE_PRIVATE
					| (temporary ? Context.MODE_APPEND : 0);
			return context.openFileOutput(name, mode);
		} else {
			File base = Environment.getExternalStorageDirectory();
			if (TextUtils.isEmpty(this.sourceUrl)) {
				return new FileOutputStream(inside(base, new File(base, name)), temporary);
			}
			
			File dir = inside(base, new File(base, this.sourceUrl));
			File file = inside(base, new File(dir, name));
			// The directory is created only after inside has accepted it. A failed mkdirs shows up
			// as FileNotFoundException from the stream constructor.
			if (! dir.exists()) {
				dir.mkdirs();
			}
			return new FileOutputStream(file, temporary);
		}
	}
	
	@Override
	public File getFile(Context context, boolean temporary) {
		String name = this.target + (temporary ? ".part" : "");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				&& ! this.target.equals("sppmurlctrl.lst")) {
			File base = context.getExternalFilesDir(null);
			if (TextUtils.isEmpty(sourceUrl)) {
				return inside(base, new File(base, name));
			}
			
			File dir = inside(base, new File(base, sourceUrl));
			File file = inside(base, new File(dir, name));
			if (! dir.exists()) {
				dir.mkdirs();
			}
			return file;
		} else if (usesInternalStorage(name)) {
			File dir = context.getFilesDir();
			return inside(dir, new File(dir, name));
		} else {
			File base = Environment.getExternalStorageDirectory();
			if (TextUtils.isEmpty(this.sourceUrl)) {
				return inside(base, new File(base, name));
			}
			
			File dir = inside(base, new File(base, this.sourceUrl));
			return inside(base, new File(dir, name));
		}
	}

}
