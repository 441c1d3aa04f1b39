/*
 * Decides whether the SIM differs from the saved one by comparing the saved SimInfo with one built
 * from the current TelephonyManager. A missing SIM counts as a change unless system policy permits
 * removal, in which case the absence is rethrown.
 */
package jp.co.quarorex.sppm.device_control.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.util.Logger;
import app.util.PolicyUtils2;

import java.io.IOException;

/**
 * SIM交換を検知するクラス
 */
public class SimChangeDetector {

    /**
     * SIMが未挿入かどうかを判定する
     * @param manager manager
     * @return 未挿入の場合true
     */
    public boolean isSimAbsent(TelephonyManager manager)
    {
        // A null manager reports the SIM as present.
        if(manager == null) return false;

        return manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * 保存されたSimInfoと現在のSimInfoを電話番号を元に比較する。
     * @return 変更されていればtrue,一致すればfalse。
     */
    public boolean isSimChanged(Context context) 
            throws IOException, ClassNotFoundException
    {
        SimInfo simInfoPrev = PolicyUtils2.readSimInfo(context);
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SimInfo simInfoCurr;

        try
        {
            // Throws SimAbsentException when no card is inserted; an IllegalStateException for an
            // unreadable number is not caught and reaches the caller.
            simInfoCurr = new SimInfo(manager);
        }
        catch(SimAbsentException exception)
        {
            //SIMカードが取り外された場合の処理です。
            if(PolicyUtils2.getSystemPolicy(context).canRemoveSim()) {
                throw exception;
            }
            return true;
        }

        Logger.debug("Saved SIM is " + simInfoPrev.toString());
        Logger.debug("Current SIM is " + simInfoCurr.toString());
        return !simInfoPrev.equals(simInfoCurr);
    }
}
