/*
 * Lists each bonded Bluetooth device's name and address under numbered keys, adding nothing when
 * the adapter or bonded set is unavailable.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class BluetoothCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth support.
        if (adapter == null) {
            return;
        }

        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        if (pairedDevices == null) {
            return;
        }

        // Copied into a list for index access; Set iteration order is not defined, so numbering
        // may differ between runs.
        List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>(pairedDevices);
        for (int index = 0; index < bluetoothDeviceList.size(); index++) {
            BluetoothDevice device = bluetoothDeviceList.get(index);

            // Numbering starts at 1: bluetooth-pairname1, bluetooth-pairaddress1, and so on.
            builder.add("bluetooth-pairname" + (index + 1), device.getName());
            builder.add("bluetooth-pairaddress" + (index + 1), device.getAddress());
        }
    }

}
