/*
 * Asks whether to allow dynamic location, using a shared layout whose two buttons both go to
 * onClick. Button 2131296376 logs event 6012, records the allow choice, stores
 * PermissionStatus.ALLOW in DynamicLocationInfo and applies DynamicLocationLogPolicy. Button
 * 2131296364 works in two steps. The first press appends a warning to the message and relabels the
 * button. Only a second press logs 6013, records the refusal and stores DISALLOW. Each completed
 * choice finishes the host activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.location.DynamicLocationLogPolicy;
import jp.co.quarorex.sppm.location.DynamicLocationState;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.PermissionStatus;

/**
 * 動的位置情報認証時のダイアログを表示します。<br>
 * 動的位置情報認証が可能となったけど有効にしてもらえるのか確認します。
 */
public class DynamicLocationDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

	/**
	 * Records whether the refusal warning has already been appended. It is not saved with the
	 * fragment, so a recreated instance starts again at false.
	 */
	private boolean warned = false;
	
	public static DynamicLocationDialog newInstance() {
		return new DynamicLocationDialog();
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Context context = getActivity();
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(2131492954, null, false);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String name = context.getString(2131755304);

		((TextView) view.findViewById(R.id.app_dialog_message)).setText(name);
		builder.setView(view);

		Button button = (Button) view.findViewById(2131296376);
		button.setText(2131755080);
		button.setOnClickListener(this);
		builder.setOnKeyListener(this);

		Button button2 = (Button) view.findViewById(2131296364);
		button2.setText(2131755271);
		button2.setOnClickListener(this);
		builder.setOnKeyListener(this);
		
		return builder.create();
	}

	@Override
	public void onClick(View v) {
		final Activity activity = getActivity();
		// When getActivity() returns null, nothing is recorded and nothing is finished.
		if( activity == null ) {
			return;
		}

		final int id = v.getId();
		final DynamicLocationInfo info = new DynamicLocationInfo(activity);
		final DynamicLocationState state = new DynamicLocationState(activity);

		if( id == 2131296376 ) {
			PolicyUtils2.writeLog( activity, "6012", "" );
			state.recordAllowDialog();
			
			// After allowing, the background refresh runs only below KITKAT, while refusing
			// refreshes on every version.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				state.refreshInBackground();
			}
			
			info.setRequestState( PermissionStatus.ALLOW );
			info.commit2();
						
			DynamicLocationLogPolicy.apply(activity);
		} else if( id == 2131296364 ) {
			// The first refusal press only appends the warning and returns early, which leaves the
			// activity open; setting warned sends the next press to the else branch.
			if( !warned ) {
				TextView textView = (TextView) getDialog().findViewById(R.id.app_dialog_message);
				CharSequence warning = textView.getText() + "\n\n" 
						+ getString(2131755305);
				textView.setText( warning );
				Button button = (Button) v; 
				button.setText(2131755165);
				warned = true;
				return;
			} else {
				PolicyUtils2.writeLog( activity, "6013", "" );
				state.recordDisallowDialog();
				state.refreshInBackground();
				// resetState runs before setRequestState, so DISALLOW is the last request state
				// written before commit2.
				info.resetState();
				info.setRequestState( PermissionStatus.DISALLOW );
				info.commit2();
			}
		}
		// Reached after either completed choice, and also after a click on any other view id; only
		// the first refusal press skips it.
		activity.finish();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back and search are consumed and keep the dialog open. Any other key finishes the host
		// activity and returns false, so the key is not consumed.
		if( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH ) {
			// ignore back, search
			return true;
		}
		Activity activity = getActivity();
		if( activity != null ) {
			activity.finish();
		}
		return false;
	}
}
