/*
 * Runs one activation step per load, chosen by the current LoaderAction: license key, device entry
 * or policy fetch. Each step builds a separate loader, calls its loadInBackground directly on this
 * loader's background thread and returns that result. Callers move through the sequence with
 * advanceType() and then trigger the next load. The license key step waits until setActivationInfo
 * supplies the info.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.afw.ActivationInfo;

/**
 * 初期化用のローダー.
 * 以下の処理を順に実行する.<br>
 * 1 - ライセンスキーの発行<br>
 * 2 - 端末登録<br>
 * 3 - 初期ポリシー適用
 * */
public class ActivationLoader extends BackgroundLoader {

    private LoaderAction type;
    private ActivationInfo activationInfo;

    public ActivationLoader(Context context) {
        this(context, LoaderAction.GET_LICENSE_KEY);
    }

    public ActivationLoader(Context context, LoaderAction type) {
        super(context);
        this.type = type;
    }

    @Override
    public LoaderResult loadData() {
        // A null type makes loadData return null, and so does any action that has no case here.
        if (this.type != null) {
            switch (type) {
                case GET_LICENSE_KEY:
                    ActivationLoader2 loader2 = new ActivationLoader2(getContext(), this.activationInfo);
                    return loader2.loadInBackground();
                case ENTRY_DEVICE:
                    DeviceEntryLoader deviceEntryLoader = new DeviceEntryLoader(getContext());
                    return deviceEntryLoader.loadInBackground();
                case GET_POLICIES:
                    GetPoliciesLoader getPoliciesLoader = new GetPoliciesLoader(getContext());
                    return getPoliciesLoader.loadInBackground();
            }
        }
        return null;
    }

    /**
     * The info is stored before forceLoad() is called, so the GET_LICENSE_KEY guard in forceLoad() sees it.
     */
    public void setActivationInfo(ActivationInfo activationInfo) {
        this.activationInfo = activationInfo;
        forceLoad();
    }

    public LoaderAction getType() {
        return type;
    }

    /**
     * Moves to whatever LoaderAction.next() gives and returns it. It does not start a load itself.
     */
    public LoaderAction advanceType() {
        if (this.type != null) {
            this.type = this.type.next();
        }
        return type;
    }

    @Override
    public void forceLoad() {
        // The license key step needs activation info. A load requested before setActivationInfo is
        // therefore dropped without notice rather than run with null.
        if (LoaderAction.GET_LICENSE_KEY.equals(this.type) && this.activationInfo == null) {
            return;
        }
        super.forceLoad();
    }
}
