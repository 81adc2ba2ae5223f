/*
 * One plan row with its amount and GST fields, all as Strings; customerCOunt must keep its
 * spelling to match the JSON key.
 */
package com.zenlezo.webServices;

import java.io.Serializable;

public class PlanListModel implements Serializable {

    public String planName;
    public String plan_amount;
    public String planId;
    public String customerCOunt;
    public String igst;
    public String cgst;
    public String sgst;
}
