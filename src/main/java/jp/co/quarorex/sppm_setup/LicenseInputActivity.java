/*
 * Runs the license entry screen used during device setup: it prefills the group key and proxy,
 * offers work profile and account options, and checks what the user submits. A valid submission
 * saves the proxy and kitting flags and passes an ActivationInfo to ReadPhoneStatePermission.
 * activate() gives the info to the ActivationLoader with id 0, and its results arrive in
 * handleLoadResult. Each successful step moves the loader to its next action; when no action is
 * left, device admin consent is requested with request code 1. An accepted license can instead
 * start managed provisioning with request code 3, and onActivityResult handles both codes.
 */
package jp.co.quarorex.sppm_setup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.apps.work.dpcsupport.OperationCallback;

import app.util.MaxLengthFilter;
import app.util.Logger;
import app.util.PolicyUtils2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.co.quarorex.sppm.device_control.DeviceControlService;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.afw.ActivationInfo;
import jp.co.quarorex.sppm.device_control.afw.AfwProvisioner;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.loader.ActivationLoader;
import jp.co.quarorex.sppm.loader.GetLicenseKeyLoader.GetLicenseKeyResponse;
import jp.co.quarorex.sppm.loader.LoaderAction;
import jp.co.quarorex.sppm.loader.LoaderResult;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.KittingInfoPreferences;
import jp.co.quarorex.sppm.preferences.ManagedAccountsPolicy;
import jp.co.quarorex.sppm.preferences.ServerInfo;

/**
 * The activity is its own click listener for every checkbox and button, and it holds the callbacks
 * for loader 0.
 */
public class LicenseInputActivity extends FragmentActivity implements
        View.OnClickListener, LoaderManager.LoaderCallbacks {

	/**
	 * Static, so a key found by one onCreate stays for later instances; onCreate only overwrites
	 * it on API 24 and above.
	 */
	private static String defaultGroupKey = "";

	/**
	 * Static and rebuilt in each onCreate; onClick shows it while an account listener callback is
	 * pending.
	 */
	public static ProgressDialog progressDialog;

	Button submitButton;

	/**
	 * Set in onPause and cleared in onResume.
	 */
	boolean paused; // ポーズ中

	/**
	 * Filled from the form in onClick, or from prefilled values in onCreate, and written again
	 * into a bundle when permission results arrive.
	 */
	String groupKey;
	String proxyAddress;

	final LicenseInputActivity activity = this;

	private Handler handler = new Handler();

	/**
	 * Registered as the account listener in onClick when the managed account option is chosen on a
	 * device that already has an owner.
	 */
	private OperationCallback provisionCallback = new FullActivationCallback(this);

	/**
	 * Registered as the account listener in onClick when the gsuite account option is chosen on a
	 * device that already has an owner.
	 */
	private OperationCallback consentCallback = new ActivationCallback(this);

	public LicenseInputActivity() {
		this.proxyAddress = "";
	}

	/**
	 * Accepts null and swallows IOException, so a finally block can close several streams in turn
	 * without one failure skipping the next.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try
		{
			closeable.close();
		}
		catch (IOException localIOException) {}
	}

	/**
	 * The managed profile receiver is registered before the provisioning intent is launched, and
	 * the result comes back to onActivityResult under code 3. The response can be null, as it is
	 * from the menu. When no activity resolves the intent, a toast is shown and false is returned,
	 * so callers fall through to their normal path.
	 */
	private boolean startProvisioning(GetLicenseKeyResponse response) {
		((SppmApplication)getApplication()).registerManagedProfileReceiver();
		Intent localIntent = new AfwProvisioner(this.activity).buildProvisioningIntent(response);
		if (localIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(localIntent, 3);
			return true;
		}
		Toast.makeText(this, "Device provisioning is not enabled. Stopping.",
				Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Dismisses only a progress fragment that exists, is resumed, is not already dismissed and has
	 * not saved state. Any exception is swallowed, so calling this with no dialog showing does
	 * nothing.
	 */
	final void dismissProgressDialog() {
		try {
			DialogDispatchFragment localDialogDispatchFragment = (DialogDispatchFragment)getSupportFragmentManager().findFragmentByTag("progress");
			if ((localDialogDispatchFragment != null) && (localDialogDispatchFragment.isResumed()) &&
					(!localDialogDispatchFragment.isDismissed()) && (!localDialogDispatchFragment.isStateSaved())) {
				localDialogDispatchFragment.dismissSafely();
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * For example, app name "Setup" with version "1.2" gives "Setup v1.2"; a null version gives
	 * just "Setup".
	 */
	private String buildTitle() {
		String str1 = getString(R.string.app_name);
		String str2 = PolicyUtils2.getAppVersion(this.activity, getPackageName());
		if (str2 != null) {
			str2 = " v" + str2;
		} else {
			str2 = "";
		}
		return str1 + str2;
	}

	/**
	 * A missing package goes through the catch and returns true, so "not installed" counts as
	 * outdated just like a version code below the threshold.
	 */
	private boolean isPlayServicesOutdated() {
		try
		{
			PackageInfo localPackageInfo = getPackageManager().getPackageInfo("com.google.android.gms", 2);
			return localPackageInfo.versionCode < 11200000;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		return true;
	}

	/**
	 * Same rule as isPlayServicesOutdated: a missing package or a version code below the threshold
	 * returns true.
	 */
	private boolean isPlayStoreOutdated() {
		try {
			PackageInfo localPackageInfo = getPackageManager().getPackageInfo("com.android.vending", 2);
			return localPackageInfo.versionCode < 80711100;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		return true;
	}

	/**
	 * Static entry point that copies every extra of dataIntent into the launch intent. On API 26
	 * and above with zero-touch enrollment, it first allows this package in lock task mode.
	 */
	public static void start(Context context, Intent dataIntent) {
		DevicePolicyController localDevicePolicyController = new DevicePolicyController(context);
		if (Build.VERSION.SDK_INT >= 26) {
			KittingInfoPreferences localKittingInfoPreferences = new KittingInfoPreferences(context);
			if (localKittingInfoPreferences.isZeroTouchEnrollment()) {
				localDevicePolicyController.setSelfAsLockTaskPackage(context);
			}
		}
		Intent localIntent = new Intent(context, LicenseInputActivity.class);
		localIntent.putExtras(dataIntent);
		ActivityLauncher localActivityLauncher = new ActivityLauncher(context);
		localActivityLauncher.startActivity(localIntent);
	}

	/**
	 * Joins lines without separators, so an asset holding "ab" and "cd" on two lines reads as
	 * "abcd". Returns null when the asset cannot be opened or read. The finally block still runs
	 * after the return inside try.
	 */
	private String readAssetText(String paramString) {
		AssetManager localAssetManager = getAssets();
		InputStream localInputStream = null;
		InputStreamReader localInputStreamReader = null;
		BufferedReader localBufferedReader = null;
		try {
			localInputStream = localAssetManager.open(paramString);
			localInputStreamReader = new InputStreamReader(localInputStream);
			localBufferedReader = new BufferedReader(localInputStreamReader);
			StringBuilder localStringBuilder = new StringBuilder();
			String str = null;
			while ((str = localBufferedReader.readLine()) != null) {
				localStringBuilder.append(str);
			}
			return localStringBuilder.toString();
		} catch (IOException localIOException) {
			Logger.error(localIOException.getMessage());
		}
		finally {
			closeQuietly(localBufferedReader);
			closeQuietly(localInputStream);
		}
		return null;
	}

	/**
	 * Hiding the area also unchecks both account options, so a hidden choice cannot affect the
	 * checkbox check at submit time.
	 */
	private void setAdvancedVisible(boolean paramBoolean) {
		LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.advanced_options_area);
		if (paramBoolean) {
			localLinearLayout.setVisibility(0);
		} else {
			localLinearLayout.setVisibility(8);
			((CheckBox)findViewById(R.id.gsuite_as_work_account_option)).setChecked(false);
			((CheckBox)findViewById(R.id.managed_account_option)).setChecked(false);
		}
	}

	/**
	 * The argument may be a string resource name or literal text; if a resource with that name
	 * exists, its text is used. Any existing "progress" fragment is replaced.
	 * commitAllowingStateLoss lets the add go through even after state has been saved.
	 */
	final void showProgress(String paramString) {
		try {
			int localInt = getResources().getIdentifier(paramString, "string", getPackageName());
			if (localInt != 0) {
				paramString = getString(localInt);
			}
			if (!isFinishing()) {
				dismissProgressDialog();
				FragmentTransaction localTransaction = getSupportFragmentManager().beginTransaction();
				localTransaction.add(DialogDispatchFragment.newInstance(DialogType.PROGRESS, paramString), "progress");
				localTransaction.commitAllowingStateLoss();
			}
		} catch (Exception localException) {
			Logger.warnStackTrace(localException);
		}
	}

	/**
	 * Returns false when the work profile option is unavailable, and onCreate uses that to
	 * auto-submit a prefilled key. Otherwise it sets and locks the checkboxes from device state
	 * and provisioning extras.
	 */
	private boolean initAfwOptions() {
		AfwProvisioner localAfwProvisioner = new AfwProvisioner(this);
		CheckBox localCheckBox1 = (CheckBox)findViewById(R.id.afw_option);
		// For example, on API 25 with no device owner the option is unchecked, disabled and its
		// advanced section hidden, even if managed users are supported.
		if ((!localAfwProvisioner.supportsManagedUsers()) || ((!localAfwProvisioner.hasDeviceOwner()) && (Build.VERSION.SDK_INT < 26))) {
			localCheckBox1.setChecked(false);
			localCheckBox1.setEnabled(false);
			findViewById(R.id.advanced_options).setVisibility(8);
			return false;
		}
		// With an owner present, the checkbox shows whether this app is the owner and is locked.
		// With no owner above API 28, it is forced on.
		if (localAfwProvisioner.hasProfileOrDeviceOwner()) {
			localCheckBox1.setChecked(localAfwProvisioner.isProfileOrDeviceOwnerApp());
			localCheckBox1.setEnabled(false);
		} else if (28 < Build.VERSION.SDK_INT) {
			localCheckBox1.setChecked(true);
			localCheckBox1.setEnabled(false);
		}

		// On API 26 and above without a device owner, the description is replaced with the
		// no-owner text.
		if ((25 < Build.VERSION.SDK_INT) && (!localAfwProvisioner.hasDeviceOwner())) {
			TextView localTextView = (TextView)findViewById(R.id.afw_option_description);
			localTextView.setText(getText(R.string.content_afw_no_owner));
		}

		CheckBox localCheckBox2 = (CheckBox)findViewById(R.id.gsuite_as_work_account_option);
		CheckBox localCheckBox3 = (CheckBox)findViewById(R.id.managed_account_option);

		localCheckBox1.setOnClickListener(this);
		localCheckBox2.setOnClickListener(this);
		localCheckBox3.setOnClickListener(this);
		// Applies the starting checkbox state to the advanced area, because setChecked above does
		// not trigger onClick.
		setAdvancedVisible(localCheckBox1.isChecked());

		// The company type comes from the QR admin extras first, then from saved kitting info.
		// "g_suite" checks the first account option and "managed" checks the second; either value
		// locks both boxes.
		if (Build.VERSION.SDK_INT >= 24) {
			try {
				PersistableBundle localObject = (PersistableBundle)getIntent().getParcelableExtra("android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE");
				String str4 = null;
				if (localObject != null) {
					str4 = ((PersistableBundle)localObject).getString("qr_company_type");
				}
				if (TextUtils.isEmpty(str4)) {
					str4 = new KittingInfoPreferences(this).getCompanyType();
				}
				if (!TextUtils.isEmpty(str4)) {
					if ("g_suite".equals(str4)) {
						localCheckBox2.setChecked(true);
						localCheckBox2.setEnabled(false);
						localCheckBox3.setEnabled(false);
					} else if ("managed".equals(str4)) {
						localCheckBox3.setChecked(true);
						localCheckBox3.setEnabled(false);
						localCheckBox2.setEnabled(false);
					}
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Makes submit unclickable to block a second submission, then sets the kitting flag. It hands
	 * the info to loader 0, which must already exist from onCreate.
	 */
	public void activate(ActivationInfo paramActivationInfo) {
		Button localSubmitButton = this.activity.submitButton;
		localSubmitButton.setClickable(false);
		showProgress(this.activity.getString(R.string.content_setup_process));
		BluetoothAdapter.getDefaultAdapter();
		DeviceInfoPrefs localDeviceInfoPrefs = new DeviceInfoPrefs(this.activity);
		localDeviceInfoPrefs.setKittingFlg(true);
		localDeviceInfoPrefs.commit2();

		ActivationLoader activationLoader = (ActivationLoader)LoaderManager.getInstance(this).getLoader(0);
		activationLoader.setActivationInfo(paramActivationInfo);
	}

	/**
	 * A null result posts LicenseEnableTask and nothing else. A successful GET_LICENSE_KEY
	 * response can end the flow early; every other result goes through the step handling below.
	 */
	public void handleLoadResult(Loader localLoader, LoaderResult localLoaderResult) {
		if ((localLoader instanceof ActivationLoader)) {
			boolean bool2;
			if (localLoaderResult == null) {
				handler.post(new LicenseEnableTask(this));
			} else {
				PostRecInfo localPostRecInfo = localLoaderResult.getResult();
				LoaderAction localLoaderAction = localLoaderResult.getType();
				GetLicenseKeyResponse localGetLicenseKeyResponse;
				if (LoaderAction.GET_LICENSE_KEY.equals(localLoaderAction)) {
					localGetLicenseKeyResponse = (GetLicenseKeyResponse)localPostRecInfo.getRec();
					if (localGetLicenseKeyResponse.getResultCode() == 0) {
						// On API 26 and above, lock task mode is left before any further screens
						// open; failures are only printed.
						if (Build.VERSION.SDK_INT >= 26) {
							try {
								stopLockTask();
							} catch (Exception localException) {
								localException.printStackTrace();
							}

						}
						boolean bool1 = localGetLicenseKeyResponse.hasMailAddress();
						bool2 = localGetLicenseKeyResponse.isAccepted();
						localGetLicenseKeyResponse.isAfwFlag();
						AfwProvisioner afWProvisioner = new AfwProvisioner(activity);
						// Provisioning is tried only when managed users are supported, no owner
						// exists yet and the license is accepted. If launching works, the license
						// data is not saved here.
						if (afWProvisioner.supportsManagedUsers()
								&& !afWProvisioner.hasProfileOrDeviceOwner() && bool2
								&& startProvisioning(localGetLicenseKeyResponse)) {
							return;
						}
						DeviceInfoPrefs localDeviceInfoPrefs = new DeviceInfoPrefs(this.activity);
						localDeviceInfoPrefs.setGroupKey(localGetLicenseKeyResponse.getToken());
						localDeviceInfoPrefs.setLicenseKey(localGetLicenseKeyResponse.getLicenseKey());
						if (bool1) {
							localDeviceInfoPrefs.setMail(localGetLicenseKeyResponse.getMailAddress());
						}
						localDeviceInfoPrefs.setSoftId(localGetLicenseKeyResponse.getSoftId());
						localDeviceInfoPrefs.commit2();
						// An accepted license with no mail address enables managed account setup.
						// The attestation test opens only when managed accounts are required or
						// the device is organization-owned with a managed profile, and the
						// activity finishes either way.
						if (localGetLicenseKeyResponse.isMailAddressEmpty()
								&& bool2) {
							ManagedAccountsPolicy managedAccountsPolicy = new ManagedAccountsPolicy(this.activity);
							managedAccountsPolicy.setCanSetupManagedAccounts(true);
							managedAccountsPolicy.commit2();
							ManagedAccountsPolicy localManagedAccountsPolicy = new ManagedAccountsPolicy(this.activity);
							DevicePolicyController localDevicePolicyController = new DevicePolicyController(this.activity);
							if ((localManagedAccountsPolicy.isEnsureManagedAccounts()) || localDevicePolicyController.isOrganizationOwnedWithManagedProfile()) {
								AttestationTestActivity.start(this.activity);
							}
							finish();
							return;
						}
						// An accepted license with a mail address always goes to the attestation
						// test. Any other combination falls through to the generic step handling.
						if (bool1 && bool2) {
							AttestationTestActivity.start(this.activity);
							finish();
							return;
						}
					}
				}
				ActivationLoader localActivationLoader =  (ActivationLoader)localLoader;
				// A result whose action differs from the loader's current action is ignored, so a
				// late result from an earlier step cannot move the sequence forward.
				if (localActivationLoader.getType() != localLoaderResult.getType()) {
					return;
				}
				// A record id other than -1 moves the loader to its next action. A -1 id hands the
				// whole result to LicenseResultTask instead.
				if (localLoaderResult.getResult().getRecId() != -1) {
					LoaderAction localObject = localActivationLoader.advanceType();
					if (localObject != null) {
						// When the next action is ENTRY_DEVICE or GET_POLICIES, a task is posted
						// and the loader reloaded; other next actions do nothing here. A null next
						// action means no steps remain, so the admin consent screen opens with
						// code 1.
						switch (localObject) {
							case ENTRY_DEVICE:
								handler.post(new LicenseErrorTask(this));
								localLoader.forceLoad();
								break;
							case GET_POLICIES:
								handler.post(new LicenseWarningTask(this));
								localLoader.forceLoad();
								break;
						}

					} else {
						Intent localIntent = new Intent(this, DeviceAdminConsentActivity.class);
						startActivityForResult(localIntent, 1);
					}
				} else {
					handler.post(new LicenseResultTask(this, localLoaderResult));
				}
			}
		}
	}

	/**
	 * The label is used as a string resource name when one exists and is shown as is otherwise.
	 * The flag passed to the dialog is whether the record id differs from -1.
	 */
	public void showErrorDialog(String title, PostRecInfo info) {
		String msg = info.getLabel();
		int i = getResources().getIdentifier(msg, "string", getPackageName());
		if (i != 0) {
			msg = getString(i);
		}
		DialogDispatchFragment.newInstanceWithExtras(DialogType.MESSAGE, title, msg, info.getRecId() != -1).show(getSupportFragmentManager(), "ok_dialog");
	}

	/**
	 * The two account checkboxes uncheck each other, so at most one stays checked. Reset clears
	 * device info and closes the screen. Any other view, meaning the submit button, runs the
	 * submission.
	 */
	public void onClick(View v) {
		final LicenseInputActivity localSppmLicenseConfigurationActivity = this.activity;
		Intent localIntent;
		if (v == findViewById(R.id.afw_option)) {
			CheckBox checkbox = (CheckBox)v;
			setAdvancedVisible(checkbox.isChecked());
		} else if (v == findViewById(R.id.gsuite_as_work_account_option)) {
			CheckBox checkbox = (CheckBox)v;
			if (checkbox.isChecked()) {
				((CheckBox)localSppmLicenseConfigurationActivity.findViewById(R.id.managed_account_option)).setChecked(false);
			}
		} else if (v == findViewById(R.id.managed_account_option)) {
			CheckBox checkbox = (CheckBox)v;
			if (checkbox.isChecked()) {
				((CheckBox)localSppmLicenseConfigurationActivity.findViewById(R.id.gsuite_as_work_account_option)).setChecked(false);
			}
		} else if (v == findViewById(R.id.reset_button)) {
			(new DeviceInfoPrefs(localSppmLicenseConfigurationActivity)).reset();
			finish();
		} else {
			submitButton.setClickable(false);
			DeviceInfoPrefs localDeviceInfoPrefs;
			AfwProvisioner localAfwProvisioner;
			ManagedAccountsPolicy localManagedAccountsPolicy;
			CheckBox localCheckBox1 = (CheckBox)localSppmLicenseConfigurationActivity.findViewById(R.id.afw_option);
			CheckBox localCheckBox2 = (CheckBox)localSppmLicenseConfigurationActivity.findViewById(R.id.gsuite_as_work_account_option);
			CheckBox localCheckBox3 = (CheckBox)localSppmLicenseConfigurationActivity.findViewById(R.id.managed_account_option);
			// With the work profile option checked, exactly one account option must be chosen;
			// both unchecked or both checked shows an alert and re-enables submit.
			if (localCheckBox1.isChecked() && localCheckBox2.isChecked() == localCheckBox3.isChecked()) {
				PolicyUtils2.showAlertDialog(this.activity, getString(R.string.app_name), getString(R.string.msg_button_select_usecase));
				submitButton.setClickable(true);
			} else {
				EditText license = (EditText)localSppmLicenseConfigurationActivity.findViewById(R.id.mdm_license);
				EditText proxy = (EditText)localSppmLicenseConfigurationActivity.findViewById(R.id.proxy_server_address);
				groupKey = license.getText().toString();
				proxyAddress = proxy.getText().toString();
				// Accepts lengths 0, 12 or 20; for example, a 15-character key is rejected, while
				// an empty key is allowed to continue.
				if ((groupKey.length() != 0)
						&& (groupKey.length() != 12)
						&& (groupKey.length() != 20)) {
					PolicyUtils2.showAlertDialog(this.activity, getString(R.string.app_name), getString(R.string.error_license_invalid));
					submitButton.setClickable(true);
				} else {
					localAfwProvisioner = new AfwProvisioner(activity);
					localManagedAccountsPolicy = new ManagedAccountsPolicy(localSppmLicenseConfigurationActivity);

					// With a device owner and the gsuite option, a stored state of 0 or 3 is set
					// to 1. The progress dialog is then shown and activation waits on
					// consentCallback. Any other stored state falls through to activation.
					if ((localAfwProvisioner.hasDeviceOwner()) && (localCheckBox2.isChecked())) {
						DevicePolicyController localDevicePolicyController = new DevicePolicyController(this.activity);
						if (Build.VERSION.SDK_INT >= 26) {
							localDevicePolicyController.enableChromeSystemApp();
						}
						if ((localManagedAccountsPolicy.getGooglePlayAppAlreadyLatest() == 0) || (localManagedAccountsPolicy.getGooglePlayAppAlreadyLatest() == 3)) {
							localManagedAccountsPolicy.setGooglePlayAppAlreadyLatest(1);
							localManagedAccountsPolicy.commit2();
							progressDialog.show();
							localDevicePolicyController.setAccountListener(consentCallback);
							return;
						}
					} else if (localCheckBox3.isChecked()) {
						if (!localAfwProvisioner.hasDeviceOwner()) {
							if (isPlayStoreOutdated()) {
								localIntent = new Intent(this, AlertsDialog.class);
								localIntent.setAction("jp.co.quarorex.sppm.dialog.action.PLAY_STORE_OUTDATED");
								startActivity(localIntent);
								return;
							}
							if (isPlayServicesOutdated()) {
								localIntent = new Intent(this, AlertsDialog.class);
								localIntent.setAction("jp.co.quarorex.sppm.dialog.action.PLAY_SERVICE_OUTDATED");
								startActivity(localIntent);
								return;
							}
						} else if (!localManagedAccountsPolicy.isEnsureManagedAccounts()) {
							if ((localManagedAccountsPolicy.getGooglePlayAppAlreadyLatest() != 0) && (localManagedAccountsPolicy.getGooglePlayAppAlreadyLatest() != 3)) {
								return;
							}
							localManagedAccountsPolicy.setGooglePlayAppAlreadyLatest(1);
							localManagedAccountsPolicy.commit2();
							progressDialog.show();
							DevicePolicyController localDevicePolicyController = new DevicePolicyController(activity);
							localDevicePolicyController.setAccountListener(provisionCallback);
							return;
						}
					}
					// The proxy is saved before activation starts. The work profile kitting flag
					// is set only when the option is checked and the device has no owner yet.
					ServerInfo localServerInfo = new ServerInfo(localSppmLicenseConfigurationActivity);
					localServerInfo.setProxyServerAddress(proxyAddress);
					localServerInfo.commit2();
					localDeviceInfoPrefs = new DeviceInfoPrefs(activity);
					if ((localAfwProvisioner.supportsManagedUsers())
							&& (!localAfwProvisioner.hasProfileOrDeviceOwner()) && (localCheckBox1.isChecked())) {
						localDeviceInfoPrefs.setWorkProfileKitting(true);
					}
					localDeviceInfoPrefs.commit2();
					Bundle bundle = new Bundle();
					bundle.putString("groupKey", groupKey);
					bundle.putString("proxyAddress", proxyAddress);
					bundle.putBoolean("checkedAfW", localCheckBox1.isChecked());
					ActivationInfo localObject = new ActivationInfo(bundle);
					ReadPhoneStatePermission.requestPhoneStatePermission(this.activity, (ActivationInfo)localObject);
				}
			}
		}
	}

	/**
	 * The key comes from license.txt, then the "group_key" extra, then defaultGroupKey. The proxy
	 * comes from proxy_server_address.txt, then the "proxy" extra, then an empty string.
	 */
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		if (24 <= Build.VERSION.SDK_INT) {
			PersistableBundle localObject = (PersistableBundle)getIntent().getParcelableExtra("android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE");

			if (localObject != null) {
				defaultGroupKey = ((PersistableBundle)localObject).getString("qr_group_key");
			}
			// Below API 24 this block is skipped, so defaultGroupKey keeps whatever an earlier
			// instance stored.
			if (TextUtils.isEmpty(defaultGroupKey)) {
				defaultGroupKey = new KittingInfoPreferences(this).getGroupKey();
			}
		}

		// 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the keyboard closed when the screen
		// opens.
		getWindow().setSoftInputMode(3);
		setContentView(R.layout.activity_sppm_license_configuration);
		//License.txtからライセンス読み出し
		String str1 = readAssetText("license.txt");
		if (TextUtils.isEmpty(str1)) {
			String str2 = getIntent().getStringExtra("group_key");
			if (!TextUtils.isEmpty(str2)) {
				str1 = str2;
			}
			else if (!TextUtils.isEmpty(defaultGroupKey)) {
				str1 = defaultGroupKey;
			}
		}
		InputFilter[] filter;
		filter = new InputFilter[1];
		// Limits typed input to the length given by the valid_group_key_length resource.
		filter[0] = new MaxLengthFilter(getResources().getInteger(R.integer.valid_group_key_length));

		EditText groupKeyEditor = (EditText)findViewById(R.id.mdm_license);
		groupKeyEditor.setFilters(filter);
		groupKeyEditor.setText(str1);

		String str3;
		EditText proxyEditor = (EditText)findViewById(R.id.proxy_server_address);
		str3 = readAssetText("proxy_server_address.txt");
		String str4 = getIntent().getStringExtra("proxy");
		if ((TextUtils.isEmpty(str3)) && (!TextUtils.isEmpty(str4))) {
			str3 = str4;
		}
		if (str3 == null) {
			str3 = "";
		}
		proxyEditor.setText(str3);

		Button resetBtn = (Button)findViewById(R.id.reset_button);
		resetBtn.setOnClickListener(this);
		if ((Build.VERSION.SDK_INT >= 26) && (new KittingInfoPreferences(this).isZeroTouchEnrollment())) {
			resetBtn.setEnabled(false);
		}
		submitButton = ((Button)findViewById(R.id.mdm_submit_button));
		submitButton.setOnClickListener(this);
		// At start, submit is enabled only for a key of exactly 12 characters, although onClick
		// itself also accepts 0 and 20.
		submitButton.setEnabled((!TextUtils.isEmpty(str1)) && (str1.length() == 12));

		TextWatcher textWatcher = new LicenseTextWatcher(this);
		groupKeyEditor.addTextChangedListener(textWatcher);

		boolean res = initAfwOptions();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.title_progress_play_store));
		progressDialog.setMessage(getString(R.string.message_play_store_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		progressDialog.setCancelable(false);
		// Loader 0 must be created before activate() or onResume fetches it with getLoader(0).
		LoaderManager.getInstance(this).initLoader(0, null, this);

		// A prefilled key on a device without work profile options starts activation with no tap;
		// the key is trimmed first.
		if ((!TextUtils.isEmpty(str1)) && (!res)) {
			groupKey = str1.trim();
			proxyAddress = str3;
			ServerInfo localServerInfo = new ServerInfo(activity);
			localServerInfo.setProxyServerAddress(proxyAddress);
			localServerInfo.commit2();
			Bundle localObject = new Bundle();
			((Bundle)localObject).putString("groupKey", groupKey);
			((Bundle)localObject).putString("proxyAddress", proxyAddress);
			((Bundle)localObject).putBoolean("checkedAfW", ((CheckBox)findViewById(R.id.afw_option)).isChecked());
			ReadPhoneStatePermission.requestPhoneStatePermission(activity, new ActivationInfo((Bundle)localObject));
		}
		String title = buildTitle();
		setTitle(title);
	}

	/**
	 * Code 1 is the admin consent result: OK shows progress and reloads loader 0, anything else
	 * finishes. Code 3 is the provisioning result: an idle loader restores the UI, and OK allows
	 * managed accounts and finishes. Whatever the result, code 3 clears the work profile kitting
	 * flag. Other codes are passed to super, while codes 1 and 3 are not.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 3) {
			if (requestCode != 1) {
			} else if (resultCode == Activity.RESULT_OK) {
				showProgress(getString(R.string.content_setup_process2));
				LoaderManager.getInstance(this).getLoader(0).forceLoad();
			} else {
				finish();
			}
		} else {
			Loader loader = (ActivationLoader)LoaderManager.getInstance(this).getLoader(0);
			ManagedAccountsPolicy policy;
			DeviceInfoPrefs infoPrefs;
			if (((ActivationLoader)loader).isIdle()) {
				dismissProgressDialog();
				submitButton.setClickable(true);
			}
			if (resultCode == Activity.RESULT_OK) {
				policy = new ManagedAccountsPolicy(this.activity);
				policy.setCanSetupManagedAccounts(true);
				policy.commit2();
				finish();
			}
			infoPrefs = new DeviceInfoPrefs(this.activity);
			infoPrefs.setWorkProfileKitting(false);
			infoPrefs.commit2();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onPause() {
		super.onPause();
		paused = true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The menu item starts provisioning with no license response and closes this screen if an
	 * activity accepted the intent.
	 */
	public boolean onMenuItemSelected(int i, MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.menu_use_afw && startProvisioning((GetLicenseKeyResponse)null))
			finish();
		return super.onMenuItemSelected(i, menuItem);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * An idle loader means no step is running, so submit and the dialog are reset. If it also has
	 * no current action, the sequence is over and the activity finishes.
	 */
	protected void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
		}
		final ActivationLoader loader =  (ActivationLoader)LoaderManager.getInstance(this).getLoader(0);
		if (loader.isIdle()){
			submitButton.setClickable(true);
			dismissProgressDialog();
			if (loader.getType() == null) {
				finish();
			}
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleLoadResult(loader, (LoaderResult) data);
	}

	@Override
	public Loader onCreateLoader(int i, Bundle bundle) {
		return new ActivationLoader(this);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	/**
	 * Starts device control when a license key is saved, device admin is not yet active and device
	 * entry is recorded. Exceptions are only printed, so super.onDestroy always runs.
	 */
	@Override
	public void onDestroy() {
		try {
			DeviceInfoPrefs infoPrefs = new DeviceInfoPrefs(this.activity);
			if (!infoPrefs.getLicenseKey().equals("")) {
				DevicePolicyController devicePolicyController = new DevicePolicyController(this);

				if (!devicePolicyController.isAdminActive()) {
					if (infoPrefs.isDeviceEntryStatus())
						DeviceControlService.startDeviceControl(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Forwards the grant results to ReadPhoneStatePermission.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		Bundle localBundle = new Bundle();
		localBundle.putString("groupKey", groupKey);
		localBundle.putString("proxyAddress", proxyAddress);
		localBundle.putBoolean("isAfWChecked", ((CheckBox)findViewById(R.id.afw_option)).isChecked());
		ReadPhoneStatePermission.handlePermissionResult(activity, requestCode, grantResults);
	}
}
