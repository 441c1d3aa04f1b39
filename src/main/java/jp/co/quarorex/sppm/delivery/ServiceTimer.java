/*
 * A Timer whose cancel also cancels, purges and clears the service's retryTimer, so stopping this
 * timer stops pending retries too; a null retryTimer is skipped.
 */
package jp.co.quarorex.sppm.delivery;

import java.util.Timer;

/**
 * 配信サービスで使用するタイマ。
 * <p>
 * 内部的にはjava標準のTimerである。
 * 単にTimerにしなかったのは、配信サービスが保持するタイマもcancel()でクリア
 * できるようにするためだけ。
 *
 */
class ServiceTimer extends Timer {
	
	/** 配信サービス */
	final DeliveryService service;
	
	/**
	 * コンストラクタ
	 * 
	 * @param service サービスインスタンス
	 */
	ServiceTimer(DeliveryService service) {
		super();
		this.service = service;
	}

	@Override
	public void cancel() {
		super.cancel();
		
		if (service.retryTimer != null) {
			service.retryTimer.cancel();
			service.retryTimer.purge();
			service.retryTimer = null;
		}
	}

}
