/*
 * Process-wide holder, created eagerly, of the current device policy and its status: a timestamp,
 * an active flag, a locked flag and the DevPolicy itself. The fields start at 0, false, null and
 * false and change only through the setters.
 */
package jp.co.quarorex.sppm_setup;

import jp.co.quarorex.sppm.device_control.DevPolicy;

public class DevPolicyState {

    private static DevPolicyState instance = new DevPolicyState();

    private long timestamp = 0;
    private boolean active = false;

    /**
     * Null until setDevPolicy is called.
     */
    private DevPolicy devPolicy;

    private boolean locked = false;

    private DevPolicyState() {}

    public static DevPolicyState getInstance() {
        return instance;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public DevPolicy getDevPolicy() {
        return this.devPolicy;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDevPolicy(DevPolicy devPolicy) {
        this.devPolicy = devPolicy;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
