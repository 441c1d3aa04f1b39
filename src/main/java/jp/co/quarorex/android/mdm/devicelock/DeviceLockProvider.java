package jp.co.quarorex.android.mdm.devicelock;

import android.content.Context;
import android.view.View;

/**
 * デバイス画面ロックを制御するためのインタフェース.
 * 
 */
public interface DeviceLockProvider {

	/**
	 * 起動するロック画面のActivityクラスを返します.
	 * 
	 * @return 起動したいActivityクラス
	 */
	Class getDeviceLockActivityClass();

	/**
	 * 使用するロック画面Viewを返します.
	 * 
	 * @return ロック画面view
	 */
	View getDeviceLockView(Context context);

	/**
	 * ロック画面起動前に表示するViewを返します.
	 * 
	 * @return 画面起動準備View
	 */
	View getPreparingDeviceLockView(Context context);
}
