package com.samsung.android.knox.multiuser;

/**
 * Stand-in for Samsung Knox SDK's MultiUserManager (a device API, not the real product); keeps the
 * value the app sets.
 */
public class MultiUserManager {

    private boolean allowed = true;

    public synchronized boolean allowMultipleUsers(boolean allow) {
        allowed = allow;
        return true;
    }

    public synchronized boolean multipleUsersAllowed() {
        return allowed;
    }

    public boolean multipleUsersSupported() {
        return true;
    }
}
