/*
 * Mirrors NoAuthPolicy for the not-connected state: deletion categories from DeletePolicy plus
 * lock, data-delete and wipe actions, each with an enabled flag and a millisecond delay. setPolicy
 * takes the section starting at [NOCONNECT-START], hands it to DeletePolicy, then reads
 * NOCONNECT_LOCK, NOCONNECT_DELETE and NOCONNECT_WIPE as hour counts, while the setters take
 * seconds. NoConnectionReceiver's onReceive doesn't read these flags; it acts on any of its alarms
 * that fire.
 */
package jp.co.quarorex.sppm.emergency;

import java.util.concurrent.TimeUnit;

/**
 * 未接続状態で保持するポリシーです.
 */
public class NoConnectPolicy extends DeletePolicy {
	// =========================================================================
	// 定数
	// =========================================================================
	private static final long serialVersionUID = 8423858886074035605L;
	private static final String TAG = NoConnectPolicy.class.getSimpleName();
	
	
	private static final String START_TAG = "[NOCONNECT-START]";
	private static final String END_TAG = "[NOCONNECT-END]";
	private static final String PARAM_NO_CONNECT_LOCK = "NOCONNECT_LOCK";
	private static final String PARAM_NO_CONNECT_DELETE = "NOCONNECT_DELETE";
	private static final String PARAM_NO_CONNECT_WIPE = "NOCONNECT_WIPE";

	// =========================================================================
	// フィールド(private)
	// =========================================================================
	/** 自身への参照です. */
	private final NoConnectPolicy mSelf = this;
	private boolean mNoConnectLocked;
	private boolean mNoConnectDeleted;
	private boolean mNoConnectWiped;
	private long mNoConnectLockedLimit;
	private long mNoConnectDeletedLimit;
	private long mNoConnectWipedLimit;

	// =========================================================================
	// パブリックメソッド
	// =========================================================================
	/**
	 * 「未接続からデータ消去まで」においてデータ消去が実行されるまで経過するミリ秒です. 0に近いほど未接続状態になると素早くデータ消去が実行されます.
	 * @return 「未接続からデータ消去まで」におけるデータ消去が実行されるまで経過するミリ秒
	 */
	public long getNoConnectDeletedLimit() {
		return mNoConnectDeletedLimit;
	}

	/**
	 * 「未接続から端末ロックまで」においてロックが実行されるまで経過するミリ秒です. 0に近いほど未接続状態になると素早くロックが実行されます.
	 * @return 「未接続から端末ロックまで」におけるロックが実行されるまで経過するミリ秒
	 */
	public long getNoConnectLockedLimit() {
		return mNoConnectLockedLimit;
	}

	/**
	 * 「未接続からワイプまで」においてワイプに切り替わるまで経過するミリ秒です. 0に近いほど未接続状態になると素早く端末ワイプが実行されます.
	 * @return 「未接続からワイプまで」におけるワイプに切り替わるまで経過するミリ秒
	 */
	public long getNoConnectWipedLimit() {
		return mNoConnectWipedLimit;
	}

	/**
	 * 「未接続からデータ消去まで」における有効・無効を返します.
	 * @return 「未接続からデータ消去まで」における有効・無効
	 */
	public boolean isNoConnectDeleted() {
		return mNoConnectDeleted;
	}

	/**
	 * 「未接続から端末ロックまで」における有効・無効を返します.
	 * @return 「未接続から端末ロックまで」における有効・無効
	 */
	public boolean isNoConnectLocked() {
		return mNoConnectLocked;
	}

	/**
	 * 「未接続からワイプまで」における有効・無効を返します.
	 * @return 「未接続からワイプまで」における有効・無効
	 */
	public boolean isNoConnectWiped() {
		return mNoConnectWiped;
	}

	public void setNoConnectDeleted(boolean flag) {
		mNoConnectDeleted = flag;
	}

	public void setNoConnectDeletedLimit(int seconds) {
		// Seconds in, milliseconds out: 600 gives 600000 ms. setPolicy instead reads hours.
		mNoConnectDeletedLimit = TimeUnit.SECONDS.toMillis(seconds);
	}

	public void setNoConnectLocked(boolean flag) {
		mNoConnectLocked = flag;
	}

	public void setNoConnectLockedLimit(int seconds) {
		mNoConnectLockedLimit = TimeUnit.SECONDS.toMillis(seconds);
	}

	public void setNoConnectWiped(boolean flag) {
		mNoConnectWiped = flag;
	}

	public void setNoConnectWipedLimit(int seconds) {
		mNoConnectWipedLimit = TimeUnit.SECONDS.toMillis(seconds);
	}
	
	@Override
	public boolean setPolicy(String policy) {
		// [NOCONNECT-START]～[NOCONNECT-END]の間の文字列を取得する
		int indexStart = policy.indexOf(START_TAG);
		// policy must be non-null; indexOf above runs on it before any check.
		String strLoginFail = "";
		// Without the start tag the section stays empty and the rest of the policy is not
		// consulted.
		if (indexStart >= 0) {
			strLoginFail = policy.substring(indexStart);
		}
		int indexEnd = strLoginFail.indexOf(END_TAG);
		// Cut just before the end tag, keeping the start tag; a missing end tag leaves the section
		// running to the end of the policy. Index 0 can't hold the end tag because the section
		// begins with the start tag.
		if (indexEnd > 0) {
			strLoginFail = strLoginFail.substring(0, indexEnd);
		}

		// 削除ポリシーの共通部をセット
		super.setPolicy(strLoginFail);

		// 端末ロック
		if (mNoConnectLocked = isKeyExist(strLoginFail, PARAM_NO_CONNECT_LOCK)) {
			// Reached only when the key exists; the flag has already been set by the assignment
			// inside the condition.
			String strLimit = getValue(strLoginFail, PARAM_NO_CONNECT_LOCK);
			try {
				int limit = Integer.parseInt(strLimit);
				// Hours to milliseconds: 2 gives 7200 s, i.e. 7200000 ms. limit * 3600 is int
				// arithmetic, exact only up to 596523 hours.
				mNoConnectLockedLimit = TimeUnit.SECONDS.toMillis(limit * 3600);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mNoConnectLocked = false;
				// An unparsable value turns the lock off and uses Long.MIN_VALUE, matching the
				// absent-key branch.
				mNoConnectLockedLimit = Long.MIN_VALUE;
			}
		} else {
			mNoConnectLockedLimit = Long.MIN_VALUE;
		}

		// データ消去
		if (mNoConnectDeleted = isKeyExist(strLoginFail, PARAM_NO_CONNECT_DELETE)) {
			String strLimit = getValue(strLoginFail, PARAM_NO_CONNECT_DELETE);
			try {
				int limit = Integer.parseInt(strLimit);
				// Same conversion as the lock entry; 48 hours gives 172800000 ms.
				mNoConnectDeletedLimit = TimeUnit.SECONDS.toMillis(limit * 3600);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mNoConnectDeleted = false;
				mNoConnectDeletedLimit = Long.MIN_VALUE;
			}
		} else {
			mNoConnectDeletedLimit = Long.MIN_VALUE;
		}

		// 端末ワイプ
		if (mNoConnectWiped = isKeyExist(strLoginFail, PARAM_NO_CONNECT_WIPE)) {
			String strLimit = getValue(strLoginFail, PARAM_NO_CONNECT_WIPE);
			try {
				int limit = Integer.parseInt(strLimit);
				// Same conversion and fallback as the other two entries.
				mNoConnectWipedLimit = TimeUnit.SECONDS.toMillis(limit * 3600);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mNoConnectWiped = false;
				mNoConnectWipedLimit = Long.MIN_VALUE;
			}
		} else {
			mNoConnectWipedLimit = Long.MIN_VALUE;
		}
		// Returns true regardless of what was found.
		return true;
	}

}
