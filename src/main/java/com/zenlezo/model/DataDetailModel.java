package com.zenlezo.model;

import java.io.Serializable;

/**
 * One label/value row of a detail list; status is the connection status or "".
 */
public class DataDetailModel implements Serializable {
    public String keyName;
    public String keyData;
    public String status;

    public DataDetailModel(String keyName, String keyData, String status) {
        this.keyName = keyName;
        this.keyData = keyData;
        this.status = status;
    }
}
