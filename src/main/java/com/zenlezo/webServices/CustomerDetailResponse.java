/*
 * Flat reply for a customer detail request, holding account fields plus a single transaction's id,
 * date and amount, all as Strings.
 */
package com.zenlezo.webServices;

import java.io.Serializable;

public class CustomerDetailResponse implements Serializable {

    public String responseCode;

    public String  responseMessage;

    public String address;

    public String mobile;

    public String name;

    public String customer_id;

    public String service_type;

    public String noofConnection;

    public String status;

    public String blance;

    public String bill_amount;

    public String receive_amount;

    public String Transactiondate;

    public String transaction_amount;

    public String transactionID;
}
