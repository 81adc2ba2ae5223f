package com.zenlezo.model;

import java.io.Serializable;

/**
 * Transaction history row; the complaint-nature list reuses it through nature and id.
 */
public class TransactionHistoryModel implements Serializable {
    public String customer_id;
    public String transactionID;
    public String transaction_amount;
    public String service_type;
    public String mode;
    public String nature;
    public String id;
}
