/*
 * Runnable that registers the application's broadcast receivers, keeping each in a field of
 * SppmApplication and skipping any already stored, so repeated runs register most of them once.
 * Which ones are registered depends on the API level and on whether the user is locked: the screen
 * receiver at any level, the date-time and SIM receivers when unlocked, the device receiver from
 * API 26, the rest from API 26 when unlocked, and the shutdown receiver from API 28. ScbrReceiver
 * and NoAuthenticationReceiver are registered again on every run.
 */
package jp.co.quarorex.sppm_setup;

import android.os.Build;

import app.util.PolicyUtils2;
import jp.co.quarorex.android.sppm.mod.galaxy.PreventStartReceiver;
import jp.co.quarorex.sppm.AfWAccountReAuthRequireReceiver;
import jp.co.quarorex.sppm.ManagedProfileReceiver;
import jp.co.quarorex.sppm.UpdateReceiver;
import jp.co.quarorex.sppm.apush.APushReceiver;
import jp.co.quarorex.sppm.device_control.CommandReceiver;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.sim.SimStateReceiver;
import jp.co.quarorex.sppm.emergency.NoAuthenticationReceiver;
import jp.co.quarorex.sppm.linkage.LinkagePackageReceiver;
import jp.co.quarorex.sppm.linkage.ScbrReceiver;
import jp.co.quarorex.sppm.message.MessageReceiver;
import jp.co.quarorex.sppm.mon.MONResponseReceiver;
import jp.co.quarorex.sppm.mon.SppmWatchReceiver;
import jp.co.quarorex.sppm.receiver.DateTimeChangedReceiver;
import jp.co.quarorex.sppm.receiver.DeviceShutdownReceiver;
import jp.co.quarorex.sppm.receiver.OreoOutgoingCallReceiver;
import jp.co.quarorex.sppm.receiver.OtherDeviceAdminReceiver;
import jp.co.quarorex.sppm.receiver.PackageChangedReceiver;
import jp.co.quarorex.sppm.receiver.ScreenChangedReceiver;
import jp.co.quarorex.sppm.wifi_receiver.WifiReceiver;

class ReceiverStarter implements Runnable {
    /**
     * Application whose fields hold each receiver; a non-null field marks that receiver as already
     * handled.
     */
    final SppmApplication app;

    ReceiverStarter(SppmApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        // 画面ON/OFF時処理用のレシーバーを追加
        if (app.screenChangedReceiver == null) {
            // Registered regardless of API level or lock state.
            app.screenChangedReceiver = new ScreenChangedReceiver();
            app.screenChangedReceiver.registerScreenReceiver(SppmApplication.appContext);
        }

        // PolicyUtils2.isUserLocked gates receivers that must wait for an unlocked user; a later
        // run after unlock registers them, because their fields are still null.
        if (!PolicyUtils2.isUserLocked(SppmApplication.appContext)) {
            // 日時変更のレシーバーを登録
            if (app.dateTimeChangedReceiver == null) {
                app.dateTimeChangedReceiver = new DateTimeChangedReceiver();
                app.dateTimeChangedReceiver.register(SppmApplication.appContext);
            }

            // SIM状態のレシーバーを登録
            if (app.simStateReceiver == null) {
                app.simStateReceiver = new SimStateReceiver();
                app.simStateReceiver.register(SppmApplication.appContext);
            }
        }

        // Android 8.0以上
        if (Build.VERSION.SDK_INT >= 26 ) {

            // Registered even while the user is locked. Example: on API 25 with the user unlocked,
            // a run handles only the screen, date-time and SIM receivers; on API 28 with the user
            // locked, it handles only the screen, device and shutdown receivers.
            if (app.deviceReceiver == null) {
                app.deviceReceiver = new DeviceReceiver();
                app.deviceReceiver.registerActions(SppmApplication.appContext);
            }

            // The lock state is queried again, and every receiver in this branch waits for an
            // unlocked user.
            if (!PolicyUtils2.isUserLocked(SppmApplication.appContext)) {

                // パッケージ変更のレシーバーを登録
                if (app.packageChangedReceiver == null) {
                    app.packageChangedReceiver = new PackageChangedReceiver();
                    app.packageChangedReceiver.register(SppmApplication.appContext);
                }

                // Wi-Fi状態のレシーバーを登録
                if (app.wifiReceiver == null) {
                    app.wifiReceiver = new WifiReceiver();
                    app.wifiReceiver.register(SppmApplication.appContext);
                }

                if (app.sppmWatchReceiver == null) {
                    app.sppmWatchReceiver = new SppmWatchReceiver();
                    app.sppmWatchReceiver.registerPackageReceiver(SppmApplication.appContext);
                }
        
                // 生成済みでも登録は毎回行なう
                if (app.scbrReceiver == null) {
                    // Created only when missing, but registerAvReceiver below is called on the
                    // same instance on every run.
                    app.scbrReceiver = new ScbrReceiver();
                }
                app.scbrReceiver.registerAvReceiver(SppmApplication.appContext);
        
                if (app.linkagePackageReceiver == null) {
                    app.linkagePackageReceiver = new LinkagePackageReceiver();
                    app.linkagePackageReceiver.register(SppmApplication.appContext);
                }

                if (app.messageReceiver == null) {
                    app.messageReceiver = new MessageReceiver();
                    app.messageReceiver.registerFor(SppmApplication.appContext);
                }

                // 生成済みでも登録は毎回行なう
                if (app.noAuthenticationReceiver == null) {
                    app.noAuthenticationReceiver = new NoAuthenticationReceiver();
                }
                app.noAuthenticationReceiver.registerUserPresentReceiver(SppmApplication.appContext);

                // コマンド受信
                if (app.commandReceiver == null) {
                    app.commandReceiver = new CommandReceiver();
                    app.commandReceiver.registerCommandReceiver(SppmApplication.appContext);
                }

                if (app.otherDeviceAdminReceiver == null) {
                    app.otherDeviceAdminReceiver = new OtherDeviceAdminReceiver();
                    app.otherDeviceAdminReceiver.register(SppmApplication.appContext);
                }

                if (app.updateReceiver == null) {
                    app.updateReceiver = new UpdateReceiver();
                    app.updateReceiver.register(SppmApplication.appContext);
                }

                if (app.managedProfileReceiver == null) {

                    app.managedProfileReceiver = new ManagedProfileReceiver();
                    app.managedProfileReceiver.register(SppmApplication.appContext);
                }

                if (app.monResponseReceiver == null) {
                    app.monResponseReceiver = new MONResponseReceiver();
                    app.monResponseReceiver.register(SppmApplication.appContext);
                }

                if (app.afwAccountReAuthReceiver == null) {
                    app.afwAccountReAuthReceiver = new AfWAccountReAuthRequireReceiver();
                    app.afwAccountReAuthReceiver.register(SppmApplication.appContext);
                }

                // 発信
                if (app.outgoingCallReceiver == null) {
                    app.outgoingCallReceiver = new OreoOutgoingCallReceiver();
                    app.outgoingCallReceiver.register(SppmApplication.appContext);
                }

                // A-Push関連
                if (app.aPushReceiver == null) {
                    app.aPushReceiver = new APushReceiver();
                    app.aPushReceiver.registerFilters(SppmApplication.appContext);
                }

                // Added only when isKnoxApiSupported is true and getKnoxApiLevel is below 24; a
                // level of 24 or more skips it.
                if (SppmApplication.isKnoxApiSupported() && SppmApplication.getKnoxApiLevel() < 24) {

                    if (app.preventStartReceiver == null) {

                        app.preventStartReceiver = new PreventStartReceiver();
                        app.preventStartReceiver.register(SppmApplication.appContext);
                    }
                }
            }
        }

        //Android 9.0以上
        if (Build.VERSION.SDK_INT >= 28) {

            // デバイスのシャットダウンを監視
            if (app.deviceShutdownReceiver == null) {
                // Registered on API 28 and up regardless of the user lock state.
                app.deviceShutdownReceiver = new DeviceShutdownReceiver();
                app.deviceShutdownReceiver.register(SppmApplication.appContext);
            }
        }
    }
}
