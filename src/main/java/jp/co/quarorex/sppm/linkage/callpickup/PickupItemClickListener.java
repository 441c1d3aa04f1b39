/*
 * Starts a call for the tapped entry from the intent it builds, pins the target component when
 * several activities can handle it, then stops the service.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PickupItemClickListener implements AdapterView.OnItemClickListener {

    private final CallPickupService service;

    PickupItemClickListener(CallPickupService pickupService){
        super();
        service = pickupService;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CallPickupInfo info = (CallPickupInfo) parent.getItemAtPosition(position);

        // let's attach to the Android Phone app
        Intent i = info.toIntent();
        // 電話アプリが複数ある場合は電話アプリを特定する。
        PackageManager pm = service.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(i, 0);
        // With zero or one match the intent is left for the system to resolve; only ambiguous
        // cases are pinned.
        if(list != null && list.size() > 1){
            for(ResolveInfo info2 : list){
                String packageName = info2.activityInfo.packageName;
                String className = info2.activityInfo.name;
                // The first listed com.android.phone activity wins; on the named tablet model a
                // telecom activity is also accepted, whichever appears first.
                if("com.android.phone".equals(packageName)){
                    i.setClassName(packageName, className);
                    break;
                }
                // Lenovo TB-7504Xではtelecomを使用する
                if(Build.MODEL.equals("Lenovo TB-7504X")
                        && "com.android.server.telecom".equals(packageName)){
                    i.setClassName(packageName, className);
                    break;
                }
            }
        }

        try{
            // Launch failures are swallowed; the service stops afterwards either way.
            service.startActivity(i);
        }catch(Exception e){
            // 起動失敗は無視する
        }
        service.stopSelf();

    }


}
