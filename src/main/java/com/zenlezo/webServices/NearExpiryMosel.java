/*
 * One subscriber row in the near-expiry and recharge report lists of ApiResponse, with dates and
 * device identifiers kept as Strings.
 */
package com.zenlezo.webServices;

import java.io.Serializable;

public class NearExpiryMosel implements Serializable {

    public String address;
    public String name;
    public String customer_id;
    public String locality;
    public String mobile;
    public String start_date;
    public String end_date;
    public String modem_no;
    public String mac_address;
}
