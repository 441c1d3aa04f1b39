/*
 * Warns about the home app and lets the user act on it. showHomeAlert decides whether to show the
 * alert. Given a default home component, it first checks that the details intent for that package
 * resolves, then stores the package and its label as extras. Unless the launch guard rejects the
 * intent or SppmUpdatePolicy reports an update, it then launches SppmHome followed by this
 * activity. onCreate reads those extras back to build the message. The static buildSettingsIntent
 * builds either the package-details intent or a home-category launch intent.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import jp.co.quarorex.home.SppmHome;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;

public class HomeAlertsDialog extends Activity{
	
    final Context context = this;
    boolean isDefault;
    String packageName;
	
    /**
     * Created during instance initialization, before onCreate runs, so at construction the
     * listener sees isDefault as false and packageName as null.
     */
    private View.OnClickListener clickListener = new HomeAlertsClickListener( this );
    
	static Intent buildSettingsIntent( boolean isDefault, String packageName ) {

		// With a default home, the intent opens that package's details. From GINGERBREAD on it
		// uses the settings action with a package URI; before that it uses the settings app's
		// InstalledAppDetails with a pkg extra.
		if (isDefault) {
			Intent intent = new Intent();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", packageName, null));
			} else { // pre-2.3
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra("pkg", packageName);
			}
			return intent;
		} 
		
    	// Without a default home, the result is a MAIN intent in the HOME category, started in a
    	// new task.
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_HOME);

    	if( android.os.Build.MODEL.equals("ISW11M") ){
    		// ISW11MではResolverActivity経由でHOME画面選択画面を出す
    		intent.setClassName("android", "com.android.internal.app.ResolverActivity");
    	}
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    	return intent;
	}
	
	public static boolean showHomeAlert( Context context, ComponentName defaultHome ){
    	Intent intent = new Intent(context, HomeAlertsDialog.class);

    	// A null defaultHome gives isDefault false; then only the flag goes into the extras and
    	// the resolve check is skipped.
    	boolean isDefault = (null != defaultHome);
    	intent.putExtra("default", isDefault);

    	AppLaunchGuard launchGuard = new AppLaunchGuard(context);
    	boolean showAlert = true;

    	if (isDefault) {
    		String packageName = defaultHome.getPackageName();

    		// When the details intent would not resolve, the method returns false without
    		// launching anything.
    		if ( !launchGuard.canResolveIntent( buildSettingsIntent(true, packageName) ) ) {
    			return false;
    		}

    		intent.putExtra("package",  packageName);
    		intent.putExtra("app_name", AppControlHelper.getAppLabel(context, packageName));
    	}

		// setFlags replaces any earlier flags; together, SINGLE_TOP and CLEAR_TOP bring back an
		// existing instance instead of stacking a second alert.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP 
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

    	SppmUpdatePolicy updatePolicy = new SppmUpdatePolicy(context);
		if( !launchGuard.isIntentAllowed(intent) || updatePolicy.isSppmUpdate() ) {
    		showAlert = false;
    	}

		// Returns true only when both launches were requested; every skipped case returns false.
		if ( showAlert ) {
			
			// launch SppmHome before the alert
			launchGuard.launchIntent( 
					new Intent(Intent.ACTION_MAIN)
						   .addCategory(Intent.CATEGORY_HOME)
						   .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						   .setClass(context, SppmHome.class)
			);
	    	launchGuard.launchIntent(intent);

	    	return true;
		}
		
		return false;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Missing extras fall back to false and null, so a launch without extras takes the
		// non-default message.
		isDefault = getIntent().getBooleanExtra("default", false);
		packageName = getIntent().getStringExtra("package");
		String appName = getIntent().getStringExtra("app_name");

        setContentView(2131492949);

		String sppmIipcAppName = getString( 2131755276 );
		String message;

		if ( isDefault ) {
	        // String 2131755276 fills the first format argument in both branches, and the
	        // default-home format also receives the label stored by showHomeAlert.
	        message = getString(2131755083, sppmIipcAppName, appName);
		} else {
			message = getString(2131755362, sppmIipcAppName);
		}
		
		TextView textView = (TextView) findViewById(R.id.app_dialog_message);
		textView.setText(message);
		
		View okButton = findViewById(2131296376);
		okButton.setOnClickListener(clickListener);
        
    }
    
}
