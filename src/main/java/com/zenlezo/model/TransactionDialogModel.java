package com.zenlezo.model;

import java.io.Serializable;

/**
 * One transaction row of a customer's transaction dialog; every field is a string.
 */
public class TransactionDialogModel implements Serializable {
    public String date;
    public String mode;
    public String transactionID;
    public String transaction_amount;
}
