/*
 * Uses the SIM's line number as its identity. Two instances are equal exactly when their numbers
 * are equal, which is how a saved SIM is matched against the current one.
 */
package jp.co.quarorex.sppm.device_control.sim;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * SIMカードの情報
 */
public class SimInfo implements Serializable {

    /** SIM存在時のSIMの電話番号 */
    private final String mTelNumber;

    /**
     * コンストラクタ
     * @param manager TelephonyManager
     * @throws SimAbsentException SIM未挿入時
     * @throws IllegalStateException 電話番号取得に失敗した場合。
     */
    public SimInfo(TelephonyManager manager) {
        // Absence is checked before the number is read, so a removed card yields
        // SimAbsentException rather than IllegalStateException.
        if(manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
        {
            throw new SimAbsentException("SIM Card is absent.");
        }

        // getLine1Number()が例外を投げる場合に対応
        try {
            mTelNumber = manager.getLine1Number();
        }
        catch(Exception e) {
            throw new IllegalStateException("Telephone number is empty.", e);
        }

        // Null or empty numbers are rejected too, so every constructed instance holds a non-empty
        // number.
        if(TextUtils.isEmpty(mTelNumber))
        {
            throw new IllegalStateException("Telephone number is empty.");
        }
    }

    /**
     * @return 設定された電話番号を取得します。
     */
    public String getTelNumber() {
        return mTelNumber;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance is never equal to a SimInfo.
        if (SimInfo.class != obj.getClass())
            return false;
        final SimInfo other = (SimInfo) obj;
        if (mTelNumber == null) {
            if (other.mTelNumber != null)
                return false;
        } else if (!mTelNumber.equals(other.mTelNumber))
            return false;
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 * 1 + the number's hash, consistent with equals because both use only
        // mTelNumber.
        result = prime * result
                + ((mTelNumber == null) ? 0 : mTelNumber.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SimInfo [mTelNumber=" + mTelNumber + "]";
    }

}
