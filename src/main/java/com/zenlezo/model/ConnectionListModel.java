/*
 * Serializable record of one connection: device numbers, plan fields, subscription and plan dates,
 * status and an edit-permission flag.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class ConnectionListModel implements Serializable {

    public String ip_address;
    public String vc_no;
    public String mac_address;
    public String plan;
    public String plan_name;
    public String plan_amount;
    public String stb_no;
    public String status;
    public String setup_box;
    public String caf_no;
    public String connection_id;
    public String end_date;
    public String due_date;
    public String subscriber_id;
    public String period;
    public String subscription_id;
    public String plan_start_date;
    public String plan_end_date;
    public String start_date;
    /**
     * vcno and vc_no are separate fields, as are modem_no and modem_no_detail, so filling one
     * leaves the other null.
     */
    public String vcno;
    public String mac_address_detail;
    public String modem_no_detail;
    public String modem_no;
    public String plan_id;
    /**
     * This is a boolean, unlike the string fields, and it defaults to false.
     */
    public boolean isEditPermission;

    /**
     * This is the only accessor; it returns the raw status, which is null if never set.
     */
    public String getStatus() {
        return status;
    }
}
