package jp.co.quarorex.sppm.policy_control;

import android.content.Context;

import java.util.HashMap;

/**
 * One time-window operation: a named policy switched by its action inside its weekly window.
 * Each operation is registered under its code when it is created, so that the service can find
 * it again from the code carried in the start intent.
 */
public class PolicyOperation {

    private static final HashMap operations = new HashMap();

    private final String name;
    private final int code;
    private final ScheduleWindow window;
    private final PolicyAction action;

    public PolicyOperation(String name, int code, ScheduleWindow window, PolicyAction action) {
        this.name = name;
        this.code = code;
        this.window = window;
        this.action = action;
        synchronized (operations) {
            operations.put(Integer.valueOf(code), this);
        }
    }

    /**
     * @return the operation registered under code, or null when there is none
     */
    public static PolicyOperation fromCode(int code) {
        synchronized (operations) {
            return (PolicyOperation) operations.get(Integer.valueOf(code));
        }
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    /**
     * Builds the rule the service applies every check: the action inside this window.
     */
    public PolicyRule createRule(Context context) {
        return new PolicyRule(window, action);
    }
}
