// Stand-in for the BluetoothSPP library (app.akexorcist.bluetotohspp.library), written from the app's calls.
package app.akexorcist.bluetotohspp.library;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices. Picking one stores it in mPairedDevice, its name and address
 * in info, and returns RESULT_OK with the address in BluetoothState.EXTRA_DEVICE_ADDRESS. Back
 * returns RESULT_CANCELED. The views are built in code.
 */
public class DeviceListActivity extends Activity {

    public static BluetoothDevice mPairedDevice;
    public static String info;

    private final List<BluetoothDevice> mDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView tvTitle = new TextView(this);
        tvTitle.setText("Paired devices");
        tvTitle.setTextSize(18);
        tvTitle.setPadding(padding, padding, padding, padding);
        root.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Only bonded devices are listed and no discovery is started, unlike the library's
        // DeviceListActivity, which can also scan for nearby devices.
        List<String> rows = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices != null) {
                for (BluetoothDevice device : bondedDevices) {
                    mDevices.add(device);
                    rows.add(device.getName() + "\n" + device.getAddress());
                }
            }
        }

        if (rows.isEmpty()) {
            TextView tvEmpty = new TextView(this);
            tvEmpty.setText("No paired devices");
            tvEmpty.setPadding(padding, padding, padding, padding);
            root.addView(tvEmpty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            ListView listView = new ListView(this);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BluetoothDevice device = mDevices.get(position);
                    mPairedDevice = device;
                    info = device.getName() + "\n" + device.getAddress();
                    Intent intent = new Intent();
                    intent.putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, device.getAddress());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }

        setContentView(root);
    }
}
