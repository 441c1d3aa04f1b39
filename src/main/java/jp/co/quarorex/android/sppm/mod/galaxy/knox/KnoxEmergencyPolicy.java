/*
 * Parses the emergency section of a policy string into a container command. The text between the
 * start and end tags must name one PARAM constant exactly, and that constant's getCommand supplies
 * LOCK or UNLOCK, which the package-private getter then exposes.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.knox;

import app.util.Logger;

import jp.co.quarorex.sppm.device_control.SppmPolicy;

/**
 * ポリシー設定 緊急時の動作ポリシークラス
 *
 */
public class KnoxEmergencyPolicy extends SppmPolicy {

    /**
     * コンテナをロックまたはロック解除するパラメータ列挙
     *
     */
    static enum PARAM {
        LOCK_CONTAINER() {
            @Override
            public KnoxContainerCommand getCommand() {
                return KnoxContainerCommand.LOCK;
            }
        }, //
        UNLOCK_CONTAINER() {
            @Override
            public KnoxContainerCommand getCommand() {
                return KnoxContainerCommand.UNLOCK;
            }
        };
        /**
         * Each constant overrides this method, so a constant added without a command does not
         * compile.
         */
        public abstract KnoxContainerCommand getCommand();
    }

    private static final long serialVersionUID = 2973890703301238613L;
    private static final String START_TAG = "[KNOXEMERGENCY-START]";
    private static final String END_TAG = "[KNOXEMERGENCY-END]";
    public static final String FILE_NAME = KnoxEmergencyPolicy.class.getSimpleName();

    private KnoxContainerCommand mCommand = null;

    KnoxContainerCommand getCommand() {
        return this.mCommand;
    }

    @Override
    public boolean setPolicy(String policy) {
        int startIndex = policy.indexOf(START_TAG);
        if (startIndex < 0) {
            return false;
        }
        int startTagLen = START_TAG.length();
        startIndex += startTagLen;
        int endIndex = policy.indexOf(END_TAG, startIndex);
        if (endIndex < 0) {
            return false;
        }
        String param = policy.substring(startIndex, endIndex).trim();
        try {
            // For example, the text [KNOXEMERGENCY-START] UNLOCK_CONTAINER [KNOXEMERGENCY-END]
            // trims to UNLOCK_CONTAINER and yields UNLOCK. valueOf is case-sensitive, so
            // lock_container throws and the method returns false, leaving mCommand at its earlier
            // value, which is null before any successful parse.
            PARAM p = PARAM.valueOf(param);
            this.mCommand = p.getCommand();
        }
        catch (Exception e) {
            Logger.warnStackTrace(e);
            return false;
        }
        return true;
    }
}
