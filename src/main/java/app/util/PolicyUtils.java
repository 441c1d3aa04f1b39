/*
 * Parses server responses and applies the app-restriction policy. The parse helpers cut a value
 * out of response text, either after key= up to the next &, or after a name="..." field up to a --
 * boundary or a newline, and return an empty string when the key is absent. getAllowedPackages
 * turns the stored policy with id 1 into a list of package names. verifyAndApplyPolicy checks a
 * received home policy against an MD5 hash before inserting it into that record or merging it
 * there.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.PolicyType;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.connect.MultipartFormData;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.linkage.LinkagePackages;

public class PolicyUtils {
	/**
	  * リストに記載されているパッケージかどうかの判断
	  * @param context
	  * @param packageName
	  * @param className
	  * @return true=リストに記載されている（リストが空の場合もtrue）
	  */
	public static boolean isListed(Context context, String packageName, String className) {
		// Each line of the text is "package" or "package,class"; lines are split on \n here, and
		// any \r is removed later.
		String checkList = PolicyUtils2.readWifiCtrl(context);

		ArrayList<String> listArrays = new ArrayList<String>();
		int start = 0;
		int end = 0;


		while (end >= 0)
		{
		    end = checkList.indexOf("\n", start);
		    // After the last \n the remainder is added only if it is non-empty, so "a\n" yields
		    // just [a] and an empty text yields an empty list.
		    if (end < 0)
		    {
			    if (start >= 0 && start < checkList.length())
			    {
			    	listArrays.add(checkList.substring(start, checkList.length()));
			    }
		    }
		    else
		    {
		        /* 区切りが見つかった場合は、区切り文字内をリストに追加 */
		    	listArrays.add(checkList.substring(start, end));
		    }

		    /* 探索場所の更新 */
		    start = end + 1;
		}

		final boolean NOT_FOUND = false;
		final boolean FOUND = true;
		boolean result = NOT_FOUND; /* 役割依存のパッケージとクラス名がリストに記載されているか否かの検査 */

		// An empty list means no restriction, so every package counts as listed.
		if (listArrays.size() <= 0) {
			result = true;
		} else {
			Iterator<String> iterator = listArrays.iterator();
			while (iterator.hasNext()) {
				String listValue = iterator.next();
				String pkgDepend = null;
				String clsDepend = null;
				int idx = listValue.indexOf(",");
				// With no comma, or a comma at index 0, the whole line is taken as the package and
				// the class is empty.
				if (idx <= 0) {
					pkgDepend = listValue.substring(0, listValue.length());
					clsDepend = "";
				} else {
					pkgDepend =
						listValue.substring(0, idx);
					clsDepend =
						listValue.substring(idx + 1);
				}
				/* 改行コードの除去 */
				pkgDepend = pkgDepend.replace("\r", "");
				clsDepend = clsDepend.replace("\r", "");
				if (!(packageName.equalsIgnoreCase(pkgDepend))) {
					continue;
				}
				// An empty class entry matches any class of that package; otherwise the class must
				// match ignoring case, and a null className never matches. For example,
				// "com.a,Main" matches (com.a, main) but not (com.a, null).
				if ((clsDepend.equalsIgnoreCase(""))
						|| (className != null &&
						clsDepend.equalsIgnoreCase(className))) {
					result = FOUND;
					break;
				}
			}
		}
		return result;
	}

	/**
	  * 結果コードを示すコードかどうかの判断
	  * @param code
	  * @return 0〜3=結果コード 4=NGまたは不明なコード 5=結果コードなし
	  */
	public static int parseResultCode(String code) {
		String subCode;
		int startIdx;
		int subStartIdx;
		int subEndIdx;
		final int MAX_CODE_LENGTH = 7;

		// "result=" is 7 characters long, hence MAX_CODE_LENGTH. Only a match after index 0
		// counts, so text that starts with "result=" goes to the NG check instead. For example,
		// "x&result=2&y" gives "2&y", which is cut to "2" and returns 2, while "x&result=12"
		// returns 4.
		startIdx = code.indexOf("result=");
		if (startIdx > 0) {
			subStartIdx = startIdx + MAX_CODE_LENGTH;
			subCode = code.substring(subStartIdx);
			/* 終了文字列とされる&が存在すれば確定 */
			subEndIdx = subCode.indexOf("&");
			// An & at index 0 (an empty value) leaves the rest uncut; that text never equals a
			// single digit, so the method returns 4.
			if (subEndIdx > 0) {
				subCode = subCode.substring(0, subEndIdx);
			}
			/* result以降を判定 */
			if (subCode.equals("0")) {
				return 0;
			} else if (subCode.equals("1")) {
				return 1;
			} else if (subCode.equals("2")) {
				return 2;
			} else if (subCode.equals("3")) {
				return 3;
			} else {
				return 4;
			}
		} else if (code.contains("NG")) {
			return 4;
		}
		return 5;
	}

	/**
	  * CRLFを復旧
	  * @param str
	  * @return 復旧文字列
	  */
	public static String restoreCrlf(String str) {
		// Null or empty input yields null, not an empty string.
		if(TextUtils.isEmpty(str)) return null;

		String restored = str.replaceAll("<CRLF>","\r\n");
		return restored;
	}

	/**
	 * postURLからHomePolicyの値をparseして取り出す
	 * @param rec
	 */
	private static String getHomePolicy(PostRec rec) {
		if(rec == null) return null;

		HashMap<String, String> dataGroupMap =
				MultipartFormData.parse(rec.getPostUrl());

		if(dataGroupMap == null) return null;

		String homePolicy = dataGroupMap.get("homepolicy");

		return homePolicy;
	}

	/**
	  * 許可済みのパッケージを取得する.
	  *
	  * @return 許可済みのパッケージのリスト
	  */
	public static List getAllowedPackages(Context context)
	{
		List allowPackages = new ArrayList();

		final PackageManagerWrapper packageManagerWrapper = new PackageManagerWrapper(context);
		PolicyRepository policyRepository = new PolicyRepository(context);

		/* ポリシーの読み込み */
		RestrictAppPolicy restrictAppPolicy = policyRepository.loadPolicy(1L);
		// Only the policy stored under id 1 is used; without it the method returns every package
		// name directly and skips the self and linkage additions below.
		if ((restrictAppPolicy != null) && (restrictAppPolicy.getId() == 1L)) {
			Set<String> setSPPMPackages = new java.util.HashSet<String>(restrictAppPolicy.getPackages().getPackageNames());

			/* com.google.android.finsky が含まれていれば com.android.vending も対象にする */
			if (setSPPMPackages.contains("com.google.android.finsky")) {
				setSPPMPackages.add("com.android.vending");
			}

			// Whitelist: launchable packages minus the excluded ones, with the policy's packages
			// then added. Blacklist: all package names except those in the policy.
			if (restrictAppPolicy.getType().equals(PolicyType.WHITELIST)) {
				/* ホワイトリスト方式 */
				allowPackages.addAll(PolicyUtils2.getLaunchablePackages(packageManagerWrapper));
				/* WHITELISTモードでの除外用パッケージの削除 */
				allowPackages.removeAll(PolicyUtils2.getExcludedPackages(context));
				allowPackages.addAll(setSPPMPackages);
			} else {
				/* ブラックリスト方式 */
				List allSPPMPackages = PolicyUtils2.getPackageNames(packageManagerWrapper);
				for (int i = 0, m = allSPPMPackages.size(); i < m; i++) {
					if (setSPPMPackages.contains((String) allSPPMPackages.get(i))) {
						continue;
					}
					allowPackages.add((String) allSPPMPackages.get(i));
				}
			}
		} else {
			/* ポリシーが無い場合は全パッケージを返す */
			return PolicyUtils2.getPackageNames(packageManagerWrapper);
		}

		/* アプリ自身のパッケージ名を含めていなければ追加 */
		final String selfPkgName = context.getPackageName();
		// Once a policy exists, the app's own package is always allowed, even in blacklist mode
		// when the policy lists it.
		if (!(allowPackages.contains(selfPkgName))) {
			allowPackages.add(selfPkgName);
		}

		/* 従属パッケージの追加 */
		for (String s: LinkagePackages.getWatchedPackages()) {
			if (allowPackages.contains(s)) {
				continue;
			}
			allowPackages.add(s);
		}
		return allowPackages;
	}

	  /**
	  * ajaxからエラーメッセージを組み立てる（stringの体裁に応じて変換）
	  * @param context
	  * @param sErrorText
	  * @return  エラーメッセージ
	  */
	  public static String buildErrorMessage(Context context, String sErrorText) {
		String sErrCode = parseErrorCode(sErrorText);
		String sMessage;
		String sErrText;

		sErrText = parseErrorText(sErrorText);

		// Case 1, no message text: an empty response falls back to a fixed string resource, and
		// any other response is shown as received.
		if (sErrText.equals("")) {
			/* 1,エラーメッセージが無い場合 */
			if (sErrorText.equals("")) {
				/* 応答が空の場合は既定のエラーメッセージ */
				sMessage = context.getString(2131755143);
			} else {
				int resId = context.getResources().getIdentifier(sErrText,
					"string", context.getPackageName());

				if (resId != 0) {
					context.getString(resId);
				}
				sMessage = sErrorText;
			}
		} else if (!(sErrCode.equals(""))) {
			/* 2,エラーコードがある場合 */
			int resId = context.getResources().getIdentifier(sErrText,
				"string", context.getPackageName());

			// Case 2: the message text is looked up as a string resource name. For example, text
			// "err_net" with code "E01" gives the localized string plus "(E01)", or "err_net(E01)"
			// when no such resource exists and getIdentifier returns 0.
			if (resId != 0) {
				sMessage = context.getString(resId) + "(" + sErrCode +")";
			} else {
				sMessage = sErrText + "(" + sErrCode + ")";
			}
		} else {
			/* 3,サーバーのメッセージをそのまま表示 */
			sMessage = sErrText;
		}
		return sMessage;
	}

	/**
	  * ajaxからエラーメッセージを取得
	  * @param sErrorText
	  * @return  エラー文言
	  */
	public static String parseErrorText(String sErrorText) {
		String sErrorKey = "name=\"errmsg\"";
		String sTemp;
		String sError;
		int idx;
		int e_idx;
		final int MAX_KEY_LENGTH = sErrorKey.length();
		final int MAX_SEP_LENGTH = 2;

		// The value starts two characters after the key, skipping a separator such as \r\n, and
		// ends at the next --, after which it is trimmed. For example, name="errmsg"\r\nBad
		// input\r\n--b gives "Bad input".
		idx = sErrorText.indexOf(sErrorKey);
		if (idx >= 0) {
			sTemp = sErrorText.substring(idx + MAX_KEY_LENGTH + MAX_SEP_LENGTH);
		} else {
			sTemp = "";
		}

		e_idx = sTemp.indexOf("--");
		if (e_idx >= 0) {
			sError = sTemp.substring(0, e_idx).trim();
		} else {
			sError = sTemp;
		}
		return sError;
	}

	 /**
	  * 括弧内からコードを取り出す
	  * @param sInput
	  */
	 public static String extractParenthesized( String sInput) {
		int s;
		int e;
		String sTemp;
		String sResult;

		// "("より右を捜索
		s = sInput.indexOf("(");
		// For example, "Failed(E12) again" gives "E12"; with no "(" the result is empty, and with
		// no ")" it is everything after "(".
		if (s >= 0) {
			sTemp = sInput.substring(s+1);
		} else {
			sTemp = "";
		}

		// ")"より左を捜索
		e = sTemp.indexOf(")");
		if (e >= 0) {
			sResult = sTemp.substring(0,e);
		} else {
			sResult = sTemp;
		}

		return sResult;
	 }

	/* エラーメッセージをデコード */
	public static String decodeErrorMessage(Context context, String errorText) {
		String decodeText = "";

		try {
			// ISO-8859-1 (defaultCharset) maps each char below 256 back to one byte, so text whose
			// bytes were read as Latin-1 regains those bytes before being decoded as Shift_JIS. If
			// a charset is unsupported, the text stays empty and buildErrorMessage returns its
			// default message.
			decodeText = new String(errorText.getBytes(defaultCharset), "Shift_JIS");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return buildErrorMessage(context, decodeText);
	}

	/**
	  * ajaxからライセンスキーを取得
	  * @param sAjaxText
	  * @return 文字列（ライセンスキー）
	  */
	public static String parseLicenseKey(String sAjaxText) {
		String sLkeyKey = "lkey";
		String sTemp;
		String sLkey;
		int idx;
		int l_idx;
		final int MAX_KEY_LENGTH = sLkeyKey.length();
		final int MAX_SEP_LENGTH = 1;

		// Takes the first "lkey=" and returns the text up to the next & or the end. For example,
		// "a=1&lkey=ABC&b=2" gives "ABC", and a missing key gives an empty string. parseServerUrl
		// and parseSoftId follow the same steps with their own keys.
		idx = sAjaxText.indexOf(sLkeyKey+"=");
		if (idx >= 0) {
			sTemp = sAjaxText.substring(idx + MAX_KEY_LENGTH + MAX_SEP_LENGTH);
		} else {
			sTemp = "";
		}

		l_idx = sTemp.indexOf("&");
		if (l_idx >= 0) {
			sLkey = sTemp.substring(0, l_idx);
		} else {
			sLkey = sTemp;
		}
		return sLkey;
	}

	/**
	  * ajaxからサーバ名を取得
	  * @param sAjaxText
	  * @return 文字列（サーバ名）
	  */
	public static String parseServerUrl(String sAjaxText) {
		String sServerUrlKey = "serverurl";
		String sTemp;
		String sServerUrl;
		int idx;
		int l_idx;
		final int MAX_KEY_LENGTH = sServerUrlKey.length();
		final int MAX_SEP_LENGTH = 1;

		idx = sAjaxText.indexOf(sServerUrlKey+"=");
		if (idx >= 0) {
			sTemp = sAjaxText.substring(idx + MAX_KEY_LENGTH + MAX_SEP_LENGTH);
		} else {
			sTemp = "";
		}

		l_idx = sTemp.indexOf("&");
		if (l_idx >= 0) {
			sServerUrl = sTemp.substring(0, l_idx);
		} else {
			sServerUrl = sTemp;
		}
		return sServerUrl;
	}

	/**
	  * ajaxから端末特定用のIDを取得
	  * @param sAjaxText
	  * @return 文字列（端末特定用のID）
	  */
	public static String parseSoftId(String sAjaxText) {
		String sSofiIdKey = "softid";
		String sTemp;
		String sSofiId;
		int idx;
		int l_idx;
		final int MAX_KEY_LENGTH = sSofiIdKey.length();
		final int MAX_SEP_LENGTH = 1;

		idx = sAjaxText.indexOf(sSofiIdKey+"=");
		if (idx >= 0) {
			sTemp = sAjaxText.substring(idx + MAX_KEY_LENGTH + MAX_SEP_LENGTH);
		} else {
			sTemp = "";
		}

		l_idx = sTemp.indexOf("&");
		if (l_idx >= 0) {
			sSofiId = sTemp.substring(0, l_idx);
		} else {
			sSofiId = sTemp;
		}
		return sSofiId;
	}

	/**
	  * ajaxからエラーコードを取得
	  * @param sErrorText
	  */
	public static String parseErrorCode(String sErrorText) {
		String sErrorCodeKey = "name=\"errcode\"";
		String sTemp;
		String sErrorCode;
		int idx;
		int e_idx;
		final int MAX_KEY_LENGTH = sErrorCodeKey.length();
		final int MAX_SEP_LENGTH = 2;

		idx = sErrorText.indexOf(sErrorCodeKey);
		if (idx >= 0) {
			sTemp = sErrorText.substring(idx + MAX_KEY_LENGTH + MAX_SEP_LENGTH);
		} else {
			sTemp = "";
		}

		// The code ends at the first \n rather than at --, and it is not trimmed.
		e_idx = sTemp.indexOf("\n");
		if (e_idx >= 0) {
			sErrorCode = sTemp.substring(0, e_idx);
		} else {
			sErrorCode = sTemp;
		}
		return sErrorCode;
	}

	/**
	  * ajaxからエラーメッセージを取得（メッセージ情報がある場合のみ表示）
	  * @param sErrorMessage
	  * @return 文字列（エラーメッセージ）
	  */
	public static String parseMessage(String sErrorMessage) {
		String sErrorKey = "name=\"message\"";
		int idx;
		int e_idx;
		String sTemp, sError;
		final int MAX_KEY_LENGTH = sErrorKey.length();
		final int MAX_SEP_LENGTH = 2;

		idx = sErrorMessage.indexOf(sErrorKey);
		if (idx >= 0) {
			sTemp = sErrorMessage.substring(idx + MAX_KEY_LENGTH + MAX_SEP_LENGTH);
		} else {
			sTemp = "";
		}

		e_idx = sTemp.indexOf("--");
		if (e_idx >= 0) {
			sError = sTemp.substring(0, e_idx);
		} else {
			sError = sTemp;
		}

		/* 注意 先頭と末尾の改行を削除しておく */
		sError = sError.replaceAll("(^\\n|\\n$)", "");
		return sError;
	}

	/**
	  * ajaxのメッセージ文言を取得
	  * @param sErrorText
	  * @return ajaxのメッセージ文言
	  */
	public static String parseMsg(String sErrorText)
	{
		String sErrBody = "msg=";
		String sTemp;
		String sError;

		int idx;
		int e_idx;

		idx = sErrorText.indexOf(sErrBody);

		if (idx >= 0) {
			// 4 is the length of "msg="; unlike the name= parsers, there is no separator to skip.
			sTemp = sErrorText.substring(idx + 4); /* sErrBody.length() */
		}
		else {
			sTemp = "";
		}

		e_idx = sTemp.indexOf("--");
		if (e_idx >= 0) {
			sError = sTemp.substring(0,e_idx);
		}
		else {
			sError = sTemp;
		}

		return sError;
	}

	/**
	  * ステータスの取得(状態変化のステータス)
	  * @param sAJaxData
	  * @return ステータスの種類
	  */
	public static int parseStatus(String sAJaxData) {
		String sErrorKey = "name=\"status\"";
		String sTemp;
		int idx;
		int e_idx;
		final int MAX_KEY_LENGTH = sErrorKey.length();
		final int MAX_SEP_LENGTH = 2;

		idx = sAJaxData.indexOf(sErrorKey);
		if (idx >= 0) {
			sTemp = sAJaxData.substring(idx + MAX_KEY_LENGTH + MAX_SEP_LENGTH);
		} else {
			sTemp = "";
		}

		e_idx = sTemp.indexOf("--");
		if (e_idx >= 0) {
			sTemp = sTemp.substring(0, e_idx);
		}

		/* 正常 */
		if (sTemp.contains("0")) {
			return 0;
		}

		/* ライセンスを返却すべき状態 */
		if (sTemp.contains("9")) {
			return 9;
		}

		return -1;
	}

	/* バイト配列を16進数の文字列に変換 */
	public static String toHex(byte[] in) {
		StringBuilder sb = new StringBuilder();
		for (byte b: in) {
			// Masking with 0xf0 and 0x0f drops the sign extension, so each byte gives exactly two
			// lowercase hex digits: -1 (0xff) gives "ff", and 10 gives "0a".
			sb.append(Integer.toString((b & 0xf0) >> 4, 16));
			sb.append(Integer.toString(b & 0x0f, 16));
		}
		return sb.toString();
	}

	/**
	 * GETPOLICYのデータから、HomePolicyを取得してポリシーの更新を行う
	 * @param rec
	 */
	public static RestrictAppPolicy verifyAndApplyPolicy(
			Context context, PostRec rec, String md5HashCode) {

		/* 許可アプリポリシー更新 */
		String newHomePolicy = PolicyUtils.getHomePolicy(rec);

		if(TextUtils.isEmpty(newHomePolicy)) return null;

		try {
			String receivedHash;
			final String HASH_TYPE = "MD5";
			MessageDigest instance = MessageDigest.getInstance(HASH_TYPE);
			// The MD5 is taken over the Shift_JIS bytes of the policy text and compared as a
			// lowercase hex string, so the expected hash must use the same encoding and case. A
			// mismatch returns null and stores nothing.
			byte[] hash = instance.digest(newHomePolicy.getBytes("Shift_JIS"));
			receivedHash = PolicyUtils.toHex(hash);

			if(!receivedHash.equals(md5HashCode)) {
				return null;
			}

			RestrictAppPolicy policy = RestrictAppPolicy.from(
					newHomePolicy, PolicyUtils2.getSystemPolicyOrDefault(context), context);
			PolicyRepository policyRepository = new PolicyRepository(context);
			RestrictAppPolicy oldPolicy = policyRepository.loadPolicy(1L);

			// An existing record under id 1 is merged with the new policy through newPolicy and
			// then updated; otherwise the new policy is inserted. Either way, the unmerged parsed
			// policy is returned on success, and null is returned when the write fails.
			if(oldPolicy!=null && oldPolicy.getId()==1L) {

				RestrictAppPolicy newPolicy = oldPolicy.newPolicy(policy);
				if(policyRepository.updatePolicy(newPolicy)) {
					return policy;
				} else {
					return null;
				}

			} else {
				if(policyRepository.insertPolicy(policy)) {
					return policy;
				} else {
					return null;
				}
			}
		}
		catch (Exception e) {
			// Any exception from hashing, parsing or storage yields null, with nothing logged.
			return null;
		}
	}

	/**
	 * The charset decodeErrorMessage uses to turn text back into bytes. It is public and mutable,
	 * so changing it affects every later call.
	 */
	public static String defaultCharset = "ISO-8859-1";
}
