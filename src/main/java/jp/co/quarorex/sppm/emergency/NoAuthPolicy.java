/*
 * Adds three unauthenticated-state actions to the deletion switches: lock, data delete and wipe,
 * each with an enabled flag and a delay in milliseconds. setPolicy cuts the [NOAUTH-START] section
 * out of the full policy, lets DeletePolicy read the deletion categories from that section, then
 * reads NOAUTH_LOCK, NOAUTH_DELETE and NOAUTH_WIPE as hour counts. The setters fill the same
 * fields directly but take seconds, not hours. NoAuthenticationReceiver reads the flags both when
 * scheduling alarms and again when they fire.
 */
package jp.co.quarorex.sppm.emergency;

import java.util.concurrent.TimeUnit;

/**
 * 未認証状態で保持するポリシーです.
 */
public class NoAuthPolicy extends DeletePolicy {
	// =========================================================================
	// 定数(private)
	// =========================================================================
	private static final long serialVersionUID = -5853408484283880629L;
	private static final String TAG = NoAuthPolicy.class.getSimpleName();

	private static final String START_TAG = "[NOAUTH-START]";
	private static final String END_TAG = "[NOAUTH-END]";
	private static final String PARAM_NO_AUTH_LOCK = "NOAUTH_LOCK";
	private static final String PARAM_NO_AUTH_DELETE = "NOAUTH_DELETE";
	private static final String PARAM_NO_AUTH_WIPE = "NOAUTH_WIPE";

	// =========================================================================
	// フィールド(private)
	// =========================================================================
	/** 自身への参照です. */
	private final NoAuthPolicy mSelf = this;
	private boolean mNoAuthLocked;
	private boolean mNoAuthDeleted;
	private boolean mNoAuthWiped;
	private long mNoAuthLockedLimit;
	private long mNoAuthDeletedLimit;
	private long mNoAuthWipedLimit;

	// =========================================================================
	// パブリックメソッド
	// =========================================================================
	/**
	 * 「未認証からデータ消去まで」においてデータ消去が実行されるまで経過するミリ秒です. 0に近いほど未認証状態になると素早くデータ消去が実行されます.
	 * @return 「未認証からデータ消去まで」におけるデータ消去が実行されるまで経過するミリ秒
	 */
	public long getNoAuthDeletedLimit() {
		return mNoAuthDeletedLimit;
	}

	/**
	 * 「未ログインになってから端末ロックまでの時間」において未ログインとして判定されるまで経過するミリ秒です. 0に近いほど未認証状態になると素早くロックが実行されます.
	 * @return 「未ログインになってから端末ロックまでの時間」におけるロックが実行されるまで経過するミリ秒
	 */
	public long getNoAuthLockedLimit() {
		return mNoAuthLockedLimit;
	}

	/**
	 * 「未認証からワイプまで」においてワイプに切り替わるまで経過するミリ秒です. 0に近いほど未認証状態になると素早く端末ワイプが実行されます.
	 * @return 「未認証からワイプまで」におけるワイプに切り替わるまで経過するミリ秒
	 */
	public long getNoAuthWipedLimit() {
		return mNoAuthWipedLimit;
	}

	/**
	 * 「未認証からデータ消去まで」における有効・無効を返します.
	 * @return 「未認証からデータ消去まで」における有効・無効
	 */
	public boolean isNoAuthDeleted() {
		return mNoAuthDeleted;
	}

	/**
	 * 「未ログインになってから端末ロックまでの時間」における有効・無効を返します.
	 * @return 「未ログインになってから端末ロックまでの時間」における有効・無効
	 */
	public boolean isNoAuthLocked() {
		return mNoAuthLocked;
	}

	/**
	 * 「未認証からワイプまで」における有効・無効を返します.
	 * @return 「未認証からワイプまで」における有効・無効
	 */
	public boolean isNoAuthWiped() {
		return mNoAuthWiped;
	}

	public void setNoAuthDeleted(boolean flag) {
		mNoAuthDeleted = flag;
	}

	public void setNoAuthDeletedLimit(int seconds) {
		// Takes seconds, unlike setPolicy which reads hours; 90 gives 90000 ms.
		mNoAuthDeletedLimit = TimeUnit.SECONDS.toMillis(seconds);
	}

	public void setNoAuthLocked(boolean flag) {
		mNoAuthLocked = flag;
	}

	public void setNoAuthLockedLimit(int seconds) {
		mNoAuthLockedLimit = TimeUnit.SECONDS.toMillis(seconds);
	}

	public void setNoAuthWiped(boolean flag) {
		mNoAuthWiped = flag;
	}

	public void setNoAuthWipedLimit(int seconds) {
		mNoAuthWipedLimit = TimeUnit.SECONDS.toMillis(seconds);
	}

	@Override
	public boolean setPolicy(String policy) {
		// [NOAUTH-START]～[NOAUTH-END]の間の文字列を取得する
		int indexStart = policy.indexOf(START_TAG);
		// policy must be non-null, since indexOf is called on it before any check.
		String strNoAuth = "";
		// When the start tag is absent the section stays empty, and nothing from the rest of the
		// policy is read.
		if (indexStart >= 0) {
			strNoAuth = policy.substring(indexStart);
		}
		int indexEnd = strNoAuth.indexOf(END_TAG);
		// The section keeps the start tag but ends just before the end tag; with no end tag it
		// runs to the end of the policy string. Because the section begins with the start tag, the
		// end tag can't sit at index 0, so > 0 works as a found check.
		if (indexEnd > 0) {
			strNoAuth = strNoAuth.substring(0, indexEnd);
		}

		// 削除ポリシーの共通部をセット
		super.setPolicy(strNoAuth);

		// 端末ロック
		if (mNoAuthLocked = isKeyExist(strNoAuth, PARAM_NO_AUTH_LOCK)) {
			String strLimit = getValue(strNoAuth, PARAM_NO_AUTH_LOCK);
			try {
				int limit = Integer.parseInt(strLimit);
				// The value is a number of hours: 24 gives 24 * 3600 = 86400 seconds, i.e.
				// 86400000 ms. The multiplication is done in int, so it is exact only for values
				// up to 596523.
				mNoAuthLockedLimit = TimeUnit.SECONDS.toMillis(limit * 3600);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mNoAuthLocked = false;
				// A value that doesn't parse disables the lock and stores Long.MIN_VALUE as the
				// limit, the same as when the key is absent.
				mNoAuthLockedLimit = Long.MIN_VALUE;
			}
		} else {
			// Key absent: the flag was already set false by the assignment inside the condition.
			mNoAuthLockedLimit = Long.MIN_VALUE;
		}

		// データ消去
		if (mNoAuthDeleted = isKeyExist(strNoAuth, PARAM_NO_AUTH_DELETE)) {
			String strLimit = getValue(strNoAuth, PARAM_NO_AUTH_DELETE);
			try {
				int limit = Integer.parseInt(strLimit);
				// Same hour-to-millisecond conversion and failure handling as the lock entry.
				mNoAuthDeletedLimit = TimeUnit.SECONDS.toMillis(limit * 3600);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mNoAuthDeleted = false;
				mNoAuthDeletedLimit = Long.MIN_VALUE;
			}
		} else {
			mNoAuthDeletedLimit = Long.MIN_VALUE;
		}

		// 端末ワイプ
		if (mNoAuthWiped = isKeyExist(strNoAuth, PARAM_NO_AUTH_WIPE)) {
			String strLimit = getValue(strNoAuth, PARAM_NO_AUTH_WIPE);
			try {
				int limit = Integer.parseInt(strLimit);
				mNoAuthWipedLimit = TimeUnit.SECONDS.toMillis(limit * 3600);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mNoAuthWiped = false;
				mNoAuthWipedLimit = Long.MIN_VALUE;
			}
		} else {
			mNoAuthWipedLimit = Long.MIN_VALUE;
		}

		// Always reports success, even when the section or a value could not be read.
		return true;
	}
}
