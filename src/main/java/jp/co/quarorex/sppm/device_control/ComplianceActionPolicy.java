/*
 * Reads the compliance-action section of a policy string and stores its lock and wipe types in
 * ComplianceActionPreferences. The section runs from START_TAG up to END_TAG, or to the end of the
 * string when END_TAG is missing. Each of the three keys is written only when present. The
 * preferences are committed once at the end, so a section with none of the keys still commits but
 * sets nothing.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.ComplianceActionPreferences;

/**
 * コンプライアンスアクションポリシーの設定を行うクラス
 *
 */
public class ComplianceActionPolicy extends SppmPolicy{

	/**
	 * コンプライアンスアクションポリシー セクション開始タグ
	 */
	private static final String START_TAG = "[COMPLIANCE_ACTION-START]";

	/**
	 * コンプライアンスアクションポリシー セクション終了タグ
	 */
	private static final String END_TAG = "[COMPLIANCE_ACTION-END]";

	//パラメーターKEY

	/**
	 * プライベートコンプライアンスアクションポリシー ロックタイプ
	 */
	private static final String PARAM_PRIVATE_COMPLIANCE_ACTION_LOCK_TYPE = "PRIVATE_COMPLIANCE_ACTION_LOCK_TYPE";

	/**
	 * コンプライアンスアクションポリシー ロックタイプ
	 */
	private static final String PARAM_COMPLIANCE_ACTION_LOCK_TYPE = "COMPLIANCE_ACTION_LOCK_TYPE";

	/**
	 * コンプライアンスアクションポリシー ワイプタイプ
	 */
	private static final String PARAM_COMPLIANCE_ACTION_WIPE_TYPE = "COMPLIANCE_ACTION_WIPE_TYPE";

	private final Context mContext;


	public ComplianceActionPolicy(Context context) {
		mContext = context;
	}

	@Override
	public boolean setPolicy(String str) {

		// Created before parsing even though the method may return false below without using it.
		ComplianceActionPreferences prefs = new ComplianceActionPreferences(mContext);

		//指定した部分を切り抜く
		// セクション開始位置を取得する
	    int iStartSection = str.indexOf(START_TAG);
	    String strSubStartLog = "";
	    if (iStartSection >= 0) {
	    	strSubStartLog = str.substring(iStartSection);
	    }

	    // セクション終了位置を取得する
	    int iEndSection = strSubStartLog.indexOf(END_TAG);
	    // END_TAG cannot sit at index 0, since the cut text starts with START_TAG.
	    if (iEndSection > 0) {
	    	strSubStartLog = strSubStartLog.substring(0, iEndSection);
	    }

	    // Empty only when START_TAG was not found; nothing is written or committed then.
	    if(strSubStartLog.equals("")) {
	    	return false;
	    }

		if(isKeyExist(strSubStartLog, PARAM_PRIVATE_COMPLIANCE_ACTION_LOCK_TYPE)) {
			prefs.setPrivateComplianceActionLockType( getValue(strSubStartLog, PARAM_PRIVATE_COMPLIANCE_ACTION_LOCK_TYPE) );
		}
		if(isKeyExist(strSubStartLog, PARAM_COMPLIANCE_ACTION_LOCK_TYPE)) {
			prefs.setComplianceActionLockType( getValue(strSubStartLog, PARAM_COMPLIANCE_ACTION_LOCK_TYPE) );
		}
		if(isKeyExist(strSubStartLog, PARAM_COMPLIANCE_ACTION_WIPE_TYPE)) {
			prefs.setComplianceWipeType( getValue(strSubStartLog, PARAM_COMPLIANCE_ACTION_WIPE_TYPE) );
		}

		// Called once after all three setters, so the values set above go out in a single commit.
		prefs.commit2();
		return true;
	}
}
