/*
 * Contract for what the quick settings screen shows. refreshViews hides each area whose getter
 * returns null, and onCreateLoader uses the trigger to start policy checks.
 */
package jp.co.quarorex.sppm.quick_settings;

import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupInfos;

/**
 * クイック設定タイルが持つ、各種データと UIElement を取り扱う。<br>
 *     NormalQuickSettings, LockedQuickSettings を切り替えて使用する。<br>
 *     クイック設定画面の表示データを保持し、アクティビティに渡す。
 *
 */
public interface QuickSettingsSource {

    String getActionLabel();

    CallPickupInfos getCallPickupInfos();

    String getDescription();

    PolicyCheckTrigger getPolicyCheckTrigger();

    String getSubtitle();

    String getTitle();
}
