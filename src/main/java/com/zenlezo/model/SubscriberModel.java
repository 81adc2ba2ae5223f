package com.zenlezo.model;

import java.io.Serializable;

/**
 * Serializable subscriber entry; selectedName and id hold the row picked in a dialog.
 */
public class SubscriberModel implements Serializable {
    public String customer_id;
    public String name;
    public String customer_name;
    public String address;
    public String mobile;

    private String selectedName;
    private String id;

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
