/*
 * Entry activity that checks the stored setup state, opens the next screen and then finishes. On
 * first creation on API 23 and later, it may show the managed-setup consent screen and stay open.
 * This happens when the setup wizard launched it and this app is not yet profile or device owner.
 * Otherwise it migrates preferences, saves any launch extras and walks a fixed order of checks to
 * pick one destination. Only the device admin request and managed provisioning keep it alive for a
 * result, which onActivityResult handles.
 */
package jp.co.quarorex.sppm_setup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.afw.AfwProvisioner;
import jp.co.quarorex.sppm.preferences.CompInfo;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ManagedAccountsPolicy;
import jp.co.quarorex.sppm.preferences.SafetyNetInfo;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;
import jp.co.quarorex.sppm.preferences.store.PreferenceMigrator;

public class SPPM_Setup extends FragmentActivity {

	/**
	 * Request codes matched in onActivityResult. REQUEST_ENABLE_BT_AND_CONNECT is the code
	 * onCreate passes with the device admin request.
	 */
	final static int REQUEST_ENABLE_BT_AND_CONNECT = 1;
	final static int REQUEST_ACCOUNT_AFW_SETUP     = 2;
	final static int REQUEST_DEVICE_AFW_SETUP      = 3;


	/**
	 * Same object as this, passed to helpers and listeners.
	 */
	final SPPM_Setup activity = this;

	/**
	 * isFully chooses between provisioning a managed device and a managed profile. Only the
	 * profile flow adds the account to migrate, which is read from the launching intent. Both
	 * flows carry the admin component from DeviceReceiver and a copy of the setup wizard extras in
	 * a PersistableBundle.
	 */
	@TargetApi(23)
	final void startProvisioning(AfwProvisioner provisioning, boolean isFully) {
        Intent intent;
        int request;

        if (isFully) {
            intent = new Intent(DevicePolicyManager.ACTION_PROVISION_MANAGED_DEVICE);
            request = REQUEST_DEVICE_AFW_SETUP;
        } else {
            intent = new Intent(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE);
            intent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ACCOUNT_TO_MIGRATE, provisioning.getAccount(this.getIntent()));
            request = REQUEST_ACCOUNT_AFW_SETUP;
        }

        // Add extras
		DeviceReceiver receiver = new DeviceReceiver();
		ComponentName cn = receiver.getWho(activity);
        intent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME, cn);
        PersistableBundle bundle = new PersistableBundle();
        provisioning.copySetupWizardExtras(getIntent(), bundle);
        intent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, bundle);

        // Invoke the provisioning flow
        if (intent.resolveActivity(getPackageManager()) != null) {
            // If no activity resolves the intent, nothing is started and the current screen stays
            // as it is.
            startActivityForResult(intent, request);
        }
	}

	/**
	 * Shows the consent layout. If the provisioner reports the device is not unprovisioned,
	 * managed-profile provisioning starts at once. The checkbox always starts unchecked and the
	 * accept button disabled, and the checkbox listener is given both views.
	 */
	@TargetApi(23)
	private void showManagedSetupScreen(AfwProvisioner provisioning) {
		setContentView(R.layout.afw_setup);
		if (!provisioning.isUnprovisioned()){
			startProvisioning(provisioning, false);
		}

		CheckBox checkbox = (CheckBox)findViewById(R.id.afw_checkbox);
		Button acceptButton = (Button)findViewById(R.id.afw_accept_button);
		RelativeLayout declineRelLayout = (RelativeLayout)findViewById(R.id.afw_decline_rellayout);

		checkbox.setChecked(false);
		OnCheckedChangeListener listener = new ButtonEnableListener(activity, acceptButton, checkbox);
		checkbox.setOnCheckedChangeListener(listener);

		acceptButton.setEnabled(false);
		acceptButton.setAllCaps(false);
		acceptButton.setOnClickListener(new AcceptClickListener(activity, provisioning));
		declineRelLayout.setOnClickListener(new DeclineClickListener( activity, provisioning) );
	}

	// 各Intentのコールバック処理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_ENABLE_BT_AND_CONNECT comes back from the device admin request in onCreate. On
        // OK, the policy retrieval service starts with a SetUp trigger. On any other result, the
        // activity finishes and returns before the super call.
        switch (requestCode) {
            case REQUEST_ENABLE_BT_AND_CONNECT:
                if (resultCode == Activity.RESULT_OK) {
                	// デフォルトアダプタを取得しておく（戻り値は使用しない）
                	BluetoothAdapter.getDefaultAdapter();

					// ポリシーファイル取得処理へ
					Intent intent = new Intent(activity, GetTermPolicyConnector.class);
					PolicyCheckTrigger trigger = new PolicyCheckTrigger(ConnectionType.SetUp);
					intent.putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", trigger);

					// The foreground service is started first when it is not running (API 26+).
					if (!PolicyUtils2.shouldRestartForeground(activity)) {
						// フォアグラウンドサービスが起動していない場合は起動しておく
						PolicyUtils2.startForegroundByMode(activity);
					}
					// Nothing in this branch finishes the activity, so it stays open after the
					// service starts.
					startService(intent);

                } else {
                	finish();
          			return;
                }
                break;
            case REQUEST_ACCOUNT_AFW_SETUP:
            case REQUEST_DEVICE_AFW_SETUP:
				if (resultCode == Activity.RESULT_OK) {
					// Successful provisioning passes RESULT_OK back to the caller and closes. Any
					// other result leaves this screen showing.
					setResult(RESULT_OK);
					finish();
                }
                break;
        }

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// When this app is device or profile owner, back opens the exit confirmation instead of
		// closing at once.
		DevicePolicyController dpcController = new DevicePolicyController(this);

		if (dpcController.isDeviceOrProfileOwner()) {
			ExitConfirmDialog.newInstance().show(getSupportFragmentManager(), "dialog");
		} else {
			finish();
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This check runs only on first creation. After recreation from saved state, the
		// managed-setup check is skipped and normal routing runs.
		if (savedInstanceState == null) {
			AfwProvisioner provisioning = new AfwProvisioner(activity);
			// The managed-setup screen needs API 23, an app that is neither profile nor device
			// owner, and a setup-wizard launch. The return keeps the activity open on that screen.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// AFWかどうか調べる
				if (!provisioning.isProfileOrDeviceOwnerApp() && provisioning.isSetupWizard(getIntent())) {
					showManagedSetupScreen(provisioning);
					return;
				}
			}
		}

		// 移行処理を実行
		PreferenceMigrator migrator = new PreferenceMigrator(activity);
		// Migration runs before any preferences are read below.
		migrator.migrate();

		// Intent を取得し保存。
		Intent intent = getIntent();
		// Extras are saved only when the launching intent has any.
		if(intent.getExtras() != null){
			//Intent保存
			new AfwProvisioner(activity).saveProvisioningExtras(intent);
		}

		// SafetyNetエラー
		SafetyNetInfo safetyNetInfo = new SafetyNetInfo(activity);
		// An attestation error takes priority over every other state.
		if (safetyNetInfo.isCheckError()) {
			AttestationErrorActivity.start(activity, null);
			finish();
			return;
		}

		DeviceInfoPrefs deviceInfo =  new DeviceInfoPrefs(activity);
		DevicePolicyController dpcController = new DevicePolicyController(this);
		// ワークプロファイル・キッティング処理時
		if (deviceInfo.isWorkProfileKitting()) {
			// Work-profile kitting goes straight to license input, before the license key is even
			// checked.
			LicenseInputActivity.start(this, getIntent());
			finish();
			return;
		}

		String licenseKey = deviceInfo.getLicenseKey();
		// With an empty license, a device owner whose provisioning is not complete just closes. A
		// non-owner who has not confirmed the personal information upload goes to that
		// confirmation first. Everyone else goes to the permission screen when permissions are
		// still needed, otherwise to license input.
		if (TextUtils.isEmpty(licenseKey)) {
			if (dpcController.isDeviceOwner()) {
				SppmUpdatePolicy updatePolicy = new SppmUpdatePolicy(this);
				if (!updatePolicy.isProvisionComplete()) {
					finish();
					return;
				}
			}

			SppmUpdatePolicy updatePolicy = new SppmUpdatePolicy(this);
			if (!dpcController.isDeviceOrProfileOwner() && !updatePolicy.isPersonalInfoUploadConfirmed()) {
				ConfirmPersonalInformationUploadActivity.start(this, getIntent());
				finish();
				return;
			}

			// ライセンスコード未設定
			if (PermissionsRequestActivity.needsPermissionRequest(this)) {
				// パーミッション確認画面へ遷移
				PermissionsRequestActivity.start(this, getIntent());
			} else {
				// ライセンス入力画面へ遷移
				LicenseInputActivity.start(this, getIntent());
			}

		} else {
			// With a license set, a running attestation check (API 23 and later only) comes first,
			// then an unfinished device entry.
			if (safetyNetInfo.isCheckExecuting() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				AttestationTestActivity.start(activity);

			} else if (!deviceInfo.isDeviceEntryStatus()) {
				// 端末登録が未完了の場合
				Intent i = new Intent(this, DeviceEntryActivity.class);
				startActivity(i);

			} else {
				// ライセンスコード設定済み

				// 端末管理が無効の場合
				if (!dpcController.isAdminActive()) {
					// With admin inactive, a system policy that allows uninstall or full reset
					// skips the admin request and continues to the menu checks. A null policy
					// counts as allowing neither.
					boolean direct = false;
					SystemPolicy sPolicy = PolicyUtils2.getSystemPolicy(this);
					if (sPolicy != null) {
						if (sPolicy.canUninstall() || sPolicy.isAllReset()) {
							// アプリアンインストール可、または、出荷時リセット可状態の場合
							direct = true;
						}
					}

					if (!direct) {
						Intent adminIntent = PolicyUtils2.createDeviceAdminIntent(this);
						// The admin result returns under this code and is handled in
						// onActivityResult. Returning here skips the finish at the end, so the
						// activity waits.
						startActivityForResult(adminIntent, REQUEST_ENABLE_BT_AND_CONNECT);
						return;
					}
				}

				// The menu opens when the app is not device or profile owner, or when the profile
				// is already active. Otherwise the managed-account policy decides between adding
				// an account now and waiting on the controller's account callback.
				CompInfo compInfo = new CompInfo(activity);
				// AFWではない場合、またはAFWプロビジョニング済みの場合
				if (!dpcController.isDeviceOrProfileOwner() || compInfo.isProfileActive()) {
					MenuActivity.start(this);

				} else {
					ManagedAccountsPolicy managedAccountsPolicy = new ManagedAccountsPolicy(this);
					if (managedAccountsPolicy.isEnsureManagedAccounts()) {
						AddAccountActivity.launchFrom(activity);

					} else if (managedAccountsPolicy.canSetupManagedAccounts()) {
						// The callback is registered with the controller and the activity still
						// finishes below, so any later handling is left to the callback.
						DpcSupportCallback callback = new DpcSupportCallback(this);
						dpcController.setAccountListener(callback);

					} else {
						AddAccountActivity.launchFrom(this);
					}
				}
			}
		}

		// Every path that reaches this point finishes the activity.
		finish();
	}
}
