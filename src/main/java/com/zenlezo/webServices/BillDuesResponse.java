/*
 * One page of bill dues results, with paging counters as Strings and rows in data, which stays
 * null when the reply has none.
 */
package com.zenlezo.webServices;

import java.io.Serializable;
import java.util.List;

public class BillDuesResponse implements Serializable {

    public String responseCode;
    public String responseMessage;
    public String totalRecord;
    public String maxpage;
    public String pageNumber;

    public List<BillDuesModel> data;
}
