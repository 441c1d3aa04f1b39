/*
 * Shows the password near-expiry message from the current PassPolicy and logs event 1104 when the
 * message is shown. The policy is asked for its message with isProfileOwnerOverN &&
 * !isProfileOwnerParent. When the parent flag is set, the access button gets
 * ProfilePasswordClickListener in place of LocationSettingsClickListener. With no policy or an
 * empty message, the fragment dismisses itself, finishes the host activity and returns a plain
 * dialog from super.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.device_control.PassPolicy;

public class NearExpireDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    View.OnClickListener dismissListener;
    View.OnClickListener alternateListener;
    
	{
        dismissListener = new LocationSettingsClickListener(this);
        alternateListener = new ProfilePasswordClickListener(this);
	}
	
	public static NearExpireDialog newInstance(final Bundle extras) {
		final NearExpireDialog frag = new NearExpireDialog();
		// A null extras Bundle is replaced with an empty one; onCreateDialog still handles null
		// arguments by defaulting both flags to false.
		frag.setArguments( (null == extras) ? new Bundle() : extras );
		return frag;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Context context = getActivity();
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(2131492954, null, false);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		Boolean isProfileOwnerOverN, isProfileOwnerParent;

		final Bundle extras = getArguments();	
		if (extras == null) {
			isProfileOwnerOverN = false;
			isProfileOwnerParent = false;
		} else {
			isProfileOwnerOverN = extras.getBoolean("jp.co.quarorex.sppm.dialog.extra.PROFILE_OWNER_OVER_N", false);
			isProfileOwnerParent = extras.getBoolean("jp.co.quarorex.sppm.dialog.extra.PROFILE_OWNER_PARENT", false);
		}

		final PassPolicy passPolicy = PolicyUtils2.getPassPolicy( context );
		
		if( passPolicy == null ){
			dismiss();
			getActivity().finish();
			return super.onCreateDialog(savedInstanceState);
		}
		
		String message = passPolicy.getNearExpiredMessage(isProfileOwnerOverN && !isProfileOwnerParent);
		if (TextUtils.isEmpty( message )) {
			dismiss();
			getActivity().finish();
			return super.onCreateDialog(savedInstanceState);
		}
		
		final Resources resources = getResources();
		// The message is first looked up as a string resource name in this package. getIdentifier
		// returns 0 when no such name exists, and the raw message text is then shown as it is.
		int resId = resources.getIdentifier( message, "string", context.getPackageName() );
		message = resId != 0 ? getString( resId ) : message;
		PolicyUtils2.writeLog( context, "1104", null );
		((TextView) view.findViewById(R.id.app_dialog_message)).setText(message);
		builder.setView(view);
		
		Button accessButton = (Button) view.findViewById(2131296376);
		Button closeButton = (Button) view.findViewById(2131296364);
		
		// With the parent flag, the access button gets the alternate listener; the close button
		// always gets dismissListener.
		accessButton.setOnClickListener(isProfileOwnerParent ? alternateListener : dismissListener);
		closeButton.setOnClickListener(dismissListener);
		builder.setOnKeyListener(this);

		return builder.create();
	}

	/**
	 * Only back and search are consumed; other keys pass on without finishing anything.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// ignore back, search
		return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH);
	}

}
