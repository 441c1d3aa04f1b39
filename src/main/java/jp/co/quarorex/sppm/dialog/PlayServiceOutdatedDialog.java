/*
 * Prompts an update of Google Play services. The single button opens the store listing for
 * com.google.android.gms when some activity can handle it, then finishes the host activity.
 * newInstance itself sets an empty argument Bundle and makes the dialog non-cancelable.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.quarorex.sppm.R;

/**
 * Play Serviceの更新を促すアラートダイアログを表示するDialogFragmentです。
 *
 */
public class PlayServiceOutdatedDialog extends DialogFragment implements
		View.OnClickListener, DialogInterface.OnKeyListener {

    public static DialogFragment newInstance() {
		final PlayServiceOutdatedDialog frag =
				new PlayServiceOutdatedDialog();

		frag.setArguments(new Bundle());
		frag.setCancelable(false);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Context context = getActivity();
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(2131492949, null, false);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		((TextView) view.findViewById(R.id.app_dialog_message)).setText(2131755346);
		builder.setView(view);
		Button accessButton = (Button) view.findViewById(2131296376);

		accessButton.setText(2131755375);
		accessButton.setOnClickListener(this);
		builder.setOnKeyListener(this);

		return builder.create();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		Activity activity = getActivity();

		if( activity == null ) {
			return;
		}
		// Clicks on any other view skip the store launch but still finish the activity.
		if( id == 2131296376 ) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.google.android.gms"));			
			// resolveActivity returns null when no installed app handles the market URI;
			// startActivity is then skipped, so no ActivityNotFoundException can arise.
			if( intent.resolveActivity( activity.getPackageManager() ) != null ) {
				startActivity(intent);
			}
		} 
		activity.finish();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back and search are consumed; any other key finishes the host activity and is left
		// unconsumed.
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
