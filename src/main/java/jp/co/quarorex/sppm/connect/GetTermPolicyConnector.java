/*
 * Runs a policy check for the trigger carried in the intent, retrying while the check reports
 * index 1. Each attempt builds a new PolicyCheckJob wired to the optional ResultReceiver, then
 * sleeps 60 seconds before the next attempt.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Intent;
import android.os.ResultReceiver;

import java.util.concurrent.TimeUnit;

import jp.co.quarorex.sppm_setup.BaseIntentService;
import jp.co.quarorex.sppm_setup.PostRecInfo;

/**
 * ポリシー取得を行うIntentサービス
 * 
 * @see PollingService
 */
public class GetTermPolicyConnector extends BaseIntentService {

	public GetTermPolicyConnector() {
		super(GetTermPolicyConnector.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		PolicyCheckTrigger trigger = intent.getParcelableExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER");
		if (trigger == null) return;
		if (trigger.getType() == null) return;
        ResultReceiver receiver = intent.getParcelableExtra("jp.co.quarorex.sppm.connect.extras.RECEIVER");
		
		int retryCount = intent.getIntExtra("jp.co.quarorex.sppm.connect.extras.RETRY", 1);
		// A missing or non-positive retry extra becomes 1, so at least one attempt is made;
		// PollingService passes 3, giving up to three attempts.
		if(retryCount < 1) retryCount = 1;

		// リトライ回数呼び出し
		for (int i = 0; i < retryCount; i++) {
			PolicyCheckJob connector = new PolicyCheckJob(this, trigger);
			connector.setReceiver(receiver);
			
			// ステータスが1の場合のみリトライする
			if (connector.loadInBackground().getIndex() != 1) {
				break;
			}
	
			// スリープ  
			try {
				TimeUnit.SECONDS.sleep(60);
			} catch (InterruptedException ignored) {}
		}
	}
}
