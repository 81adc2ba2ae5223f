// Stand-in for the VisionTek Bluetooth printer SDK (com.visiontek.app.bt.library), written from the app's calls.
package com.visiontek.app.bt.library.callback;

/**
 * Receives the payload bytes of a smart-card (IFD) reply read by VisionTekBTNew.
 */
public interface IFDCallback {
    void onIFDATRResponce(byte[] response);
}
