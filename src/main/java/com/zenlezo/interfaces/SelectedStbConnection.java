/*
 * Callback carrying a connection id, stbNo, device id and status, all strings.
 */
package com.zenlezo.interfaces;

public interface SelectedStbConnection {
    public  void SelectedStbConnection( String conn_id, String stbNo, String deviceId, String status);
}
