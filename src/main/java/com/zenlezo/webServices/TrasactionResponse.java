/*
 * One page of a customer's transactions, with paging counters as Strings and
 * TransactionDialogModel rows in data.
 */
package com.zenlezo.webServices;

import com.zenlezo.model.TransactionDialogModel;

import java.io.Serializable;
import java.util.List;

public class TrasactionResponse implements Serializable {

    public String responseCode;

    public String responseMessage;

    public String totalRecord;

    public String maxpage;

    public String pageNumber;

    public List<TransactionDialogModel> data;
}
