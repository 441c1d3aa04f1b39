/*
 * Keeps the dynamic-location state: the user's location permission request state, whether the
 * feature is working, the location acquisition state and an update flag. Enum states are stored by
 * name and parsed back with valueOf. applyBundle copies the three state keys and commits.
 * resetState only puts its defaults on the editor, and setUpdateFlag is the only writer of
 * update_flg.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

/**
 * 動的位置情報設定クラス
 *
 */
public class DynamicLocationInfo extends SettingsInfoBase {

    public DynamicLocationInfo(final Context context) {
        super(context, PreferenceInfoType.dynamic_location_info);
    }

    @Override
    void applyBundle(final Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            if ("request_state".equals(key)) {
                // The default covers a missing key only. A name that is not a PermissionStatus
                // constant makes valueOf throw IllegalArgumentException, which is not caught here.
                String state = bundle.getString(key, PermissionStatus.NOT_REQUEST.name());
                setRequestState(PermissionStatus.valueOf(state));
            } else if ("is_work".equals(key)) {
                setWorking(bundle.getBoolean(key));
            } else if ("location_state".equals(key)) {
                String state = bundle.getString(key, AcquisitionState.UNACQUIRED.name());
                setLocationState(AcquisitionState.valueOf(state));
            }
        }
        commit2();
    }

    /**
     * 動作中か否かを取得します。
     *
     * @return true:動作中
     */
    public boolean isWorking() {
        return getBoolean("is_work", false);
    }

    /**
     * 取得状況を取得します。
     *
     * @return 取得状況
     */
    public AcquisitionState getLocationState() {
        // UNACQUIRED is passed as the default name. A stored name that is not an AcquisitionState
        // constant still makes valueOf throw.
        String state = getString("location_state", AcquisitionState.UNACQUIRED.name());
        return AcquisitionState.valueOf(state);
    }

    /**
     * ユーザの位置情報リクエスト状態を取得します。
     *
     * @return ユーザの位置情報リクエスト状態
     */
    public PermissionStatus getRequestState() {
        String state = getString("request_state");
        // TextUtils.isEmpty treats null and "" alike, so both a missing and an empty value read as
        // NOT_REQUEST.
        if (TextUtils.isEmpty(state)) {
            return PermissionStatus.NOT_REQUEST;
        } else {
            return PermissionStatus.valueOf(state);
        }
    }

    /**
     * ステータスの更新を取得します。
     *
     * @return
     */
    public boolean isUpdateRequired() {
        return getBoolean("update_flg", false);
    }

    /**
     * 状態変更用フラグを保存します。
     *
     * @param flag true:変更あり
     */
    public void setUpdateFlag(final boolean flag) {
        saveBoolean("update_flg", flag);
    }

    /**
     * 動作中か否かを保存します。
     *
     * @param flag true:動作中
     */
    public void setWorking(final boolean flag) {
        saveBoolean("is_work", flag);
    }

    /**
     * 取得状況を保存します。
     *
     * @param state 取得状況
     */
    public void setLocationState(final AcquisitionState state) {
        saveString("location_state", state.name());
    }

    /**
     * ユーザの位置情報のリクエスト状態を保存します。
     *
     * @param state ユーザの位置情報リクエスト状態
     */
    public void setRequestState(final PermissionStatus state) {
        // A null state is stored as NOT_REQUEST, so this setter never writes an empty name.
        if (state == null) {
            saveString("request_state", PermissionStatus.NOT_REQUEST.name());
        } else {
            saveString("request_state", state.name());
        }
    }

    /**
     * 状態をリセットします。
     */
    public void resetState() {
        // Puts the three defaults on the editor but does not call commit2. update_flg is left as
        // it is.
        setRequestState(PermissionStatus.NOT_REQUEST);
        setWorking(false);
        setLocationState(AcquisitionState.UNACQUIRED);
    }
}
