/*
 * Serializable plan entry: name, amount, id, customer count and gst strings.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class PlanListModel implements Serializable {
    public String planName;
    public String plan_amount;
    public String planId;
    public String customerCOunt;
    public String igst;
    public String cgst;
    public String sgst;

    /**
     * Any code that turns this object into text, such as string concatenation, shows planName, or
     * "null" when it is unset.
     */
    @Override
    public String toString() {
        return planName;
    }
}
