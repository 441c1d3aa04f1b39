package jp.co.quarorex.sppm.connect;

/**
 * 独自ポリシーモードのポリシー取得。要求は通常と同じ GetTermPolicy で、
 * 応答は PolicyCheckJob が PolicyApplyRequest に渡して適用する。
 */
public class DefaultTermPolicyConnector extends TermPolicyConnector {
}
