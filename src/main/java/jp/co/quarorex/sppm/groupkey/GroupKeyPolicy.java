/*
 * Pulls the group key from policy text, reading it only from the block that starts at
 * [GROUPKEY-START] and ends just before [GROUPKEY-END].
 */
package jp.co.quarorex.sppm.groupkey;

import jp.co.quarorex.sppm.device_control.SppmPolicy;

public class GroupKeyPolicy extends SppmPolicy {

    private String groupKey = "";

    public GroupKeyPolicy() {
    }

    public String getGroupKey() {
        return groupKey;
    }

    @Override
    public boolean setPolicy(String data) {
        String tmpStr = "";
        int iPos;

        iPos = data.indexOf("[GROUPKEY-START]");
        if (iPos >= 0) {
            tmpStr = data.substring(iPos);
            // [GROUPKEY-START]の行以前を削除
        }

        iPos = tmpStr.indexOf("[GROUPKEY-END]");
        if (iPos > 0) {
            tmpStr = tmpStr.substring(0, iPos);
            // [GROUPKEY-END]の行以後を削除
        }

        // With no start marker, tmpStr stays empty and parsing fails, while a missing end marker
        // keeps all text after the start.
        if (tmpStr.equals("")) return false;

        // The method still succeeds without a GROUPKEY entry and leaves groupKey unchanged, which
        // is empty on a new instance.
        if (isKeyExist(tmpStr, "GROUPKEY")) groupKey = getValue(tmpStr, "GROUPKEY");

        return true;
    }
}
