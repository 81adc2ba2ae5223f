/*
 * Two callbacks: one reports a plan change, the other a period change. Each carries a list
 * position and string values such as amount and customer id.
 */
package com.zenlezo.interfaces;

public interface InterfaceUpdatePLan {
    public void getUpdatePlans(String planId, int position, String amount,
                               String customerId, String daysLeft, String planAmount, String ngf_status);

    public void getUpdatePeriod(String strMonths, int position, String amount,
                                String customerId, String amnt, String totalDays);
}
