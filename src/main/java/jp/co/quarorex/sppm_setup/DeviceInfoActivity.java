/*
 * Shows a form of device and user details, prefilled from UserInfoPolicy and the device model, and
 * hands the edited values to a TypedLoader registered as loader 0. onCreate loads the stored
 * values, wires the fields and registers the loader. A submit click disables the button, shows a
 * dialog tagged "progress" and forces the loader to run with a fresh DeviceInfo. Each result comes
 * back through handleLoaderResult, which either advances the loader to its next step and runs it
 * again or posts a final result task to the UI handler. onResume re-enables submit and clears the
 * progress dialog once the loader is idle.
 */
package jp.co.quarorex.sppm_setup;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.Locale;

import app.util.HalfWidthKanaFilter;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.dialog.ResponseSummaryDialog;
import jp.co.quarorex.sppm.loader.LoaderAction;
import jp.co.quarorex.sppm.loader.LoaderResult;
import jp.co.quarorex.sppm.loader.TypedLoader;
import jp.co.quarorex.sppm.preferences.UserInfoPolicy;

/**
 * This activity allows a user to edit/create DeviceInfo.
 */
public class DeviceInfoActivity extends FragmentActivity implements OnClickListener, LoaderManager.LoaderCallbacks<LoaderResult> {
	/**
	 * Same object as this; onCreateLoader and showProgressDialog reach the activity through it.
	 */
	private final DeviceInfoActivity activity = this;

	private EditText identifierField;

	private EditText noteField;

	private EditText modelField;

	Button submitButton;

	private EditText fieldD; // firstName
	private EditText fieldE; // lastName
	private EditText fieldF; // firstKana
	private EditText fieldG; // lastKana
	private EditText fieldH; // shainNumber
	private EditText fieldI; // pcMailAddress

	/**
	 * Holds the values loaded from UserInfoPolicy in onCreate; a submit builds its own DeviceInfo
	 * from the fields instead of changing this one.
	 */
	private DeviceInfo deviceInfo = new DeviceInfo();

	// Activity内のUIスレッド
	private Handler handler = new Handler();

	/**
	 * @return returns true when the ProgressDialog was dismissed
	 */
	final boolean dismissProgressDialog() {
		// Finds the dialog that showProgressDialog added under the "progress" tag; any exception,
		// such as a fragment under that tag that is not a DialogDispatchFragment, is swallowed and
		// reported as false.
		try {
			DialogDispatchFragment fragment = (DialogDispatchFragment) getSupportFragmentManager().findFragmentByTag("progress");
			// Dismiss is skipped once the fragment manager has saved state, because
			// DialogFragment.dismiss would then throw; in that case the method returns false and
			// the dialog stays.
			if (fragment != null && fragment.isShowing() && !fragment.isDismissed() && !fragment.isStateSaved()) {
				fragment.dismiss();
				return true;
			}
		} catch (Exception e) {
			// ignore
		}
		return false;
	}

	/**
	 * Relies on the initLoader call in onCreate having created loader 0 before any submit, since
	 * the loader is looked up by that id here.
	 */
	private void submitDeviceInfo(DeviceInfo deviceInfo) {
		showProgressDialog(getString(R.string.progress_title));

		BluetoothAdapter.getDefaultAdapter();

		LoaderManager loaderManager = LoaderManager.getInstance(this);
		TypedLoader loader = (TypedLoader) loaderManager.<LoaderResult>getLoader(0);
		// The values are handed over before forceLoad so that the load that follows works on this
		// submission's data.
		loader.setCallback(deviceInfo);
		loader.forceLoad();
	}

	/**
	 * Copies stored values from UserInfoPolicy into devInfo, but takes model from Build.MODEL
	 * rather than from storage.
	 */
	public static void loadDeviceInfo(Context context, DeviceInfo devInfo) {
		UserInfoPolicy policy = new UserInfoPolicy(context);
		devInfo.phoneNumber = policy.getPhoneNumber();
		devInfo.deviceMailAddress = policy.getDeviceMailAddress();
		devInfo.model = android.os.Build.MODEL;
		devInfo.firstName = policy.getFirstName();
		devInfo.lastName = policy.getLastName();
		devInfo.firstKana = policy.getFirstKana();
		devInfo.lastKana = policy.getLastKana();
		devInfo.employeeNumber = policy.getEmployeeNumber();
		devInfo.pcMailAddress = policy.getPcMailAddress();
	}

	/**
	 * Writes every field except model back to UserInfoPolicy, then calls commit2 once after all
	 * the setters.
	 */
	public static void saveDeviceInfo(Context context, DeviceInfo devInfo) {
		UserInfoPolicy policy = new UserInfoPolicy(context);
		policy.setPhoneNumber(devInfo.phoneNumber);
		policy.setDeviceMailAddress(devInfo.deviceMailAddress);
		policy.setFirstName(devInfo.firstName);
		policy.setLastName(devInfo.lastName);
		policy.setFirstKana(devInfo.firstKana);
		policy.setLastKana(devInfo.lastKana);
		policy.setEmployeeNumber(devInfo.employeeNumber);
		policy.setPcMailAddress(devInfo.pcMailAddress);
		policy.commit2();
	}

	final void showProgressDialog(String message) {
		try {
			// message may be the name of a string resource; getIdentifier returns 0 when none
			// matches, so plain text passes through unchanged.
			int resId = this.getResources().getIdentifier(message, "string", this.getPackageName());
			if (resId != 0) {
				message = this.getString(resId);
			}
			// Nothing is shown while the activity is finishing; otherwise the old progress dialog
			// is dismissed first, so the new one takes its place under the same tag.
			if (!activity.isFinishing()) {
				dismissProgressDialog();
				FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				DialogFragment fragment = DialogDispatchFragment.newInstance(DialogType.PROGRESS, message);
				ft.add(fragment, "progress");
				// commitAllowingStateLoss lets the dialog be added even after onSaveInstanceState,
				// where commit would throw.
				ft.commitAllowingStateLoss();
			}
		} catch (Exception ie) {
			// ignore
		}
	}

	/**
	 * Reached through onLoadFinished. Results from other loaders, and results whose type differs
	 * from the loader's current type, are dropped without posting any task.
	 */
	public void handleLoaderResult(Loader<LoaderResult> loader, LoaderResult response) {
		if (!(loader instanceof TypedLoader)) {
			return;
		}
		if (response == null) {
			// A null response posts DeviceInfoEnableTask and ends here.
			handler.post(new DeviceInfoEnableTask(this));
			return;
		}
		TypedLoader tloader = (TypedLoader) loader;
		// LoaderType mismatch?
		if (tloader.getType() != response.getType()) {
			return;
		}

		// Records whether the activity was in the background when the result arrived. The posted
		// tasks get this snapshot rather than later changes to visible.
		final boolean hidden = !visible;

		// Steps chain here. While a result's recId is not -1 and advanceType yields a next action,
		// a policy task is posted and the loader runs again, so this method is reached once per
		// step. A recId of -1, or no remaining action, sends the response to DeviceInfoResultTask
		// instead.
		if (response.getResult().getRecId() != -1) {
			LoaderAction action = tloader.advanceType();
			if (action != null) {
				handler.post(new DeviceInfoPolicyTask(this, hidden, action));
				loader.forceLoad();
				return;
			}
		}
		handler.post(new DeviceInfoResultTask(this, hidden, response));
	}

	/**
	 * A recId of -1 selects ResponseSummaryDialog for the whole record. Any other recId shows a
	 * message dialog whose text is the record label, resolved as a string resource name when one
	 * matches. Its last argument repeats the outer test, so it is true in that branch.
	 */
	public void showErrorDialog(final String title, final PostRecInfo recInfo) {
		DialogFragment fragment = null;
		if (recInfo.getRecId() != -1) {
			String message = recInfo.getLabel();
			int resId = this.getResources().getIdentifier(message, "string", this.getPackageName());
			if (resId != 0) {
				message = this.getString(resId);
			}
			fragment = DialogDispatchFragment.newInstanceWithExtras(DialogType.MESSAGE, title, message, recInfo
					.getRecId() != -1);
		} else {
			fragment = ResponseSummaryDialog.newInstance(recInfo);
		}

		fragment.show(getSupportFragmentManager(), "ok_dialog");
	}

	/**
	 * Static flag set true in onCreate and onResume and false in onPause and onStop. Because it is
	 * static, all instances of this activity share it.
	 */
	public static boolean visible;

	/**
	 * Ignores both the id and the bundle and returns a TypedLoader; the only initLoader call here
	 * uses id 0.
	 */
	@Override
	public Loader<LoaderResult> onCreateLoader(int loaderType, Bundle hidden) {
		return new TypedLoader(activity);
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult> arg0) {
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult> loader, LoaderResult response) {
		handleLoaderResult(loader, response);
	}

	/**
	 * Cancel just finishes the activity. Submit keeps the button unclickable until onResume finds
	 * the loader idle, which blocks repeat submissions, then reads every field into a new
	 * DeviceInfo.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.cancel_Button) {
			finish();
		} else if (viewId == R.id.submit_Button) {
			submitButton.setClickable(false);

			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.phoneNumber = identifierField.getText().toString();
			deviceInfo.deviceMailAddress = noteField.getText().toString();
			deviceInfo.model = modelField.getText().toString();
			deviceInfo.firstName = fieldD.getText().toString(); // firstName
			deviceInfo.lastName = fieldE.getText().toString(); // lastName
			deviceInfo.firstKana = fieldF.getText().toString(); // firstKana
			deviceInfo.lastKana = fieldG.getText().toString(); // lastKana
			deviceInfo.employeeNumber = fieldH.getText().toString(); // shainNumber
			deviceInfo.pcMailAddress = fieldI.getText().toString(); // pcMailAddress

			submitDeviceInfo(deviceInfo);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		visible = true;
		// Keeps the soft keyboard hidden when the form opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_device_info);
		String title = this.getString(R.string.title_device_info);
		setTitle(this.getTitle() + " - " + title);

		// Must run before the fields are filled, because each setText below reads from deviceInfo.
		loadDeviceInfo(this, deviceInfo);

		final String pcName = PolicyUtils2.getLine1Number2();
		// One filter array is shared by the four name fields. setFilters replaces any filters
		// declared in the layout, such as a maximum length.
		final HalfWidthKanaFilter filter = new HalfWidthKanaFilter();
		final InputFilter[] filters = new InputFilter[] { filter };

		modelField = ((EditText) this.findViewById(R.id.model_EditText));
		if (deviceInfo.model.equals("")) {
			deviceInfo.model = android.os.Build.MODEL;
		}
		modelField.setText(deviceInfo.model);

		identifierField = ((EditText) this.findViewById(R.id.identifier_EditText));
		if (deviceInfo.phoneNumber.equals("")) {
			deviceInfo.phoneNumber = pcName;
		}
		// A stored phone number is shown; pcName only fills an empty one.
		identifierField.setText(deviceInfo.phoneNumber);

		noteField = ((EditText) this.findViewById(R.id.note_EditText));
		noteField.setText(deviceInfo.deviceMailAddress);

		fieldD = ((EditText) this.findViewById(R.id.firstName_EditText));
		fieldD.setFilters(filters);
		fieldD.setText(deviceInfo.firstName);

		fieldE = ((EditText) this.findViewById(R.id.lastName_EditText));
		fieldE.setFilters(filters);
		fieldE.setText(deviceInfo.lastName);

		fieldF = ((EditText) this.findViewById(R.id.firstKana_EditText));
		fieldF.setFilters(filters);
		fieldF.setText(deviceInfo.firstKana);

		fieldG = ((EditText) this.findViewById(R.id.lastKana_EditText));
		fieldG.setFilters(filters);
		fieldG.setText(deviceInfo.lastKana);

		final Locale locale = Locale.getDefault();
		// Locale.JAPAN is ja_JP, so the kana label stays only for exactly that locale; a default
		// of plain ja, or ja with another country, hides it, while the kana fields stay visible.
		if (! Locale.JAPAN.equals(locale)) {
			this.findViewById(R.id.kana_TextView).setVisibility(View.GONE);
		}

		fieldH = ((EditText) this.findViewById(R.id.shainNumber_EditText));
		fieldH.setText(deviceInfo.employeeNumber);

		fieldI = ((EditText) this.findViewById(R.id.pcMailAddress_EditText));
		fieldI.setText(deviceInfo.pcMailAddress);

		Button button = (Button) this.findViewById(R.id.cancel_Button);
		button.setOnClickListener(this);

		submitButton = (Button) this.findViewById(R.id.submit_Button);
		submitButton.setOnClickListener(this);

		// LoaderManager
		LoaderManager loaderManager = LoaderManager.getInstance(this);
		// Registers loader 0 with this activity as its callbacks; submitDeviceInfo and onResume
		// look it up by the same id.
		loaderManager.initLoader(0, null, this);
	}

	@Override
	protected void onPause() {
		visible = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		visible = true;
		super.onResume();

		LoaderManager loaderManager = LoaderManager.getInstance(this);
		TypedLoader loader = (TypedLoader) loaderManager.<LoaderResult>getLoader(0);
		// Once the loader is idle, submit is made clickable again and the progress dialog is
		// removed.
		if (loader.isIdle()) {
			submitButton.setClickable(true);
			dismissProgressDialog();
			// A loader with no current type then closes the activity.
			if (loader.getType() == null) {
				finish();
			}
		}
	}

	@Override
	protected void onStop() {
		visible = false;
		super.onStop();
	}
}
