/*
 * Reads three container restriction switches from the part of a policy string between the
 * KNOXRESTRICTION tags. Each switch is true only when its PARAM name is present in that section,
 * as reported by the inherited key lookup, and no value is parsed. A successful parse reassigns
 * all three, so a switch missing from a later policy goes back to false.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.knox;

import jp.co.quarorex.sppm.device_control.SppmPolicy;

/**
 * ポリシー設定 Container制限ポリシーExtractor
 *
 */
public class KnoxRestrictionPolicy extends SppmPolicy {

    /**
     * 制限を示すパラメータの定義
     *
     */
    static enum PARAM {
        RESTRICT_CAMERA,
        RESTRICT_KNOX_IME,
        RESTRICT_SHARELIST
    }

    private static final long serialVersionUID = -4161255235346139153L;
    private static final String START_TAG = "[KNOXRESTRICTION-START]";
    private static final String END_TAG = "[KNOXRESTRICTION-END]";
    private static final String TAG = KnoxRestrictionPolicy.class.getSimpleName();
    public static final String FILE_NAME = KnoxRestrictionPolicy.class.getSimpleName();

    private boolean mRestrictCamera;
    private boolean mRestrictKnoxIme;
    private boolean mRestrictShareList;

    private boolean isKeyExist(String source, PARAM param) {
        String prm = param.toString();
        return isKeyExist(source, prm);
    }

    /**
     * カメラの使用を制限する
     */
    public boolean isRestrictCamera() {
        return this.mRestrictCamera;
    }

    /**
     * コンテナ内対応IMEを無効
     */
    public boolean isRestrictKnoxIme() {
        return this.mRestrictKnoxIme;
    }

    /**
     * 外部アプリからのShareListからのコンテナアプリ呼び出しの無効化
     */
    public boolean isRestrictShareList() {
        return this.mRestrictShareList;
    }

    @Override
    public boolean setPolicy(String policy) {
        final int startIndex = policy.indexOf(START_TAG);
        if (startIndex < 0)
            return false;
        final int startTagLen = START_TAG.length();
        final int start = startIndex + startTagLen;
        final int endIndex = policy.indexOf(END_TAG, start);
        if (endIndex < 0)
            return false;
        // For example, a section holding RESTRICT_CAMERA and RESTRICT_SHARELIST sets the camera
        // and share-list restrictions to true and the IME restriction to false. Without both tags
        // the method returns false and keeps the earlier values.
        final String upper = policy.substring(start, endIndex).trim();

        // カメラ
        this.mRestrictCamera = isKeyExist(upper, PARAM.RESTRICT_CAMERA);

        // IME
        this.mRestrictKnoxIme = isKeyExist(upper, PARAM.RESTRICT_KNOX_IME);

        // share list
        this.mRestrictShareList = isKeyExist(upper, PARAM.RESTRICT_SHARELIST);

        return true;
    }
}
