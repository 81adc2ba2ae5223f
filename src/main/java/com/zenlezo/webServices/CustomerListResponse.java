/*
 * Reply type shared by the customer list and nature-of-complaint endpoints; only a list whose key
 * appears in the JSON is filled.
 */
package com.zenlezo.webServices;

import com.zenlezo.model.CustomerListModel;

import java.util.List;

public class CustomerListResponse {

    public String responseCode;
    public String responseMessage;

    public List<CustomerListModel> data;

    public List<NatureComplaintList> nature_complaint;
}
