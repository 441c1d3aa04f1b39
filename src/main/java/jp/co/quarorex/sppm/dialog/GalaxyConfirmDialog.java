/*
 * Confirms a license activation. Pressing button 2131296376 shows a progress dialog from
 * DialogDispatchFragment and hands the activity to GalaxyIntents for activation; the other button
 * calls dismissAll. The host activity and the progress dialog live in static fields, so the static
 * dismissAll can close both without a fragment instance. onCreateDialog must run before onClick or
 * dismissAll can act on the activity, because it is what stores it.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import jp.co.quarorex.android.sppm.mod.galaxy.GalaxyIntents;
import jp.co.quarorex.sppm.R;

public class GalaxyConfirmDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

	/**
	 * Set in onCreateDialog and cleared by dismissAll; because it is static, all instances share
	 * it.
	 */
	private static FragmentActivity activity;
	private static DialogFragment progressDialog;

	public static void dismissAll() {
		if( progressDialog != null ) {
			try {
				// If dismiss throws, progressDialog keeps its value, and the host activity is still
				// finished below.
				progressDialog.dismiss();
				progressDialog = null;
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
		if( activity != null ) {
			activity.finish();
			// Clearing the field after finish makes a later dismissAll call leave the activity
			// alone.
			activity = null;
		}
	}
	
	public static GalaxyConfirmDialog newInstance() {
		return new GalaxyConfirmDialog();
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		activity = getActivity();

		final LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(2131492954, null, false);
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		String message = activity.getString( 2131755306 );

		((TextView) view.findViewById( R.id.app_dialog_message)).setText(message);
		builder.setView(view);

		Button button = (Button) view.findViewById(2131296376);
		button.setText(2131755270);
		button.setOnClickListener(this);
		builder.setOnKeyListener(this);

		Button button2 = (Button) view.findViewById(2131296364);
		button2.setText(2131755254);
		button2.setOnClickListener(this);
		builder.setOnKeyListener(this);

		return builder.create();
	}

	@Override
	public void onClick(View v) {
		
		// A null activity means dismissAll has already run or no dialog has been created yet, so
		// the click is ignored.
		if( activity == null ) {
			return;
		}

		if( v.getId() == 2131296376 ) {
			progressDialog = DialogDispatchFragment.newInstance(
					DialogType.PROGRESS, getString(2131755442) );
		    progressDialog.show( activity.getSupportFragmentManager(), "progress" );
			GalaxyIntents.activateKnoxLicense( activity );
		} else {
			dismissAll();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH ) {
			// ignore back, search
			return true;
		}
		// Unlike dismissAll, this path finishes the activity but leaves both static fields set.
		if( activity != null ) {
			activity.finish();
		}
		return false;
	}	
	
}
