/*
 * Reads container password settings from the part of a policy string between the KNOXPASS tags,
 * using the inherited key lookup helpers, and stores them in fields that the getters return. Each
 * successful call to setPolicy overwrites every field: a missing key resets its number to 0, its
 * flag to false, or its list to null, so nothing carries over from an earlier parse. Number values
 * that cannot be parsed become 0 as well.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.knox;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import jp.co.quarorex.sppm.device_control.SppmPolicy;

/**
 * 設定 Container パスワードポリシー(設定)クラス
 *
 */
public class KnoxPasswordPolicy extends SppmPolicy {

    /**
     * パスワードポリシーのパラメータ列挙
     *
     */
    static enum PARAM {
        MIN_LENGTH,
        QUALITY,
        SEQUENCE_LENGTH,
        HISTORY,
        LOCK_LIMIT,
        VISIVILITY,
        LOCK_LIMIT_FAILED,
        FORBIDDEN;
    }

    private static final long serialVersionUID = 5985223554693274937L;
    private static final String START_TAG = "[KNOXPASS-START]";
    private static final String END_TAG = "[KNOXPASS-END]";
    private static final String TAG = KnoxPasswordPolicy.class.getSimpleName();
    public static final String FILE_NAME = KnoxPasswordPolicy.class.getSimpleName();

    private int mMinimumPasswordLength;
    private int mMaximumSequenceLength;
    private int mPasswordHistory;
    private int mLockTime;
    private boolean mCanVisiblePassword;
    private int mLockFailed;
    private List mForbiddenStrings;

    /**
     * Parses the looked-up value as a decimal int. A non-numeric value, a value outside the int
     * range, or a null lookup all give 0, because Integer.valueOf throws NumberFormatException for
     * null too; for example, 12 gives 12 while abc gives 0.
     */
    private int getIntValue(String source, PARAM param) {
        String hit = getValue(source, param);
        int i = 0;
        try {
            i = Integer.valueOf(hit);
        }
        catch (NumberFormatException e) {
            // 数値でない場合は0
        }
        return i;
    }

    private String getValue(String source, PARAM param) {
        String prm = param.toString();
        return getValue(source, prm);
    }

    /**
     * Splits the FORBIDDEN value on tab characters, and an empty or null value yields null rather
     * than an empty list. For the value abc followed by a tab and 123, the list is [abc, 123].
     * split drops trailing empty pieces, and the list from Arrays.asList has a fixed size.
     */
    private List guessForbiddenStrings(String source) {
        List list = null;
        String string = getValue(source, PARAM.FORBIDDEN);
        if (!TextUtils.isEmpty(string)) {
            list = Arrays.asList(string.split("\t"));
        }
        return list;
    }

    private boolean isKeyExist(String source, PARAM param) {
        String prm = param.toString();
        return isKeyExist(source, prm);
    }

    /**
     * 入力したパスワードを目に見える文字として表示を許可する場合{@code true}, 許可しない場合は{@code false}
     */
    public boolean canVisiblePassword() {
        return this.mCanVisiblePassword;
    }

    /**
     * パスワードに含むことのできない文字列のリスト
     */
    public List getForbiddenStrings() {
        return this.mForbiddenStrings;
    }

    /**
     * 無効なログインコード入力の制限回数
     */
    public int getLockFailed() {
        return this.mLockFailed;
    }

    /**
     * 無効なログインコード入力でロックされる時間
     */
    public int getLockTime() {
        return this.mLockTime;
    }

    /**
     * シーケンスの最大長
     */
    public int getMaximumSequenceLength() {
        return this.mMaximumSequenceLength;
    }

    /**
     * パスワードの最小桁数
     */
    public int getMinimumPasswordLength() {
        return this.mMinimumPasswordLength;
    }

    /**
     * パスワードの履歴を記録する個数
     */
    public int getPasswordHistory() {
        return this.mPasswordHistory;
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
        // Keys are matched only within this trimmed section, so keys outside the tags are not
        // seen. Once both tags are present the method always returns true, even when every value
        // failed to parse.
        final String upper = policy.substring(start, endIndex).trim();

        // 最小パスワード文字長
        if (isKeyExist(upper, PARAM.MIN_LENGTH)) {
            this.mMinimumPasswordLength = getIntValue(upper, PARAM.MIN_LENGTH);
        }
        else {
            // There is no minimum password length.
            this.mMinimumPasswordLength = 0;
        }
        // シーケンス最大文字表示
        if (isKeyExist(upper, PARAM.SEQUENCE_LENGTH)) {
            this.mMaximumSequenceLength = getIntValue(upper, PARAM.SEQUENCE_LENGTH);
        }
        else {
            // シーケンス設定を受け付けない
            this.mMaximumSequenceLength = 0;
        }
        // 履歴件数
        if (isKeyExist(upper, PARAM.HISTORY)) {
            this.mPasswordHistory = getIntValue(upper, PARAM.HISTORY);
        }
        else {
            // There is no holding number of password histories.
            this.mPasswordHistory = 0;
        }

        // ロック時間
        if (isKeyExist(upper, PARAM.LOCK_LIMIT)) {
            this.mLockTime = getIntValue(upper, PARAM.LOCK_LIMIT);
        }
        else {
            this.mLockTime = 0; // No limit time for failed login.
        }

        // パスワードの表示可否
        this.mCanVisiblePassword = isKeyExist(upper, PARAM.VISIVILITY);

        // パスワード入力可能回数
        if (isKeyExist(upper, PARAM.LOCK_LIMIT_FAILED)) {
            this.mLockFailed = getIntValue(upper, PARAM.LOCK_LIMIT_FAILED);
        }
        else {
            this.mLockFailed = 0; // No limit time for failed login.
        }

        // If the key is present but its value is empty, guessForbiddenStrings returns null, the
        // same result as when the key is missing.
        if (isKeyExist(upper, PARAM.FORBIDDEN)) {
            this.mForbiddenStrings = guessForbiddenStrings(upper);
        }
        else {
            this.mForbiddenStrings = null;
        }

        return true;
    }
}
