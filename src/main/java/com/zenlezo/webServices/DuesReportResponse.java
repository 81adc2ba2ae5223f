/*
 * Dues report reply: a total as a String, rows that reuse BillDuesModel from the bill dues list,
 * and report statistics.
 */
package com.zenlezo.webServices;

import com.zenlezo.model.ReportStatisticsModel;

import java.io.Serializable;
import java.util.List;

public class DuesReportResponse implements Serializable {

    public String responseCode;
    public String responseMessage;

    public String total_dues;

    public List<BillDuesModel> due_list;

    public List<ReportStatisticsModel> statistics;
}
