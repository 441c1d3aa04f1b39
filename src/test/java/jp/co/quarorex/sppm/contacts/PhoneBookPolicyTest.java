package jp.co.quarorex.sppm.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone-book section of the policy text that the server sends. */
public class PhoneBookPolicyTest {

    @Test
    public void readsTheOneTimeKeyOfThePhoneBookSection() {
        PhoneBookPolicy policy = new PhoneBookPolicy();
        assertTrue(policy.setPolicy("[GetSystemPolicy]\nlock=0\n[GetPhoneBookDistribution]\nphonebook_onetimekey=a1b2c3\n"));
        assertEquals("a1b2c3", policy.getOneTimeKey());
    }
}
