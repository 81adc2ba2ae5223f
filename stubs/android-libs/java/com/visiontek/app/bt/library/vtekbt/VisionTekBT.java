// Stand-in for the VisionTek Bluetooth printer SDK (com.visiontek.app.bt.library), written from the app's calls.
package com.visiontek.app.bt.library.vtekbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes receipt text and ESC/POS line feeds to a connected printer's stream. Write errors, and a
 * null stream when no printer is connected, reach the caller as exceptions.
 */
public class VisionTekBT {

    private static final byte ESC = 0x1B;

    public void printBillString(OutputStream outputStream, InputStream inputStream, String text) throws IOException {
        outputStream.write(text.getBytes());
        outputStream.flush();
    }

    /**
     * ESC d n: prints the buffer and feeds lines lines.
     */
    public void printerLineFeed(OutputStream outputStream, InputStream inputStream, int lines) throws IOException {
        outputStream.write(new byte[]{ESC, 'd', (byte) lines});
        outputStream.flush();
    }
}
