/*
 * Shared reply type for the complaint list, complaint search and complaint report. Gson fills
 * whichever of data, complaint_list and statistics the JSON holds and leaves the rest null.
 */
package com.zenlezo.webServices;

import com.zenlezo.model.ComplaintRecievedModel;
import com.zenlezo.model.ComplaintReportModel;
import com.zenlezo.model.ReportStatisticsModel;

import java.io.Serializable;
import java.util.List;

public class ComplaintReceivedResponse implements Serializable {

    public String responseCode;
    public String responseMessage;
    public String totalRecord;
    public String maxpage;
    public String pageNumber;
    public String complaintsCount;

    public List<ComplaintRecievedModel> data;
    public List<ComplaintReportModel> complaint_list;
    public List<ReportStatisticsModel> statistics;

}
