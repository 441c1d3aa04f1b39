package jp.co.quarorex.sppm.policy;

import jp.co.quarorex.sppm.cert.CertPolicy;
import jp.co.quarorex.sppm.device_control.AppCallPolicy;
import jp.co.quarorex.sppm.device_control.DevEncryptionPolicy;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.EmergencyPolicy;
import jp.co.quarorex.sppm.device_control.ExtraPassPolicy;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.device_control.PermissionPolicy;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.emergency.NoAuthPolicy;
import jp.co.quarorex.sppm.emergency.NoConnectPolicy;
import jp.co.quarorex.sppm.linkage.LinkagePolicy;
import jp.co.quarorex.sppm.location.LocationPolicy;

/**
 * 
 * ポリシー統括インターフェイス
 *
 */
public interface PolicyProvider
{
	/** 緊急事態 */
	public EmergencyPolicy getEmergencyPolicy();

	/** 許可ポリシー */
	public PermissionPolicy getPermissionPolicy();

	/** 未認証 */
	public NoAuthPolicy getNoAuthPolicy();

	/** デバイス暗号化 */
	public DevEncryptionPolicy getDevEncryptionPolicy();

	/** 証明書 */
	public CertPolicy getCertPolicy();

	/** 未通信 */
	public NoConnectPolicy getNoConnectPolicy();

	/** 連携IF */
	public LinkagePolicy getLinkagePolicy();

	/** 独自 */
	public OriginalPolicy getOriginalPolicy();

	/** 追加パスワード */
	public ExtraPassPolicy getExtraPassPolicy();

	/** 位置情報 */
	public LocationPolicy getLocationPolicy();

	/** setter */
	public void setOriginalPolicy(OriginalPolicy originalPolicy);

	/** アプリ間連携 */
	public AppCallPolicy getAppCallPolicy();
	
	/** パスワード */
	public PassPolicy	getPassPolicy();

	/** システム */
	public SystemPolicy	getSystemPolicy();

	/** デバイス */
	public DevPolicy getDevPolicy();


}
