/*
 * Serializable transaction detail: date, amount, id, mode, customer and device fields, response
 * code and message, and an optional last transaction.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class TransactionDetailResponse implements Serializable {
    public String service_type;
    public String Transactiondate;
    public String plan_name;
    public String customer_name;
    public String customer_id;
    public String transaction_amount;
    public String vcno;
    public String ip_address;
    public String transactionID;
    public String setup_box;
    public String mobile;
    public String customer_address;
    public String caf_no;
    public String role_type;
    public String responseCode;
    public String responseMessage;
    public String employee_id;
    public String name;
    public String mode;
    public String noofConnection;
    public LastTransaction lastTransaction;

    /**
     * LastTransaction is an inner, non-static class, so building one directly needs an enclosing
     * TransactionDetailResponse instance.
     */
    public class LastTransaction {
        public String transaction_type;
        public String received_by_name;

    }

}
