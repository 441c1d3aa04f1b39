/*
 * Base for password checks linked in a chain, where each check holds the next source to defer to,
 * which may be null.
 */
package jp.co.quarorex.sppm.device_control.password.check;

import jp.co.quarorex.sppm.device_control.password.PasswordResultSource;

public abstract class ChainedPasswordCheck implements PasswordResultSource {

    protected PasswordResultSource next;

    ChainedPasswordCheck(PasswordResultSource next) {
        this.next = next;
    }
}
