// Stand-in for the BluetoothSPP library (app.akexorcist.bluetotohspp.library), written from the app's calls.
package app.akexorcist.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Reports whether the device has Bluetooth and whether it is on. The printer link is opened by
 * utils.BTConnector, not here, so disconnect and stopService have no link or service of their own
 * to close and leave BTConnector's link alone.
 */
public class BluetoothSPP {

    private final BluetoothAdapter mBluetoothAdapter;

    public BluetoothSPP(Context context) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothAvailable() {
        return mBluetoothAdapter != null;
    }

    public boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public void disconnect() {
    }

    public void stopService() {
    }
}
