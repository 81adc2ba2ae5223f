// Stand-in for the BluetoothSPP library (app.akexorcist.bluetotohspp.library), written from the app's calls.
package app.akexorcist.bluetotohspp.library;

/**
 * Result extra of DeviceListActivity: the picked device's address.
 */
public class BluetoothState {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
}
