/*
 * Serializable paged subscriber response: code, message, record and page counts, statistics rows
 * and two SubscriberModel lists.
 */
package com.zenlezo.model;

import java.io.Serializable;
import java.util.List;

public class SubscriberResponse implements Serializable {
    public String responseCode;
    public String totalRecord;
    public String subscriber_Count;
    public String pageNumber;
    public String responseMessage;
    public String maxpage;
    public List<ReportStatisticsModel> statistics;
    /**
     * data and subscriber_list are separate lists of the same type; code reading one does not see
     * entries in the other.
     */
    public List<SubscriberModel> data;
    public List<SubscriberModel> subscriber_list;
}
