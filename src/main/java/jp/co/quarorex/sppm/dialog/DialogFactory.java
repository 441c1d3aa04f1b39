package jp.co.quarorex.sppm.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/***
 * Creates a dialog for the given activity and extras.
 */
interface DialogFactory {

	/**
	 * Builds the dialog for the given activity from the extras passed in.
	 */
	Dialog createDialog( final FragmentActivity fragmentActivity, final Bundle extras );
	
}
