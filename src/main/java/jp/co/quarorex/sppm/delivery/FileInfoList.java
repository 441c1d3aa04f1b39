/*
 * Holds delivery and installation records, builds them from a multipart file request, and offers
 * lookups over them. parseFileList reads numbered fields such as fnum01, fname01 and fpath01 and
 * creates an InstallationInfo or a DeliveryFileInfo for each entry. The contains and filter
 * methods scan the list in order.
 */
package jp.co.quarorex.sppm.delivery;

import java.util.ArrayList;

import jp.co.quarorex.sppm.connect.MultipartFormData;

/**
 * 配信ファイル要求レコードのリストクラス
 */
public class FileInfoList extends ArrayList<DeliveryRecord> {
	
	/** ファイル番号 */
	private static final String REQUEST_NUMBER	= "fnum";
	/** 　ファイル名 */
	private static final String REQUEST_NAME	= "fname";
	/** ファイルパラメータ */
	private static final String REQUEST_PARAM	= "fparam";
	/** ファイルメモリ */
	private static final String REQUEST_MEMORY	= "fmemory";
	/** ファイルパス */
	private static final String REQUEST_PATH	= "fpath";
	/** ファイルサイズ */
	private static final String REQUEST_SIZE	= "fsize";
	/**	ファイルハッシュ */
	private static final String REQUEST_HASH	= "fhash";
	/** ファイル取得先ホストアドレス */
	private static final String REQUEST_HOST	= "fhost";
	
	/**
	 * ファイル要求からファイル情報のリストを取得する。
	 * 
	 * @param form 電文
	 * @return ファイル情報のリスト
	 */
	public static FileInfoList parseFileList(MultipartFormData form) {
		FileInfoList files = new FileInfoList();
		// Entries are read from 01 to 20 and stop at the first missing number. With fnum01, fnum02
		// and fnum04 present, only two records are returned, and a 21st entry is never read.
		for (int number = 1; number <= 20; ++number) {
			String key = REQUEST_NUMBER + String.format("%02d", number);
			if (! form.containsKey(key)) {
				break;
			}
			
			String fileNumber = String.format("%02d", number);
			String id = form.get(REQUEST_NUMBER + fileNumber);
			if (id == null) {
				break;
			}
			
			DeliveryRecord info;
			if (id.startsWith("cabexe") || id.equals("sppmupdata")) {
				// 更新実行ファイル/sppmupdataの場合はインストールの対象
				info = toInstallationInfo(form, fileNumber);
			} else {
				info = toFileInfo(form, fileNumber);
			}
			
			files.add(info);
		}
		
		return files;
	}
	
	private static DeliveryFileInfo toFileInfo(MultipartFormData form, String serial) {
		DeliveryFileInfo file = new DeliveryFileInfo();
		// type -1 and not_download are the same defaults that DeliveryFileInfo uses for a missing
		// _id and an unknown state.
		file.type = -1;
		file.key = form.get(REQUEST_NUMBER + serial);
		file.target = form.get(REQUEST_NAME + serial);
		// A missing or non-numeric fparam or fmemory makes Integer.valueOf throw
		// NumberFormatException, which aborts the whole parse.
		file.param = Integer.valueOf(form.get(REQUEST_PARAM + serial));
		file.memory = Integer.valueOf(form.get(REQUEST_MEMORY + serial));
		file.sourceUrl = form.get(REQUEST_PATH + serial);
		file.hash = form.get(REQUEST_SIZE + serial);
		file.recipeId = form.get(REQUEST_HASH + serial);
		file.state = DownloadState.not_download;
		file.status = form.get(REQUEST_HOST + serial);
		return file;
	}
	
	private static InstallationInfo toInstallationInfo(MultipartFormData form, String serial) {
		InstallationInfo file = new InstallationInfo();
		file.type = -1;
		file.key = form.get(REQUEST_NUMBER + serial);
		file.target = form.get(REQUEST_NAME + serial);
		file.sourceUrl = form.get(REQUEST_PATH + serial);
		file.hash = form.get(REQUEST_SIZE + serial);
		file.recipeId = form.get(REQUEST_HASH + serial);
		file.state = InstallState.not_download;
		file.status = form.get(REQUEST_HOST + serial);
		return file;
	}
	
	/**
	 * 指定したファイルが含まれているかを返す。
	 * 
	 * @param file ファイル
	 * @return 含まれている場合はtrueを返す
	 */
	public boolean containsFile(DeliveryRecord file) {
		for (DeliveryRecord info : this) {
			// Matching uses each record's sameAs, not equals.
			if (info.sameAs(file)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 指定番号のファイルが含まれているかを返す。
	 * 
	 * @param number ファイル番号
	 * @return 含まれている場合はtrueを返す
	 */
	public boolean containsNumber(final String number) {
		return containsNumberBy(number, StringMatchMode.equals);
	}
	
	/**
	 * 指定番号のファイルが含まれているかを返す。
	 * 
	 * @param number ファイル番号
	 * @param mode 比較方法
	 * @return 含まれている場合はtrueを返す
	 */
	public boolean containsNumberBy(final String number, StringMatchMode mode) {
		for (DeliveryRecord info : this) {
			// Records with a null key never match, so mode.matches receives only non-null keys.
			if (info.key != null && mode.matches(info.key, number)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 配信ファイルリストを、指定したクラスのレコードでフィルタしたリストを取得する。
	 * 即ち、元のリストのコピーが返される。
	 * 
	 * @param fileClass クラス
	 * @return フィルタしたリスト
	 */
	public FileInfoList filterByClass(Class<?> fileClass) {
		FileInfoList filtered = new FileInfoList();
		for (DeliveryRecord file : this) {
			// Only exact class matches are kept, so subclasses of fileClass are excluded. The
			// result is a new list holding the same record objects, so a change to a record shows
			// in both lists.
			if (file.getClass().equals(fileClass)) {
				filtered.add(file);
			}
		}
		return filtered;
	}

}
