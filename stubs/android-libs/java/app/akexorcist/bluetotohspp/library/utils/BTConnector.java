// Stand-in for the BluetoothSPP library (app.akexorcist.bluetotohspp.library), written from the app's calls.
package app.akexorcist.bluetotohspp.library.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Opens an RFCOMM link with the Serial Port Profile UUID to a printer. The open link's streams are
 * kept in mInputStream and mOutputStream for the print code; a new successful connection closes
 * the link before it. The blocking connect runs on its own thread; onStartConnecting is called on
 * the caller's thread and the other listener calls on the main thread.
 */
public class BTConnector {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static InputStream mInputStream;
    public static OutputStream mOutputStream;
    private static BluetoothSocket sOpenSocket;

    private final P25ConnectionListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile BluetoothSocket mSocket;

    public interface P25ConnectionListener {
        void onStartConnecting();

        void onConnectionSuccess();

        void onConnectionFailed(String error);

        void onConnectionCancelled();

        void onDisconnected();
    }

    public BTConnector(P25ConnectionListener listener) {
        mListener = listener;
    }

    public boolean isConnected() {
        return mSocket != null && mSocket.isConnected();
    }

    public void connect(final BluetoothDevice device) {
        mListener.onStartConnecting();
        new Thread() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter != null) {
                        // A running discovery slows the connection down.
                        bluetoothAdapter.cancelDiscovery();
                    }
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    InputStream inputStream = socket.getInputStream();
                    OutputStream outputStream = socket.getOutputStream();
                    synchronized (BTConnector.class) {
                        if (sOpenSocket != null) {
                            try {
                                sOpenSocket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        sOpenSocket = socket;
                        mInputStream = inputStream;
                        mOutputStream = outputStream;
                    }
                    mSocket = socket;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onConnectionSuccess();
                        }
                    });
                } catch (final IOException | SecurityException e) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onConnectionFailed(e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }
}
