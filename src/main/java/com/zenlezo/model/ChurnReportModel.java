/*
 * Serializable record of a churned customer: name, id and churn_out_date string.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class ChurnReportModel implements Serializable {
    public String customer_name;
    public String churn_out_date;
    public String customer_id;
}
