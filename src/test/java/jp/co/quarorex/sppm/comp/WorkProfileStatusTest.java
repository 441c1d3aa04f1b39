package jp.co.quarorex.sppm.comp;

import static jp.co.quarorex.sppm.comp.WorkProfileStatus.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The work profile's state: the binding and the work account may come in either order. */
public class WorkProfileStatusTest {

    @Test
    public void bindingAndAccountInEitherOrderWaitForTheFirstCheck() {
        assertEquals(WORK_PROFILE_CONNECT_PENDING,
                WORK_PROFILE_CREATE_COMPLETED.transitionTo(WORK_PROFILE_BINDED).transitionTo(WORK_PROFILE_ON_ACCOUNT_READY));
        assertEquals(WORK_PROFILE_CONNECT_PENDING,
                WORK_PROFILE_CREATE_COMPLETED.transitionTo(WORK_PROFILE_ON_ACCOUNT_READY).transitionTo(WORK_PROFILE_BINDED));
        // A profile switched off connects again when bound again; an enabled one stays enabled.
        assertEquals(WORK_PROFILE_CONNECT_PENDING, WORK_PROFILE_DISABLED.transitionTo(WORK_PROFILE_BINDED));
        assertEquals(WORK_PROFILE_ENABLED, WORK_PROFILE_ENABLED.transitionTo(WORK_PROFILE_BINDED));
        assertEquals(WORK_PROFILE_ENABLED, WORK_PROFILE_ENABLED.transitionTo(WORK_PROFILE_ON_ACCOUNT_READY));
    }
}
