package jp.co.quarorex.sppm.preferences;

import android.content.Context;

/**
 * 設定情報の種類。名前がそのまま SharedPreferences のファイル名になる。
 */
public enum PreferenceInfoType {
    afw_account_management_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new AfwAccountManagementInfo(context);
        }
    },
    afw_cross_profile_widget_provider_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new AfwCrossProfileWidgetProviderInfo(context);
        }
    },
    afw_disallow_outgoing_calls_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new DisallowOutgoingCallsPolicy(context);
        }
    },
    afw_disallow_share_location_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new ShareLocationPolicy(context);
        }
    },
    afw_gcm_registration_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new GooglePlayStorePolicy(context);
        }
    },
    afw_global_settings_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new GlobalSettingsPolicy(context);
        }
    },
    afw_managed_accounts_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new ManagedAccountsPolicy(context);
        }
    },
    afw_permitted_ime_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new PermittedImePolicy(context);
        }
    },
    afw_recommended_global_proxy_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new ProxyPolicy(context);
        }
    },
    afw_secure_settings_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new SecureSettingsPolicy(context);
        }
    },
    afw_third_party_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new ThirdPartyPolicy(context);
        }
    },
    afw_user_manager_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new UserManagerPolicy(context);
        }
    },
    apush_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new ApushInfo(context);
        }
    },
    comp_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new CompInfo(context);
        }
    },
    compliance_action_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new ComplianceActionPreferences(context);
        }
    },
    connect_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new ConnectPreferences(context);
        }
    },
    cross_profile_app_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new CrossProfileAppPreferences(context);
        }
    },
    device_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new DeviceInfoPrefs(context);
        }
    },
    device_local_policy_personal_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new DevicePolicyPersonalPrefs(context);
        }
    },
    dynamic_location_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new DynamicLocationInfo(context);
        }
    },
    emergency_command_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new EmergencyCommandInfo(context);
        }
    },
    encrypt_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new EncryptInfo(context);
        }
    },
    hush_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new RestrictHashPolicy(context);
        }
    },
    kitting_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new KittingInfoPreferences(context);
        }
    },
    linkage_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new LinkagePreferences(context);
        }
    },
    lock_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new LockPreferences(context);
        }
    },
    lock_task_policy_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new LockTaskPolicyPreferences(context);
        }
    },
    lock_task_state_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new LockTaskStatePreferences(context);
        }
    },
    mon_linkage_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new MonLinkagePreferences(context);
        }
    },
    monitoring_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new MonitoringInfoPrefs(context);
        }
    },
    no_auth_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new NoAuthPrefs(context);
        }
    },
    no_connect_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new NoConnectPrefs(context);
        }
    },
    password_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new PasswordInfo(context);
        }
    },
    permission_notice_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new PermissionNoticeInfo(context);
        }
    },
    phone_book_distribution_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new PhoneBookDistributionInfo(context);
        }
    },
    push_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new PushInfoPrefs(context);
        }
    },
    safety_net_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new SafetyNetInfo(context);
        }
    },
    send_apps_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new SendAppsInfo(context);
        }
    },
    send_debugging_log_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new SendDebuggingLogInfo(context);
        }
    },
    server_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new ServerInfo(context);
        }
    },
    service_observe_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new ObservedServicesPolicy(context);
        }
    },
    sppm_update_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new SppmUpdatePolicy(context);
        }
    },
    uninstall_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new UninstallPolicy(context);
        }
    },
    user_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new UserInfoPolicy(context);
        }
    },
    vpn_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new VpnPolicy(context);
        }
    },
    work_profile_policy_info {
        @Override
        public SettingsInfoBase createPolicy(Context context) {
            return new WorkProfilePolicyInfo(context);
        }
    };

    /**
     * この種類の設定情報を読み書きするクラスを生成する。
     */
    public abstract SettingsInfoBase createPolicy(Context context);
}
