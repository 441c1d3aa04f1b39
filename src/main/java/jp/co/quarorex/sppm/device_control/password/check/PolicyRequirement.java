package jp.co.quarorex.sppm.device_control.password.check;

import jp.co.quarorex.sppm.device_control.PassPolicy;

/**
 * パスワードチェックが必要かどうか。ポリシーでパスワードが強制され、保守中でないときに必要です。
 * isRepair は POM_ 側の値を選びます。
 */
class PolicyRequirement {

    private final PassPolicy policy;
    private final boolean isMaintenance;
    private final boolean isRepair;

    PolicyRequirement(PassPolicy policy, boolean isMaintenance, boolean isRepair) {
        this.policy = policy;
        this.isMaintenance = isMaintenance;
        this.isRepair = isRepair;
    }

    boolean isRequired() {
        return !isMaintenance && policy != null && policy.isUsePassForced(isRepair);
    }
}
