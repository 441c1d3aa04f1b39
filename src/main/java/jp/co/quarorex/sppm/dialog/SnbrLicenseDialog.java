/*
 * Displays an application's license key passed in the intent extras, with a caption formatted from
 * the application name. Both the OK and the copy buttons are wired to one LicenseCopyListener.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.quarorex.sppm.R;

/**
 * ライセンスキー表示のアラートダイアログのActivityです。
 */
public class SnbrLicenseDialog extends Activity {

    /** 自インスタンス */
    final SnbrLicenseDialog self = this;

    /** アプリケーション名 */
    private String appName = "";
    /** アプリケーションのライセンスキー */
    private String licenseKey = "";

	/**
	 * ライセンスキーを表示
	 */
	private void showLicense(){
		Bundle extra = getIntent().getExtras();
		// Both extras must be present as keys, or the activity finishes, leaving appName and
		// licenseKey as empty strings.
		if( extra == null ||
		    !extra.containsKey( "jp.co.quarorex.sppm.dialog.extra.APP_NAME" ) ||
		    !extra.containsKey( "jp.co.quarorex.sppm.dialog.extra.LICENSE_KEY" ) ){
			finish();
			return;
		}
		this.appName = extra.getString("jp.co.quarorex.sppm.dialog.extra.APP_NAME");
		this.licenseKey = extra.getString("jp.co.quarorex.sppm.dialog.extra.LICENSE_KEY");
        // アプリケーション名
        String modeStr = this.getString(2131755154, this.appName);
        ((TextView) this.findViewById(R.id.license_caption)).setText(modeStr);
        // ライセンスキー
        ((TextView) this.findViewById(R.id.license_key)).setText(this.licenseKey);
        
        View.OnClickListener listener = new LicenseCopyListener( this );

        findViewById( R.id.license_ok_btn ).setOnClickListener(listener);
        findViewById( R.id.license_copy_btn ).setOnClickListener(listener);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view has to be set first, because showLicense finds its views in this
        // layout.
        this.setContentView(2131493012);
        this.showLicense();
    }
}
