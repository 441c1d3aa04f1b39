/*
 * Turns result codes sent through a ResultReceiver into ResultCallback calls: -1 failure, 1
 * progress, 2 finish, 3 start, 4 cancel, 5 success; any other code is dropped.
 */
package jp.co.quarorex.sppm.connect;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * ポリシー取得結果を受け取るResultReceiver
 * 
 * @see PolicyCheckJob
 */
public class GetTermPolicyResultReceiver  extends ResultReceiver {

	private final ResultCallback callback;
	
	/**
	 * 結果を受け取るハンドラと、結果受信時に呼び出すコールバックを指定する。
	 * @param handler
     * @param callback 結果受信時のコールバック
	 */    
	public GetTermPolicyResultReceiver(Handler handler, ResultCallback callback) {
		// Results are delivered on the given handler's thread.
		super(handler);
		// Rejecting null here lets onReceiveResult call the callback without checks.
		if (callback == null) {
			throw new NullPointerException("GetTermPolicyReceivable is null.");
		}
		this.callback = callback;
	}

	/**
	 * 結果コードに応じたコールバックを呼び出す。
	 * @param resultCode
	 * @param resultData
	 */
	@Override
	protected final void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode) {
			case -1:
				callback.onFailure(resultData); 
				break;
				
			case 1:
				callback.onProgress(resultData); 
				break;
	
			case 2:
				callback.onFinish(resultData); 
				break;
	
			case 3:
				callback.onStart(resultData); 
				break;
	
			case 4:
				callback.onCancel(resultData);  
				break;
			
			case 5:
				callback.onSuccess(resultData); 
				break;
	
			default:
				break;
		}
	}
}
