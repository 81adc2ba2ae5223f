/*
 * Callback passing year, month, date and a from/to date range as strings.
 */
package com.zenlezo.interfaces;

public interface GetDateInterface {
    public  void getDate(String year, String month, String Date, String fromDate, String todate);
}
