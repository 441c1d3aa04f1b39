package jp.co.quarorex.sppm.service_observer;

import android.content.Context;

import jp.co.quarorex.sppm.connect.PollingService;
import jp.co.quarorex.sppm_setup.ForegroundService;
import jp.co.quarorex.sppm_setup.ForegroundServiceForWp;

/**
 * ServiceObserverScheduler が監視するサービス。名前はサービスのクラス名。
 */
public enum ObservedService {
    Foreground(ForegroundService.class.getName()) {
        @Override
        public void start(Context context) {
            ForegroundService.start(context);
        }
    },
    ForegroundForWp(ForegroundServiceForWp.class.getName()) {
        @Override
        public void start(Context context) {
            ForegroundServiceForWp.start(context);
        }
    },
    Polling(PollingService.class.getName()) {
        @Override
        public void start(Context context) {
            // 監視からの起動
            PollingService.startObservedWith(context, true);
        }
    };

    private final String serviceName;

    ObservedService(String serviceName) {
        this.serviceName = serviceName;
    }

    /** 監視しているサービスを起動し直す */
    public abstract void start(Context context);

    /**
     * @param name サービスのクラス名
     * @return 該当する監視対象。ない場合は null
     */
    public static ObservedService fromName(String name) {
        for (ObservedService service : values()) {
            if (service.serviceName.equals(name)) {
                return service;
            }
        }
        return null;
    }
}
