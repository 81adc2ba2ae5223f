/*
 * Holds a payment time string and the customer id it belongs to.
 */
package com.zenlezo.model;

public class PaymentDetailModel {
    public String paymentTime;
    public String customerId;
}
