/*
 * Holds customer payment details: name, last pay date, balance, partner, customer and transaction
 * ids, payable amount and service type.
 */
package com.zenlezo.model;

public class GetPaidCustomerDetailModel {
    public String customerName;
    public String lastPayDate;
    public String balance;
    public String partnerId;
    public String customerId;
    public String paybleAmount;
    public String transactionId;
    public String serviceType;
}
