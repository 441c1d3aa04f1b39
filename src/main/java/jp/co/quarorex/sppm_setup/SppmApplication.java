/*
 * Application object that sets up process-wide state and broadcast receivers. onCreate stores the
 * static context, installs the crash handler, starts Crashlytics when allowed, creates
 * notification channels and posts phone-state registration to the main thread. Unless user storage
 * is locked, it then calls startServices. That method registers receivers, puts logs stuck in the
 * sending state back to unsent, and loads the debug flag, license state, ESDK version and KNOX API
 * level into static fields read by the static getters. The launcher model, its receivers and its
 * content observer are created lazily by getLauncherModel and released in onTerminate.
 */
package jp.co.quarorex.sppm_setup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.samsung.android.knox.EnterpriseDeviceManager;

import io.fabric.sdk.android.Fabric;

import java.net.InetAddress;
import java.util.HashMap;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import app.lib.android.util.EliminatePackage;
import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcast;
import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcastRegistry;
import jp.co.quarorex.android.sppm.mod.galaxy.AdminComponents;
import jp.co.quarorex.android.sppm.mod.galaxy.PreventStartReceiver;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseSdkVersion;
import jp.co.quarorex.android.sppm.mod.galaxy.license.KpeReceiver;
import jp.co.quarorex.home.AppInfoBinder;
import jp.co.quarorex.home.LauncherContract;
import jp.co.quarorex.home.LauncherModel;
import jp.co.quarorex.home.SppmHome;
import jp.co.quarorex.sppm.AfWAccountReAuthRequireReceiver;
import jp.co.quarorex.sppm.ManagedProfileReceiver;
import jp.co.quarorex.sppm.PolicyApplier;
import jp.co.quarorex.sppm.UpdateReceiver;
import jp.co.quarorex.sppm.apush.APushReceiver;
import jp.co.quarorex.sppm.comp.CompConnection;
import jp.co.quarorex.sppm.device_control.CommandReceiver;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.UsbConnectedReceiver;
import jp.co.quarorex.sppm.device_control.dataSaver.RestrictBackgroundReceiver;
import jp.co.quarorex.sppm.device_control.sim.SimStateReceiver;
import jp.co.quarorex.sppm.emergency.NoAuthenticationReceiver;
import jp.co.quarorex.sppm.linkage.LinkagePackageReceiver;
import jp.co.quarorex.sppm.linkage.McafeeReceiver;
import jp.co.quarorex.sppm.linkage.ScbrReceiver;
import jp.co.quarorex.sppm.lock.LockAction;
import jp.co.quarorex.sppm.lock.OreoDOMLockDirectBootReceiver;
import jp.co.quarorex.sppm.lock.OreoNormalLockDirectBootReceiver;
import jp.co.quarorex.sppm.log.LogSendState;
import jp.co.quarorex.sppm.log.SppmLogDao;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm.message.MessageReceiver;
import jp.co.quarorex.sppm.mon.MONResponseReceiver;
import jp.co.quarorex.sppm.mon.PolicyRestoreService;
import jp.co.quarorex.sppm.mon.SppmWatchReceiver;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.receiver.DateTimeChangedReceiver;
import jp.co.quarorex.sppm.receiver.DeviceShutdownReceiver;
import jp.co.quarorex.sppm.receiver.OreoOutgoingCallReceiver;
import jp.co.quarorex.sppm.receiver.OtherDeviceAdminReceiver;
import jp.co.quarorex.sppm.receiver.PackageChangedReceiver;
import jp.co.quarorex.sppm.receiver.ScreenChangedReceiver;
import jp.co.quarorex.sppm.wifi_receiver.WifiReceiver;

public class SppmApplication extends MdmLibraryApplication {

	/**
	 * Set to this application at the start of onCreate, and getAppContext returns null before
	 * that. getSharpVersionName, isSharpModInstalled and the register methods dereference it, so
	 * they need onCreate to have run first.
	 */
	static Context appContext;

	// Receiver
	OreoOutgoingCallReceiver outgoingCallReceiver;
	AfWAccountReAuthRequireReceiver afwAccountReAuthReceiver;
	PreventStartReceiver preventStartReceiver;
	CompConnection compLock;
	APushReceiver aPushReceiver;

	private McafeeReceiver mcafeeReceiver;	// Bridge_mcfee用
    private OreoDOMLockDirectBootReceiver domLockReceiver;
    private OreoNormalLockDirectBootReceiver normalLockReceiver2;
	private LauncherModel launcherModel;
	private AppInfoBinder launcherConfig;
	private UsbConnectedReceiver usbConnectedReceiver = new UsbConnectedReceiver();
	/**
	 * Guards crashlyticsInitialized, so that initCrashlytics and isCrashlyticsInitialized see one
	 * consistent value across threads.
	 */
	private final Object stateLock = new Object();
	private boolean crashlyticsInitialized = false;
	/**
	 * Set by the first startServices call; every later call returns at once.
	 */
	private boolean servicesStarted = false;
	/**
	 * Both package names stay null until their setters are called, and nothing in this class sets
	 * them.
	 */
	private String setupPackage;
	private String launcherPackage;

	// DNSキャッシュ
	private HashMap addressCache = new HashMap();

	/**
	 * Registered only on API 26 and later, for the local foreground broadcast in startServices.
	 * Nothing in this class unregisters it.
	 */
	private ActivationReceiver foregroundReceiver = new ActivationReceiver(this);
    private KpeReceiver kpeReceiver;
    /**
     * Registered with PermissionsBroadcastRegistry in startServices and unregistered in
     * onTerminate.
     */
    private PermissionsBroadcast.PermissionsBroadcastReceiver permissionsReceiver = new PermissionsCallback(this);
	/**
	 * Handler() binds to the looper of the thread constructing the application, which is the main
	 * thread, so observer callbacks arrive there. The observer is registered in
	 * registerLauncherReceivers.
	 */
	private final ContentObserver contentObserver = new LauncherContentObserver(this, new Handler());
	/**
	 * Of the package-private receiver fields, only managedProfileReceiver, scbrReceiver and
	 * noAuthenticationReceiver are assigned in this class. phoneStateListener is only read, in
	 * unlistenPhoneState.
	 */
	DateTimeChangedReceiver dateTimeChangedReceiver;
	PackageChangedReceiver packageChangedReceiver;
	ScreenChangedReceiver screenChangedReceiver;
	WifiReceiver wifiReceiver;
	DeviceReceiver deviceReceiver;
	SppmWatchReceiver sppmWatchReceiver;
	ScbrReceiver scbrReceiver;
	LinkagePackageReceiver linkagePackageReceiver;
	MessageReceiver messageReceiver;
	NoAuthenticationReceiver noAuthenticationReceiver;
	PhoneStateListener phoneStateListener;
	OtherDeviceAdminReceiver otherDeviceAdminReceiver;
	SimStateReceiver simStateReceiver;
	UpdateReceiver updateReceiver;
	ManagedProfileReceiver managedProfileReceiver;
	DeviceShutdownReceiver deviceShutdownReceiver;
	CommandReceiver commandReceiver;
	MONResponseReceiver monResponseReceiver;

	// ライセンス状態
	private static EncryptionSupport licenseState = EncryptionSupport.Unsupported;

	// KNOX ESDKバージョン
	private static EnterpriseSdkVersion enterpriseSdkVersion = EnterpriseSdkVersion.VERSION_0;

	// KNOX APIレベル
	private static int knoxApiLevel = 0;

    // デバッグモード
	private static boolean debuggable;


    /**
     * 端末管理ポリシーが付与され、かつ状態が Inactive かどうかを判定します。
     *
     * @param context コンテキスト
     * @return Inactive の場合はtrue
     */
    public static boolean isDeviceAdminInactive(Context context) {

    	// ライセンス状態取得
		DevicePolicyController dpcController = new DevicePolicyController(context);
		// The cached license state decides the result only when the controller reports policy 7 as
		// granted, and then only Inactive gives true. The value comes from the last
		// loadLicenseState call, or the default Unsupported before one.
		if (dpcController.hasGrantedPolicy(7) == true) {
			return (getLicenseState() == EncryptionSupport.Inactive);

		} else {
			return false;
		}
	}

    /**
     * 送信中のログを未送信状態に戻します。
     */
    private void sendUnsentLogs() {
    	// 送信中のログ
		SppmLogDao logDao = new SppmLogDao(this);
		// Logs still marked Sending at this point are reset to Unsent. A null or empty result
		// leaves the store untouched.
		SppmLogs sendingLogs = logDao.findLogs(LogSendState.Sending);

		if ((sendingLogs != null) && (sendingLogs.isEmpty() == false)) {
			logDao.updateLogs(sendingLogs, LogSendState.Unsent);
		}
	}

    /**
     * KNOX APIのAPIレベルを取得します。
     *
     */
	private void loadKnoxApiLevel() {

		// getAPILevel can fail with an Error such as NoClassDefFoundError when the KNOX library is
		// absent, so both kinds are caught. knoxApiLevel then keeps its previous value, which is 0
		// at first.
		try {
			this.knoxApiLevel = EnterpriseDeviceManager.getAPILevel();

		} catch (Exception ex) {
			Logger.debugWithError("Not support KNOX.", ex);

		} catch (Error er) {
			Logger.debugWithError("Not support KNOX.", er);
		}
	}

    /**
     * KNOX ESDKのバージョンを取得します。
     */
	private void loadEsdkVersion() {

		// KNOX API有効性
		boolean supportEsdk = true;
		// Whether the class exists is probed by name through reflection. When it is missing,
		// supportEsdk becomes false and enterpriseSdkVersion keeps its default VERSION_0.
		try {
			String esdkClassName = "android.app.enterprise.EnterpriseDeviceManager";
			Class.forName(esdkClassName);

		} catch (ClassNotFoundException ex) {
			Logger.debugWithError("Not support ESDK.", ex);
			supportEsdk = false;
		}

		// KNOX ESDK対応の場合
		if (supportEsdk) {


			// The version is read by calling getEnterpriseSdkVer reflectively on the
			// enterprise_policy system service. Any RuntimeException falls back to VERSION_1,
			// including the NullPointerException raised when the returned value is null.
			Object edm = this.getSystemService("enterprise_policy");
			try {
				Object vol = EliminatePackage.invokeMethod(edm,"getEnterpriseSdkVer");
				this.enterpriseSdkVersion = new EnterpriseSdkVersion(vol.toString());

			} catch (RuntimeException ex) {
				this.enterpriseSdkVersion = EnterpriseSdkVersion.VERSION_1;
			}
		}
	}

	/**
	 * アプリケーションコンテキストを取得します。
	 *
	 * @return アプリケーションのコンテキスト
	 */
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * ライセンス状態を取得します。
	 *
	 * @return ライセンス状態
	 */
	public static EncryptionSupport getLicenseState() {
		return licenseState;
	}

	/**
	 * KNOXバージョンを取得します。
	 *
	 * @return KNOX APIレベル
	 */
	public static int getKnoxApiLevel() {
		return knoxApiLevel;
	}

	/**
	 * Sharp MOD のバージョンを取得します。
	 *
	 * @return バージョン文字列（認識できない場合は空文字）
	 */
	public static String getSharpVersionName() {

		// When the wrapper returns no PackageInfo for that package name, the version name is the
		// empty string.
		Context context = appContext.getApplicationContext();
		PackageManagerWrapper pm = new PackageManagerWrapper(context);
		PackageInfo pack = pm.getPackageInfo("jp.co.quarorex.android.sppm.mod.sharp", 0);
		String versionName = (pack != null) ? pack.versionName : "";

		return versionName;
	}

	/**
	 * KNOX ESDKのバージョンを取得します。
	 *
	 * @return KNOX ESDKバージョンのEnum値
	 */
	public static EnterpriseSdkVersion getEnterpriseSdkVersion() {
		return enterpriseSdkVersion;
	}

	/**
	 * デバッグモードを取得します。
	 *
	 * @return true:デバッグモード false:リリースモード
	 */
	public static boolean isDebuggable() {
		return debuggable;
	}

	/**
	 * KNOX ESDKのバージョンを基準バージョンと比較します。
	 *
	 * @return 基準バージョンより古くなければtrue
	 */
	public static boolean isEsdkBelowThreshold() {
		// Returns true exactly when isOlderThan(VERSION_2) is false, that is, when the cached
		// version is not older than VERSION_2. Before startServices runs, it tests the default
		// VERSION_0.
		return !enterpriseSdkVersion.isOlderThan(EnterpriseSdkVersion.VERSION_2);
	}

	/**
	 * KNOXの機能が使用できるかどうかを判定します。
	 *
	 * <br><br>
	 * KNOXのバージョンが使用できる最低バージョンなら true を返却します。
	 *
	 * @return KNOXバージョンが使用できればtrue、使用出来なければfalse
	 */
	public static boolean isKnoxApiSupported() {
		// Level 11 is the lowest accepted value, so level 10 gives false and 11 gives true. The
		// default 0 gives false until loadKnoxApiLevel stores a level.
		return 11 <= knoxApiLevel;
	}

	/**
	 * Sharp MODがインストールされているかどうかを判断します。
	 *
	 * @return インストールされていればtrue、インストールされていなければfalse
	 */
	public static boolean isSharpModInstalled() {

		// Uses the same lookup as getSharpVersionName; the result only says whether a PackageInfo
		// came back.
		Context context = appContext.getApplicationContext();
		PackageManagerWrapper pm = new PackageManagerWrapper(context);
		PackageInfo pack = pm.getPackageInfo("jp.co.quarorex.android.sppm.mod.sharp", 0);

		if (pack != null) {
			return true;

		} else {
			return false;
		}
	}

	/**
	 * SppmHome をターゲットとした LauncherModel インスタンスを取得します。
	 *
	 * @param target SppmHome インスタンス
	 * @return LauncherModel インスタンス
	 */
	public LauncherModel getLauncherModelFor(SppmHome target) {

		// getLauncherModel creates the model and its receivers on first use. The given home is
		// then bound to that single shared instance.
		LauncherModel lm = getLauncherModel();
		lm.bindHome(target);

		return lm;
	}

	/**
	 * Crashlyticsを初期化します。
	 */
	public void initCrashlytics(){

		// Initialisation needs a non-empty license key and a system policy with Crashlytics
		// enabled. If either is missing, the flag stays false, so a later call can still
		// initialise. Checking and setting the flag under stateLock keeps Fabric from being
		// started twice.
		SystemPolicy store = PolicyUtils2.getSystemPolicyOrDefault(this);
		DeviceInfoPrefs devicePrefs = new DeviceInfoPrefs(this);
		String licenseKey = devicePrefs.getLicenseKey();

		synchronized (stateLock) {
			// クラッシュログ送付処理
			if (crashlyticsInitialized == false && !TextUtils.isEmpty(licenseKey) && store.isUseCrashlytics()) {
				Fabric.with(this, new Crashlytics());
				Crashlytics.setString("license_key", licenseKey);
				Crashlytics.setString("soft_id", devicePrefs.getSoftId());
				crashlyticsInitialized = true;
			}
		}
	}

	/**
	 * DOMロック用のダイレクトブートレシーバを登録します。
	 *
	 * @param listener 画面ロック時に呼び出される LockAction のインスタンス
	 */
	public void registerDomLock(LockAction listener) {
	    // Each call creates and registers a new receiver on the application context and overwrites
	    // the field.
	    domLockReceiver = new OreoDOMLockDirectBootReceiver(listener);
	    domLockReceiver.register(appContext);
    }

	/**
	 * SCBR・無認証・McAfee連携レシーバの登録を行います。
	 *
	 */
	public void registerSecurityReceivers() {

		// SCBR（SCB連携）レシーバ登録
		if (scbrReceiver == null) {
			// The SCBR and no-authentication receivers are created once, but
			// registerForegroundReceiver runs on every call. The McAfee receiver is registered
			// only when it is first created.
			scbrReceiver = new ScbrReceiver();
		}
		scbrReceiver.registerForegroundReceiver(appContext);

		// 無認証レシーバ登録
		if (noAuthenticationReceiver == null) {
			noAuthenticationReceiver = new NoAuthenticationReceiver();
		}
		noAuthenticationReceiver.registerForegroundReceiver(appContext);

		// Bridge_mcfee用連携ブロードキャストレシーバ処理
		if (mcafeeReceiver == null) {
			mcafeeReceiver = new McafeeReceiver();
			mcafeeReceiver.register(appContext);
		}
	}

	/**
	 * 通常ロック用のダイレクトブートレシーバを登録します。
	 *
	 * @param listener 画面ロック時に呼び出される LockAction のインスタンス
	 */
	public void registerNormalLock(LockAction listener) {
		normalLockReceiver2 = new OreoNormalLockDirectBootReceiver(listener);
		normalLockReceiver2.register(appContext);
    }

	/**
	 * アプリ初期化処理をメインスレッドへ投入します。
	 */
	public void scheduleAppInit() {
		// Posting to the main looper runs the registrar on the main thread after the current
		// message, whatever thread calls this.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new PhoneStateListenerRegistrar(this, this));
	}

	/**
	 * アプリ初期化後に動作するタスク（レシーバー登録等）のスケジューリングをします。
	 */
	public void scheduleDeferredTask() {
		Handler handler = new Handler(Looper.getMainLooper());
		// ReceiverStarter runs later on the main thread, not inside this call.
		handler.post(new ReceiverStarter(this));
	}

	/**
	 * Crashレポートの送信ハンドラーを登録します。
	 */
	public void installCrashHandler() {
		// A new CrashLogHandler is installed only when the current default is not already one, so
		// repeated calls do not replace it again. Any other existing default handler is replaced.
		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();

		if ((currentHandler == null) || !(currentHandler instanceof CrashLogHandler)) {
			try {
				Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * アプリのサービス系初期化処理（レシーバ登録・状態読み込み等）を行います。
	 */
	public void startServices(){

		// Runs once per process: onCreate and the boot receiver both call it, and a second run
		// would register every receiver again.
		if (servicesStarted) {
			return;
		}
		servicesStarted = true;

		// アプリがフォアグランドにあることを知らせるブロードキャストを購読します。
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On API 26 and later, nothing is applied here. The foreground receiver is registered
			// with LocalBroadcastManager instead, so only in-process broadcasts reach it.
			IntentFilter filter = new IntentFilter("jp.co.quarorex.sppm_setup.APP.FOREGROUNDED");
			LocalBroadcastManager.getInstance(this).registerReceiver(foregroundReceiver, filter);

		} else {
			// Below API 26, every policy is applied immediately.
			new PolicyApplier(appContext).applyAll();
		}

		SystemPolicy store = PolicyUtils2.getSystemPolicyOrDefault(this);
		DeviceInfoPrefs devicePrefs = new DeviceInfoPrefs(this);
		PackageManagerWrapper pmw = new PackageManagerWrapper(getPackageManager());
		DevicePolicyController dpcController = new DevicePolicyController(appContext);

		// Safe-mode handling runs only when the device booted in safe mode, a license key is set
		// and the policy allows neither uninstall nor full reset. Failing that, an affiliated
		// managed profile starts the work-profile services.
		if (pmw.isSafeMode() && !TextUtils.isEmpty(devicePrefs.getLicenseKey()) && !store.canUninstall() && !store.isAllReset()) {
			// セーフモードで起動された場合
			PolicyUtils2.onSafeModeDetected(this);

		} else if (dpcController.isManagedProfileWithAffiliation()) {
			PolicyUtils2.startWpServices(this);
		}

		// 送信中のログを未送信状態に戻す
		sendUnsentLogs();

		// The media-shared broadcast carries a file URI, so the filter needs the file scheme to
		// match. The same receiver is registered again with a second filter: USB_STATE on the
		// model named Sony Tablet S, and battery changes on every other model.
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the last battery intent as soon
		// as it registers.
		IntentFilter mediaShared = new IntentFilter(Intent.ACTION_MEDIA_SHARED);
		mediaShared.addDataScheme("file");
		registerReceiver(this.usbConnectedReceiver, mediaShared);
		if ("Sony Tablet S".equals(Build.MODEL)) {
			IntentFilter attached = new IntentFilter("android.hardware.usb.action.USB_STATE");
			registerReceiver(this.usbConnectedReceiver, attached);

		} else {
			IntentFilter statusfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(this.usbConnectedReceiver, statusfilter);
		}

		// デバッグモードの設定
		SppmApplication.debuggable = ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0);

		// ステートの更新
		loadLicenseState();
		// The debug flag, license state, ESDK version and KNOX level are written only in
		// startServices. While the user is locked, the static getters therefore return their
		// defaults: false, Unsupported, VERSION_0 and 0.
		loadEsdkVersion();
		loadKnoxApiLevel();

		// パーミッションブロードキャストレシーバの登録
		PermissionsBroadcastRegistry.register(this, permissionsReceiver);

		// ACTION_RESTRICT_BACKGROUND_CHANGED exists from API 24, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// バックグラウンド制限変更レシーバの登録
			registerRestrictBackgroundReceiver();
		}

		PolicyRestoreService.disable();

	}

    /**
     * KPEレシーバを削除します。
     */
	public void unregisterKpeReceiver() {

		// Does nothing when no receiver is held. Clearing the field lets registerKpeReceiver
		// register a new one later.
		if (kpeReceiver != null) {
			unregisterReceiver(kpeReceiver);
			kpeReceiver = null;
		}
	}

    /**
     * バックグラウンドスレッドを開始します。
     */
	public void startBackgroundThread() {
		// Each call starts a new thread running CompInitializer.
		new Thread(new CompInitializer(this)).start();
	}

	/**
	 * IPアドレスをキャッシュします。
	 *
	 * @param host ホスト名
	 * @param addr IPアドレス
	 */
	public void cacheAddress(String host, InetAddress addr) {
		// A second call for the same host overwrites the earlier address. Nothing in this class
		// removes entries.
		addressCache.put(host, addr);
	}

    /**
     * Samsung Enterprise Software Development Kitの利用が可能かどうかを判定します。
     *
     * @return 利用可能の場合はtrue
     */
	public boolean isEnterpriseAdmin() {

		// KNOX ESDKの有効性
		boolean adminEnterprise = false;

		// 権限とアクティブ状態の確認
		DevicePolicyController dpcController = new DevicePolicyController(this);
		// True when this app is an active device admin holding the enterprise admin permission.
		// Failing that, AdminComponents.isEsdkAvailable decides.
		if (dpcController.isAdminActive() && hasEnterpriseAdminPermission()) {
			adminEnterprise = true;
		}

		// ポリシーの確認
		if (!adminEnterprise) {

			if (AdminComponents.isEsdkAvailable(this)) {
				adminEnterprise = true;
			}
		}

		return adminEnterprise;
	}

	/**
	 * ライセンス状態を読み込みます。
	 */
	public void loadLicenseState() {
		DevicePolicyController dpcController = new DevicePolicyController(this);
		// The stored license state is whatever storage encryption state the controller reports,
		// and isDeviceAdminInactive reads it later.
		SppmApplication.licenseState = dpcController.getStorageEncryptionState();
	}

    /**
     * Comp接続を取得します。
     *
     * @return Comp接続
     */
	public CompConnection getComp() {
		return this.compLock;
	}

	/**
	 * Null until getLauncherModel first builds the launcher model.
	 */
	public AppInfoBinder getLauncherConfig() {
		return this.launcherConfig;
	}

    /**
     * ホスト名に対するキャッシュ済みの IP アドレスを返却します。
     *
     * @param host ホスト名（キー）
     * @return キャッシュ済みの IP アドレス
     */
	public InetAddress getCachedAddress(String host) {

		// Returns null for a host that was never cached.
		Object obj = addressCache.get(host);
		return (InetAddress)obj;
	}

    /**
     * 設定済みのパッケージを取得します。
     *
     * @return パッケージ文字列
     */
    public String getSetupPackage() {
        return setupPackage;
    }

    /**
     * ランチャーパッケージを取得します。
     *
     * @return パッケージ文字列
     */
	public String getLauncherPackage() {
        return launcherPackage;
    }

	/**
	 * 既定の LauncherModel インスタンス（SppmHome 非依存）を取得します。
	 * 未生成の場合は生成し、各種のレシーバーを登録します。
	 *
	 * SppmHome 依存のバインディング処理を行う場合は getLauncherModelFor() メソッドを使用してください。
	 *
	 * @return LauncherModel インスタンス
	 */
	public LauncherModel getLauncherModel() {

		// The first call builds the model through registerLauncherReceivers, and later calls
		// return the same instance.
		if (launcherModel == null) {
			registerLauncherReceivers();
		}

		return launcherModel;
	}


	@Override
	public void onCreate() {

		super.onCreate();

		// Set before anything else because startServices and the isUserLocked check below read the
		// static context.
		appContext = this;

		// クラッシュハンドラーインストール
		installCrashHandler();

		// Crashlytics初期化
		initCrashlytics();

        NotificationChannelsSetup.createNotificationChannels(this);

		// アプリ初期設定
		scheduleAppInit();

		// アプリのサービス系初期化処理
		if (!PolicyUtils2.isUserLocked(SppmApplication.appContext)) {
			// While the user is locked (direct boot), receivers are not registered and the static
			// state keeps its defaults.
			startServices();
		}
	}

	@Override
	public void onTerminate() {

		super.onTerminate();

		// LauncherModel を更新コールバックから外す
		if (launcherModel != null) {

			// unregisterReceiver drops every filter this receiver was registered with, so one call
			// covers the package, configuration and storage filters.
			this.unregisterReceiver(launcherModel);
			getContentResolver().unregisterContentObserver(contentObserver);
		}

		// One call likewise removes both registrations of the USB receiver made in startServices.
		this.unregisterReceiver(this.usbConnectedReceiver);

		// KPEレシーバ解除
		unregisterKpeReceiver();

		unlistenPhoneState();

		// パーミッションブロードキャストレシーバの解除
		PermissionsBroadcastRegistry.unregister(SppmApplication.this, permissionsReceiver);
	}

    /**
     * アプリにEnterprise端末管理の権限が付与されているかどうかを判断します。
     *
     * @return 権限が付与されていればtrue
     */
	public boolean hasEnterpriseAdminPermission(){
		// checkCallingOrSelfPermission also counts this app's own permissions, so the check holds
		// outside an incoming IPC call too.
		if (checkCallingOrSelfPermission("android.permission.sec.ENTERPRISE_DEVICE_ADMIN") != PackageManager.PERMISSION_GRANTED)
			return false;
		else
			return true;
	}

    /**
     * Crashlyticsの初期化が完了済みかどうかを判断します。
     *
     * @return 完了済みの場合にはtrue
     */
	public boolean isCrashlyticsInitialized(){
		boolean initialized = false;
		// Read under stateLock, the same lock initCrashlytics holds while setting the flag.
		synchronized (stateLock) {
			initialized = crashlyticsInitialized;
		}
		return initialized;
	}

	/**
	 * KPEレシーバーを登録します。
	 */
    public void registerKpeReceiver(){
    	// Registers only while no receiver is held, for both Knox license status actions.
    	if(this.kpeReceiver == null){
    		kpeReceiver = new KpeReceiver();
    		IntentFilter licenseStatusFilter = new IntentFilter("com.samsung.android.knox.intent.action.LICENSE_STATUS");
    		licenseStatusFilter.addAction("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS");
    		registerReceiver(kpeReceiver, licenseStatusFilter);
    	}
    }

	/**
	 * ManagedProfileReceiverを登録します。
	 */
	public void registerManagedProfileReceiver(){
		// Created and registered only on the first call.
		if(managedProfileReceiver == null){
			managedProfileReceiver = new ManagedProfileReceiver();
			managedProfileReceiver.register(appContext);
		}
	}

	/**
	 * RestrictBackgroundReceiverを登録します。
	 */
	@TargetApi(Build.VERSION_CODES.N)
	public void registerRestrictBackgroundReceiver(){
		// Each call registers a new receiver instance and keeps no reference to it.
		IntentFilter filter = new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
		RestrictBackgroundReceiver restrictBackgroundReceiver = new RestrictBackgroundReceiver(this);
		this.registerReceiver(restrictBackgroundReceiver, filter);
	}

	/**
	 * パッケージを設定します。
	 *
	 * @param packageName 設定するパッケージ名
	 */
	public void setSetupPackage(String packageName) {

		this.setupPackage = packageName;
	}

	/**
	 * ランチャーパッケージを設定します。
	 */
	public void setLauncherPackage(String packageName) {

		this.launcherPackage = packageName;
	}



	/**
	 * Runs once: it builds the launcher config and model, then registers the model for package,
	 * configuration and locale, and external storage broadcasts. The package filter needs the
	 * package scheme because those broadcasts carry package URIs. Finally it observes
	 * LauncherContract.CONTENT_URI and every URI below it, since notifyForDescendants is true.
	 */
	private void registerLauncherReceivers() {

		if (launcherModel != null) {
			return;
		}

		launcherConfig = new AppInfoBinder(this);

		// LauncherModel を生成
		launcherModel = new LauncherModel(this, launcherConfig);

		// パッケージ更新イベント
		IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		packageFilter.addDataScheme("package");
		registerReceiver(launcherModel, packageFilter);

		// 設定またはロケール変更イベント
        IntentFilter configFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
		configFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		registerReceiver(launcherModel, configFilter);

		// 外部ストレージ更新イベント
		IntentFilter sdFilter = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		registerReceiver(launcherModel, sdFilter);

		// テーブルへのインサートまたは更新
		getContentResolver().registerContentObserver(LauncherContract.CONTENT_URI, true, contentObserver);
    }

    /**
     * 電話状態リスナーの通話状態の監視を解除します。
     */
	private void unlistenPhoneState() {
		TelephonyManager mgr;

		// Does nothing when no listener was stored. LISTEN_NONE stops every event for that
		// listener.
		if (phoneStateListener != null) {
			mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}
}
