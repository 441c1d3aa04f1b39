package jp.co.quarorex.sppm.connect;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.sim.SimChangeDetector;
import jp.co.quarorex.sppm.identity.AndroidIdProvider;
import jp.co.quarorex.sppm.preferences.CompInfo;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;
import jp.co.quarorex.sppm_setup.DevPolicyState;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * GetTermPolicy (ポリシー取得) を送る接続処理の基底クラス。
 */
public abstract class BasicConnector {

/**
 * ポリシー取得POSTサービス
 */
public static class GetTermPolicy extends GroupKeyCallback {

	/** 接続先情報  */
	static private final String DESTINATION = "GetTermPolicy";
	
	final TermPolicyConnector outer;
	/** 端末ID */
	private final String mDeviceId;


	/**
	 * コンストラクタ  
	 * @param outer 呼び出し元コネクタ
	 * @param context コンテキスト
	 */
	protected GetTermPolicy(TermPolicyConnector outer, Context context) {
		super(context, DESTINATION);
		this.outer = outer;
		// 端末IDを取得  
		mDeviceId = PolicyUtils2.getDeviceId(context);
	}
	
	/**
	 * メールアドレスを取得する
	 * */
	private String getMailAddresses() {
		List<String> emailAddressList = new ArrayList<String>();
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account accounts[] = AccountManager.get(mContext).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				emailAddressList.add(account.name);
			}
		}
		if (emailAddressList.isEmpty()) {
			return "";
		} 
		StringBuilder emailAddresses = new StringBuilder();
		for (String emailAdress : emailAddressList) {
			if(emailAddresses.length() != 0) {
				emailAddresses.append(",");
			}
			emailAddresses.append(emailAdress);
		}
		return emailAddresses.toString();	
	}
	
	/**
	 * ポリシー取得呼び出し用のPostデータ生成処理  
	 */
	@Override
	protected String buildPostData() {
		final Context context = mContext;
		StringBuilder builder = new StringBuilder();
		// 端末ID
		builder.append("deviceid=");
		builder.append(mDeviceId);
		// 時刻情報追加
		long now = PolicyUtils2.getCurrentTimeMillis();
		// The same timestamp is stored in DevPolicyState and sent as ts, so the recorded value and
		// the sent value agree.
		DevPolicyState.getInstance().setTimestamp(now);
		builder.append("&ts=");
		builder.append(PolicyUtils2.formatTime(now));
		// Every formatted timestamp in this request is followed by the literal suffix ":000".
		builder.append(":000");
		// ポリシー最終取得日時情報追加
		long lastPolicyTs = new ConnectPreferences(context).getLastPolicyCheckTs();
		SppmUpdatePolicy sppmUpdatePolicy = new SppmUpdatePolicy(context);
		// policyts is left out when no fetch has been recorded (0) or an SPPM update is pending;
		// policyts_wp below follows the same rule.
		if (lastPolicyTs != 0 && !sppmUpdatePolicy.isSppmUpdate()) {
			builder.append("&policyts=");
			builder.append(PolicyUtils2.formatTime(lastPolicyTs));
			builder.append(":000");
		}
		// POST用バージョン情報追加
		builder.append("&clver=v");
		builder.append(PolicyUtils2.getAppVersion(context, context.getPackageName()));
		// Android APIレベル
		builder.append("&apilv=");
		builder.append(String.valueOf(Build.VERSION.SDK_INT));
		// Android OS のバージョン
		builder.append("&oslv=");
		builder.append(Build.VERSION.RELEASE);
		// シリアル番号
		String serialNumber = PolicyUtils2.getDeviceSerial(context);
		SimChangeDetector changeDetector = new SimChangeDetector();
		// msn carries the serial number when there is one. It is "unknown" only when the serial is
		// null and a SIM is present, and it is left out when both are missing.
		if (serialNumber != null) {
			builder.append("&msn=");
			builder.append(serialNumber);
		} else if (!changeDetector.isSimAbsent(
				(TelephonyManager) SppmApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE))) {
			builder.append("&msn=");
			builder.append("unknown");
		}
		// monアプリのバージョン情報
		builder.append("&mon=");
		builder.append(PolicyUtils2.getAppVersion(context, "jp.co.quarorex.sppm.mon.backup"));
		// SPPM mod のバージョン情報
		builder.append("&esdkmod=");
		builder.append(PolicyUtils2.getAppVersion(context, "jp.co.quarorex.android.sppm.mod.galaxy"));
		// セキュアブラウザのバージョン情報
		builder.append("&secbrowser=");
		builder.append(PolicyUtils2.getAppVersion(context, "jp.co.quarorex.browser"));
		// ESDK情報
		builder.append("&esdk=");
		builder.append(SppmApplication.getEnterpriseSdkVersion().getVersionString());
		// Knoxバージョン
		builder.append("&knox=");
		builder.append(SppmApplication.getKnoxApiLevel()); 
		// SHSDK情報
		builder.append("&shsdk=");
		builder.append(SppmApplication.getSharpVersionName());
		
		// Android for Work情報
		DevicePolicyController dpc = new DevicePolicyController(mContext);
		// The Android ID and the account addresses are sent only when this app is device owner or
		// profile owner.
		if (dpc.isDeviceOrProfileOwner()) {
			builder.append("&andid=");
			builder.append(AndroidIdProvider.getAndroidId(mContext));
			builder.append("&afwmailaddr=");
			builder.append(getMailAddresses());
		}

		// 接続先ホスト情報
		final String serverUrl = getServerUrl();
		final String url = serverUrl + mDestination;
		// target_host holds the resolved host name. If resolution fails, the cached address is
		// sent as an IP string. The parameter is left out on a URI syntax error or when no address
		// is cached.
		try{
			SppmApplication application = (SppmApplication)( mContext.getApplicationContext() ); 
			URI uri = new URI(url);
			String host = uri.getHost();
			try{
				InetAddress inetAddress = InetAddress.getByName(host);
				builder.append("&target_host=");
				builder.append(inetAddress.getHostName());
			} catch (UnknownHostException e) {
				// DNSキャッシュ情報からIPアドレスを取得
				InetAddress cachedAddress = application.getCachedAddress(host);
				if(cachedAddress != null) {
					builder.append("&target_host=");
					builder.append(cachedAddress.getHostAddress());
				}
			}
		}catch(URISyntaxException use) {
		}
		
		// ビルド情報
		builder.append("&build_number=");
		builder.append(Build.DISPLAY);
		
		// Work-profile parameters are added only when a company-owned managed profile exists.
		if (dpc.isCompanyOwnedManagedProfile()) {
			// Work Profile情報
			CompInfo info = new CompInfo(mContext);
			builder.append("&andid_wp=");
			builder.append(info.getAndroidId());
			builder.append("&afwmailaddr_wp=");
			builder.append(info.getMailAddress());
			
			long lastCompPolicyTs = info.getLastPolicyCheckTs();
			if(lastCompPolicyTs != 0 && !sppmUpdatePolicy.isSppmUpdate()){
				builder.append("&policyts_wp=");
				builder.append(PolicyUtils2.formatTime(lastCompPolicyTs));
				builder.append(":000");
			}
		}
		
		// Playストアアプリ情報
		final String no_play = "0";
		builder.append("&no_play=");
		builder.append(no_play);
		
		// IMEI
		String imei = PolicyUtils2.getDeviceImei(mContext);
		// imei is left out when it is null or empty.
		if(!TextUtils.isEmpty(imei)){
			builder.append("&imei=");
			builder.append(imei);
		}
		
		return builder.toString();
	}

}
}
