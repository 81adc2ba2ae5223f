/*
 * One row of the bill dues list, filled by Gson, with every value, amounts included, as a String.
 */
package com.zenlezo.webServices;

import java.io.Serializable;

public class BillDuesModel implements Serializable {

    public String id;
    public String ip_address;
    public String mobile;
    public String caf_no;
    public String name;
    public String address;
    public String plan;
    public String vcno;
    public String status;
    public String bill_amount;
    public String receive_amount;
    public String sucriber_type;
    public String end_date;
    /**
     * blance and balance, like name and customer_name, are separate keys; each is set only when
     * the reply uses that exact spelling.
     */
    public String blance;
    public String noConnection;
    public String customer_name;
    public String user_name;
    public String customer_id;
    public String transactionID;
    public String total_bill_amount;
    public String setup_box;
    public String balance;
}
