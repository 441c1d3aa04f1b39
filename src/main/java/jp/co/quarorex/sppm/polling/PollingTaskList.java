package jp.co.quarorex.sppm.polling;

import android.content.Context;

import java.util.List;

import jp.co.quarorex.sppm.diagnostics.collectors.ApnCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.AudioVolumeCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.BatteryCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.BluetoothCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.CpuUsageCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.DeviceInfoCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.GpsStateCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.ManagementModeCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.MemoryCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.RingerModeCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.RunningTaskCollector;
import jp.co.quarorex.sppm.diagnostics.collectors.WifiCollector;

/**
 * Defines the twelve collectors gathered on each polling run. The package-private constructor
 * limits creation to this package, as PollingFactory does. Each collector writes into the same
 * QueryBuilder during AbstractTaskList.run.
 */
public class PollingTaskList extends AbstractTaskList {

	PollingTaskList(Context context) {
		super(context);
	}

	@Override
	protected void buildTasks(List list) {
		// Collectors are called in exactly this order, so reordering these adds changes the order
		// in which each one works on the shared query. New collectors go here.
		list.add(new DeviceInfoCollector());
		list.add(new ApnCollector());
		list.add(new ManagementModeCollector());
		list.add(new BatteryCollector());
		list.add(new RunningTaskCollector());
		list.add(new RingerModeCollector());
		list.add(new GpsStateCollector());
		list.add(new WifiCollector());
		list.add(new MemoryCollector());
		list.add(new AudioVolumeCollector());
		list.add(new BluetoothCollector());
		list.add(new CpuUsageCollector());
	}
}
