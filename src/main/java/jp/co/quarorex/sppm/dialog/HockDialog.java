/*
 * Shows an incoming-call or outgoing-call notice for the phone number in the launching intent. It
 * finishes at once when the extras, the number or a known action is missing. The action picks the
 * message string, which is formatted with the number from PhoneNumberUtils, and button 2131296376
 * gets a HockDialogCloseListener.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import jp.co.quarorex.sppm.R;

/**
 * 着信・発信通知のアラートダイアログを表示するActivityです。
 */
public class HockDialog extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492949);

		// get calling number from intent and display
		Intent intent = getIntent();
		final Bundle bundle = intent.getExtras();
		// Null extras, an empty number and an unknown action each finish the activity before any
		// view is filled.
		if (bundle == null) {
			finish();
			return;
		}
		
		String phoneNumber = bundle.getString("jp.co.quarorex.sppm.dialog.extra.PHONE_NUMBER");
		
		if(TextUtils.isEmpty(phoneNumber)){
			finish();
			return;
		}

		int messageId;
        final String action = intent.getAction();
        
        if( "jp.co.quarorex.sppm.dialog.action.INCOMING_CALL".equals(action) ){
			messageId = 2131755449;
		}else if( "jp.co.quarorex.sppm.dialog.action.OUTGOING_CALL".equals(action) ){
			messageId = 2131755450;
		}else{
			finish();
			return;
		}

        TextView textView = (TextView) findViewById( R.id.app_dialog_message );
		textView.setText( getString( messageId, PhoneNumberUtils.formatNumber(phoneNumber) ) );

        Button okButton = (Button) findViewById( 2131296376 );
		okButton.setOnClickListener( new HockDialogCloseListener( this ) );
	}
}
