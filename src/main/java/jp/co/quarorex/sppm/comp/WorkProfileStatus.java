package jp.co.quarorex.sppm.comp;

/**
 * State of the company-owned work profile, stored by name in CompInfo.
 * NONE -> WORK_PROFILE_CREATING -> WORK_PROFILE_CREATE_COMPLETED, then the work account
 * (WORK_PROFILE_ON_ACCOUNT_READY, or _UNSENT in the profile until the owner is told) and the
 * cross-profile binding (WORK_PROFILE_BINDED) arrive in either order; once both are there the
 * state is WORK_PROFILE_CONNECT_PENDING until the first policy check, then WORK_PROFILE_ENABLED.
 */
public enum WorkProfileStatus {
    NONE,
    WORK_PROFILE_CREATING,
    WORK_PROFILE_CREATE_COMPLETED,
    WORK_PROFILE_ON_ACCOUNT_READY,
    WORK_PROFILE_ON_ACCOUNT_READY_UNSENT,
    WORK_PROFILE_BINDED,
    WORK_PROFILE_CONNECT_PENDING,
    WORK_PROFILE_ENABLED,
    WORK_PROFILE_DISABLED;

    /**
     * The state after the event named by next happens in this state.
     */
    public WorkProfileStatus transitionTo(WorkProfileStatus next) {
        switch (next) {
            case WORK_PROFILE_ON_ACCOUNT_READY:
                if (this == WORK_PROFILE_BINDED) {
                    return WORK_PROFILE_CONNECT_PENDING;
                }
                if (this == WORK_PROFILE_CONNECT_PENDING || this == WORK_PROFILE_ENABLED) {
                    return this;
                }
                return next;
            case WORK_PROFILE_BINDED:
                // A new binding after the account was ready (or after the profile was switched
                // off) connects again.
                if (this == WORK_PROFILE_ON_ACCOUNT_READY || this == WORK_PROFILE_DISABLED) {
                    return WORK_PROFILE_CONNECT_PENDING;
                }
                if (this == WORK_PROFILE_CONNECT_PENDING || this == WORK_PROFILE_ENABLED) {
                    return this;
                }
                return next;
            default:
                return next;
        }
    }
}
