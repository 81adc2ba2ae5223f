// Stand-in for the VisionTek Bluetooth printer SDK (com.visiontek.app.bt.library), written from the app's calls.
package com.visiontek.app.bt.library.callback;

/**
 * Callback type VisionTekBTNew registers; the app calls no method on it.
 */
public interface BTCallback {
}
