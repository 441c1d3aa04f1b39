/*
 * Starts a home screen for the current user. In an affiliated managed profile, it sends the
 * message start_home_app through CompServiceWrapper. Otherwise it fires a HOME intent aimed at one
 * of three components, in this order of preference: the SPPM home component, the MDM launcher
 * component when the policy stored under id 1 enables it, or the preferred home component.
 */
package jp.co.quarorex.sppm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.comp.CompServiceWrapper;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

public class HomeLauncher {

    private Context context;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public HomeLauncher(Context context){
        this.context = context;
    }

    private void startHomeApp(){
        CompServiceWrapper compServiceWrapper = CompServiceWrapper.wrap(context);
        // wrap can return null, and then nothing is launched.
        if(null == compServiceWrapper){
            return;
        }
        try {
            compServiceWrapper.setMessage("start_home_app");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * ランチャを起動するメソッド
     */
    public void launchHome() {
        // 管轄下のワークプロファイルの場合はSPPMの業務用ランチャを起動させる
        DevicePolicyController devicePolicyController = new DevicePolicyController(context);
        if(devicePolicyController.isManagedProfileWithAffiliation()){
            startHomeApp();
            return;
        }

        // それ以外の場合
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = AppControlHelper.findSppmHomeComponent(context);
        // A found SPPM home component wins, and the stored policy is read only when none is found.
        if ( componentName != null ) {
            // 業務用ランチャが対象
            intent.setComponent(componentName);
        } else {
            PolicyRepository policyRepository = new PolicyRepository(context);
            RestrictAppPolicy restrictAppPolicy = policyRepository.loadPolicy(1L);
            if ( restrictAppPolicy != null && restrictAppPolicy.isUseMdmLauncher() ) {
                // SPPMランチャがデフォルトのランチャになる場合
                intent.setComponent(AppControlHelper.getHomeComponent());
            } else {
                intent.setComponent(AppControlHelper.getPreferredHomeComponent(context));
            }
        }
        // Any failure to start the activity, such as no matching component, is swallowed, so
        // callers get no error.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
