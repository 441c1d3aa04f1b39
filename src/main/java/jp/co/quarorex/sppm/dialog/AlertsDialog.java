/*
 * Hosts one alert, chosen by the launching intent's action. onCreate shows the matching
 * DialogFragment through a single fragment transaction, or finishes at once when the action is
 * unknown. For GOOGLE_LOCATION no fragment is shown: the pending intent extra is started for
 * result under request code 888, and onActivityResult reports the outcome to the
 * LocationStateCallback taken from the same intent, then finishes. dispatchKeyEvent consumes key
 * repeats and a fixed set of hardware keys, so they never reach this activity's default handling.
 * On recreation only the callback is read again, because the fragment manager restores the
 * fragments.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.util.Logger;
import jp.co.quarorex.sppm.device_control.dataSaver.RestrictBackgroundDialog;
import jp.co.quarorex.sppm.location.LocationStateCallback;

/**
 * 各種状態を表すアラートなどを一括表示するActivityです。
 */
public class AlertsDialog extends FragmentActivity{

	/**
	 * Set only in onCreate for the GOOGLE_LOCATION action, and read only in onActivityResult for
	 * request code 888.
	 */
	private LocationStateCallback locationCallback;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A held key's repeated events are consumed before the action check, so only its first
		// event can reach the switch below.
		if( event.getRepeatCount() > 0 ) {
			return true;
		}
		// Only ACTION_DOWN of the listed keys is consumed; their ACTION_UP events and all other
		// keys fall through to super.
		if(event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch( event.getKeyCode() ) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_SEARCH:
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// result of the Google location settings request
			case 888:
				// A result code other than RESULT_OK or RESULT_CANCELED leaves the callback
				// untouched, but the activity still finishes below.
				switch (resultCode){
					case RESULT_OK:
						locationCallback.activateLocation(this);
						break;
					case RESULT_CANCELED:
						locationCallback.disableLocation(this);
						break;
				}
				// Finishing here ends the activity whatever the result, since this action shows no
				// fragment that could close it.
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final String action = intent.getAction();
		Logger.info("GEt Action : " + action);

		// On recreation the dialog fragments and the location request are already restored; only
		// the callback needs to be set again.
		if (savedInstanceState != null) {
			// The instanceof test also rejects a missing extra, because null is never an instance,
			// and locationCallback then stays null.
			if ("jp.co.quarorex.sppm.dialog.action.GOOGLE_LOCATION".equals(action)
					&& intent.getSerializableExtra("jp.co.quarorex.sppm.dialog.extra.GOOGLE_LOCATION_REQUEST_CALLBACK") instanceof LocationStateCallback) {
				locationCallback =
						(LocationStateCallback) intent.getSerializableExtra("jp.co.quarorex.sppm.dialog.extra.GOOGLE_LOCATION_REQUEST_CALLBACK");
			}
			return;
		}

		// One transaction is begun for every action, and each showing branch commits it through
		// DialogFragment.show. The GOOGLE_LOCATION and unknown-action paths leave it uncommitted.
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// Each action is compared by calling equals on the literal, so a null action matches no
		// branch and reaches the final finish().
		if( "jp.co.quarorex.sppm.dialog.action.WEAK".equals(action) ) {
			// Branches differ in what they hand the dialog's factory: the extras Bundle, the whole
			// Intent, or nothing.
			final DialogFragment dialog = WeakPasswordDialog.newInstance(intent.getExtras());
			dialog.setCancelable(false);
			dialog.show(transaction, "dialog_weak");
		} else if( "jp.co.quarorex.sppm.dialog.action.EXPIRE".equals(action) ) {
			final DialogFragment dialog = ExpiredPasswordDialog.newInstance(intent.getExtras());
			dialog.setCancelable(false);
			dialog.show(transaction, "dialog_expire");
		} else if( "jp.co.quarorex.sppm.dialog.action.RESET".equals(action) ) {
			final DialogFragment dialog = PasswordResetDialog.newInstance(intent.getExtras());
			dialog.setCancelable(false);
			dialog.show(transaction, "dialog_reset");
		} else if( "jp.co.quarorex.sppm.dialog.action.NEAR_EXPIRE".equals(action) ) {
			final DialogFragment dialog = NearExpireDialog.newInstance(intent.getExtras());
			dialog.setCancelable(false);
			dialog.show(transaction, "dialog_near_expire");
		} else if( "jp.co.quarorex.sppm.dialog.action.LOCATION".equals(action) ) {
			// LocationSettingsDialog is built with its constructor and takes the extras directly
			// as arguments; these are null when the intent carries no extras.
			final LocationSettingsDialog dialog = new LocationSettingsDialog();
			dialog.setArguments(intent.getExtras());
			dialog.setCancelable(false);
			dialog.show(transaction, "dialog_location");

		} else if ("jp.co.quarorex.sppm.dialog.action.GOOGLE_LOCATION".equals(action)) {
			// The catch covers a ClassCastException from the callback cast and a
			// SendIntentException from starting the sender. Either one prints its stack trace, and
			// onCreate then returns without calling finish().
			try {
				PendingIntent pendingIntent =
						intent.getParcelableExtra("jp.co.quarorex.sppm.dialog.extra.GOOGLE_LOCATION_REQUEST_INTENT");
				locationCallback =
						(LocationStateCallback) intent.getSerializableExtra("jp.co.quarorex.sppm.dialog.extra.GOOGLE_LOCATION_REQUEST_CALLBACK");
				// 888 is the request code that onActivityResult matches. The null fill-in intent
				// and the zero flag arguments start the sender's intent unchanged.
				startIntentSenderForResult(pendingIntent.getIntentSender(),
						888,
						null, 0, 0, 0);
			} catch (ClassCastException | IntentSender.SendIntentException e) {
				e.printStackTrace();
			}

		} else if( "jp.co.quarorex.sppm.dialog.action.ACTIVATE_DYNAMIC_LOCATION".equals(action) ) {
			final DialogFragment dialog = DynamicLocationDialog.newInstance();
			dialog.setCancelable(false);
			dialog.show(transaction, "activate_dynamic_location");
		} else if( "jp.co.quarorex.sppm.dialog.action.CONFIRM_DYNAMIC_LOCATION".equals(action) ) {
			DialogFragment dialog = LocationConsentDialog.newInstance();
			dialog.setCancelable(false);
			dialog.show(transaction, "confirm_dynamic_location");
		} else if( "jp.co.quarorex.sppm.dialog.action.APN_CHANGE".equals(action) ) {
			DialogFragment dialog = ApnComparisonDialog.newInstance();
			dialog.setCancelable(false);
			dialog.show(transaction, "dialog_apn_change");
		} else if( "jp.co.quarorex.sppm.dialog.action.APN_CREATE".equals(action) ) {
			DialogFragment dialog = ApnListDialog.newInstance();
			dialog.setCancelable(false);
			dialog.show(transaction, "dialog_apn_create");
		} else if( "jp.co.quarorex.sppm.dialog.action.APN_ALERT".equals(action) ) {
			DialogFragment dialog = ApnAlertDialog.newInstance(intent);
			dialog.setCancelable(false);
			dialog.show(transaction, "dialog_apn_alert");
		} else if( "jp.co.quarorex.sppm.dialog.action.ENCRYPTION".equals(action) ) {
			// This branch and the ENCRYPT_EXTERNAL_STORAGE, ACTIVATE_KPE, PLAY_STORE_OUTDATED and
			// RESTRICT_OUTGOING branches never call setCancelable here, so those dialogs keep
			// whatever cancelability their factories give them.
			final DialogFragment dialog = EncryptionStartDialog.newInstance();
			dialog.show(transaction, "encryption");
		} else if( "jp.co.quarorex.sppm.dialog.action.ENCRYPT_EXTERNAL_STORAGE".equals(action) ) {
			final DialogFragment dialog = EncryptionPromptDialog.newInstance();
			dialog.show(transaction, "encrypt_external_storage");
		} else if( "jp.co.quarorex.sppm.dialog.action.ACTIVATE_KPE".equals(action) ) {
			final DialogFragment dialog = GalaxyConfirmDialog.newInstance();
			dialog.show(transaction, "activate_kpe");
		} else if( "jp.co.quarorex.sppm.dialog.action.BATTERY_LOW".equals(action) ) {
			final DialogFragment dialog = BatteryLowDialog.newInstance(intent);
			dialog.setCancelable(false);
			dialog.show(transaction, "battery_low");
		} else if( "jp.co.quarorex.sppm.dialog.action.RESTRICT_BACKGROUND".equals(action) ) {
			final DialogFragment dialog = RestrictBackgroundDialog.newInstance();
			dialog.setCancelable(false);
			dialog.show(transaction, "restrict_background");
		} else if( "jp.co.quarorex.sppm.dialog.action.FAILED_OPEN_BROWSER".equals(action) ) {
			final DialogFragment dialog = ExtrasMessageDialog.newInstance(intent);
			dialog.setCancelable(false);
			dialog.show(transaction, "failed_open_browser");
		} else if( "jp.co.quarorex.sppm.dialog.action.PLAY_STORE_OUTDATED".equals(action) ) {
			final DialogFragment dialog = PlayStoreDialog.newInstance();
			dialog.show(transaction, "play_store_outdated");
		} else if( "jp.co.quarorex.sppm.dialog.action.PLAY_SERVICE_OUTDATED".equals(action) ) {
			// PlayServiceOutdatedDialog.newInstance already calls setCancelable(false) itself.
			final DialogFragment dialog = PlayServiceOutdatedDialog.newInstance();
			dialog.show(transaction, "play_service_outdated");
		}  else if ("jp.co.quarorex.sppm.dialog.action.RESTRICT_OUTGOING".equals(action)) {
			final DialogFragment dialog = CallRedirectionDialog.newInstance();
			dialog.show(transaction, "call_redirection_permission");
		} else {
			// An unknown or missing action ends the activity at once, with nothing shown.
			finish();
		}
	}
}
