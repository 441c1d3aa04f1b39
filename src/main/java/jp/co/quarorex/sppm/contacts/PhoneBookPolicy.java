/*
 * Parses the address-book part of a policy text and keeps the one-time key found there. setPolicy
 * returns false when the policy text has no such section. Otherwise it returns true, and picks up
 * the key only when the section names it.
 */
package jp.co.quarorex.sppm.contacts;

import jp.co.quarorex.sppm.device_control.SppmPolicy;

/**
 * MDM 電話帳ポリシー
 *
 */
public class PhoneBookPolicy extends SppmPolicy {

    /**
     * Stays empty unless a parsed section contains phonebook_onetimekey.
     */
    private String oneTimeKey = "";

    //----------------------------------------------------------------
    // Getter
    public String getOneTimeKey() {
        return oneTimeKey;
    }

    //----------------------------------------------------------------
    // SppmPolicy
    @Override
    public boolean setPolicy(String policyString) {

        // [GetPhoneBookDistribution]項以降のみ取り出す
        String section = "";
        // If the marker is absent, section stays empty and the empty check below returns false.
        int index = policyString.indexOf("[GetPhoneBookDistribution]");
        if (index >= 0)
            section = policyString.substring(index);
        index = section.indexOf("");
        if (index > 0)
            section = section.substring(0, index);
        // [GetPhoneBookDistribution]セクションが空の場合は、ポリシーなし
        if (section.equals("")){
            return false;
        }

        // phonebook_onetimekey
        if (isKeyExist(section, "phonebook_onetimekey")) {
            // Presence is checked in the extracted section, but the value is read from the whole
            // policy string.
            oneTimeKey = getValue(policyString, "phonebook_onetimekey");
        }

        // 全て正常に読み込まれたのでポリシーあり
        return true;
    }
}
