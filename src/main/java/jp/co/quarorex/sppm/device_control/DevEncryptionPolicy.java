/*
 * Parses the encryption section of a policy log into two flags: mandatory device encryption and
 * external-storage encryption. setPolicy finds the text between the tags and sets each flag only
 * when its key has the value "ON". The external-storage flag also requires
 * canEncryptExternalStorage to report support. isMandatoryEncryption reports false for models on
 * the fixed list whatever the stored flag says.
 */
package jp.co.quarorex.sppm.device_control;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.EncryptionCheck;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;

/**
 * 暗号化ポリシーの取得および設定を行うクラス
 *
 */
public class DevEncryptionPolicy extends SppmPolicy {

	/*
	 * 本体暗号を無視する必要のある機種リスト
	 */
	private static final List UNSUPPORTED_ENCRYPT_DEVICES = Arrays.asList(new String[]{
			"F-09E"
			,"F-06F"
			,"F-05G"
			,"SABRESD-MX6DQ"
			});

	/**
	 * 暗号化ポリシーパラメータ
	 *
	 */
	/* package */
	enum PARAM {

	    /**
	     * 本体暗号.
	     */
	    DEVMEM,

	    /**
	     * 外部ストレージ.
	     */
	    EXTERNAL_STORAGE,
	}


	private static final String END_TAG = "[CRYPT-END]";

	private static final String START_TAG = "[CRYPT-START]";

	private static final String STATUS_ON = "ON";

	/**
	 * シリアルVersionUID
	 */
	private static final long serialVersionUID = -6641469643742803834L;

	/**
	 * 外部ストレージの暗号化可否.
	 */
	private boolean mEncryptExternalStorage = false;


	/**
	 * 本体暗号化が強制されているかを取得する。
	 *
	 * @return 本体暗号化が強制されているかどうか。
	 */
	public boolean isMandatoryEncryption() {
		// Checked on every call, so the stored flag is kept but hidden on listed models.
		if (UNSUPPORTED_ENCRYPT_DEVICES.contains(Build.MODEL)) {
			return false;
		}

		return mandatoryEncryption;
	}

	private boolean mandatoryEncryption= false;   // 暗号化を強制するかどうか
	/**
	 * 外部ストレージの暗号化が可能であるかを取得する。
	 *
	 * @return 外部ストレージが暗号化可能かどうか。
	 */
	private boolean canEncryptExternalStorage() {
		// The leading true and false only anchor the chains. The first flag needs all three
		// EncryptionCheck entries active; the second needs MdmPolicies support.
		boolean nexusDevice = true
				&& EncryptionCheck.getRequireStorageCardEncryption.isActive()
				&& EncryptionCheck.isExternalStorageEncrypted.isActive()
				&& EncryptionCheck.setExternalStorageEncryption.isActive();
		boolean xperiaDevice = false
				|| MdmPolicies.isSupported();

		return nexusDevice || xperiaDevice;
	}

	/**
	 * 外部ストレージの暗号化が有効かを取得する。
	 *
	 * @return 外部ストレージの暗号化が有効かどうか。
	 */
	public boolean isEncryptExternalStorage() {
	    return mEncryptExternalStorage;
	}

	/**
	 * ログからポリシーの取得および設定する。
	 * @param str ログ文字列.
	 * @return 成功可否.
	 */
	@Override
	public boolean setPolicy(String str) {
		boolean ret = true;

		// セクション開始位置を取得する
		int iStartSection = str.indexOf(START_TAG) + START_TAG.length() + 1;
		// Example: a missing tag gives -1 + 13 + 1 = 13, equal to the tag length, so failure. A
		// tag at index 0 gives 14, skipping the tag and one following character.
		if (iStartSection <= START_TAG.length()) {
			ret = false;
		}

		// セクション終了位置を取得する
		int iEndSection = str.indexOf(END_TAG, iStartSection);
		// The end tag is searched only from the section start. Without it, both flags keep their
		// old values and false is returned.
		if ((ret && iEndSection < 0)) {
			ret = false;
		}

		// Both flags are recomputed here, so a present section lacking a key sets that flag false.
		if (ret) {
			// ログ文字列からセクションの文字列を切り出す
			String strSection = str.substring(iStartSection, iEndSection);
			// 暗号化ポリシーを設定する
			mandatoryEncryption = isKeyExist(strSection,PARAM.DEVMEM.toString())
					&& isKeyValueExist(strSection,PARAM.DEVMEM.toString(), STATUS_ON);

			// canEncryptExternalStorage runs first and short-circuits, so an unsupported device
			// gets false whatever the section says.
			mEncryptExternalStorage = canEncryptExternalStorage()
			        && isKeyExist(strSection,PARAM.EXTERNAL_STORAGE.toString())
			        && isKeyValueExist(strSection,PARAM.EXTERNAL_STORAGE.toString(), STATUS_ON);
		}

		return ret;
	}
}
