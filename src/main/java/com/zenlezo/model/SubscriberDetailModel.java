/*
 * Full subscriber record held as strings: identity, address and proof uploads, dates, location,
 * plan, billing, role and permission values, plus a connection list.
 */
package com.zenlezo.model;

import java.util.List;

public class SubscriberDetailModel {
    public String customer_id;
    public String address;
    public String address_proof;
    public String upload_address_proof;
    public String start_date;
    public String upload_photograph;
    public String churn_date;
    public String noConnection;
    /**
     * Each entry is a ConnectionListModel, the same type GetPaidModel uses for its connection
     * list.
     */
    public List<ConnectionListModel> connections;
    public String status;
    public String cable_channel_permission;
    public String blance;
    public String end_date;
    public String employee_id;
    public String locality;
    /**
     * lat and lng are strings, so any numeric use needs parsing first.
     */
    public String lng;
    public String lat;
    public String mobile;
    public String service_type;
    public String role_id;
    public String id_proof;
    public String upload_customer_id;
    public String name;
    public String enrol_date;
    public String partner_id;
    public String plan;
    public String user_name;
    public String period;
    public String receive_amount;
    public String plan_name;
    public String total_bill_amount;
    /**
     * This permission is a string, unlike the boolean isEditPermission in ConnectionListModel.
     */
    public String isUpdatePermission;
}
