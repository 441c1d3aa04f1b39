package jp.co.quarorex.sppm_setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Progress screen of the AfW kitting. Its button (ProgressDialogClickListener) opens the next
 * screen, named by the extras "launch_target" (a class of this app) and "launch_option" (an
 * action), and closes this one.
 */
public class AfWKittingProgressDialog extends Activity {

    final Context context = this;

    String launchTarget;

    String launchOption;

    /**
     * The intent of the next screen: the target class of this app with the option as its action.
     */
    static Intent createNextIntent(String launchTarget, String launchOption) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(launchTarget)) {
            intent.setClassName(SppmApplication.getAppContext(), launchTarget);
        }
        if (!TextUtils.isEmpty(launchOption)) {
            intent.setAction(launchOption);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afw_kitting_progress);
        setFinishOnTouchOutside(false);

        launchTarget = getIntent().getStringExtra("launch_target");
        launchOption = getIntent().getStringExtra("launch_option");

        findViewById(R.id.afw_kitting_next_button).setOnClickListener(new ProgressDialogClickListener(this));
    }
}
