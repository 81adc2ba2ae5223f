/*
 * Reply type for both get-paid list endpoints: rows, a page count, two lists of default field
 * Strings (one for broadband) and a renew permission flag kept as a String.
 */
package com.zenlezo.webServices;

import com.zenlezo.model.GetPaidModel;

import java.util.List;

public class GetPaidListResponse {

    public String responseCode;
    public String responseMessage;
    public String logo;
    public String isRenewPermission;
    public List<GetPaidModel> data;
    public List<String> default_fields_for_get_paid;
    public List<String> default_fields_for_get_paid_broadband;

    public String maxpage;
}
