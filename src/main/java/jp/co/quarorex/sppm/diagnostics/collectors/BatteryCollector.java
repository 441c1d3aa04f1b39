package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class BatteryCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        // Passing a null receiver registers no listener; it just returns the last sticky
        // ACTION_BATTERY_CHANGED intent, so this is a one-shot read.
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Any missing integer extra is sent as '-1'.
        builder.add("battery-status", String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)));
        builder.add("battery-health", String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)));
        // Level and scale are sent separately; the charge percentage is level/scale, e.g. 45 of
        // 100 is 45%.
        builder.add("battery-level", String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)));
        builder.add("battery-scale", String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)));
        builder.add("battery-plugged", String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)));
        builder.add("battery-voltage", String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)));
        builder.add("battery-temperature", String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)));
        // Technology is a string extra passed through as-is; a missing one is appended by
        // StringBuilder as the text 'null'.
        builder.add("battery-technology", batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
    }

}
