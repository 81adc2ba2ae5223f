/*
 * Serializable response wrapper with code, message and a list of EmployeeListModel.
 */
package com.zenlezo.model;

import java.io.Serializable;
import java.util.List;

public class EmployeeListResponse implements Serializable {
    public String responseCode;
    public String responseMessage;
    public List<EmployeeListModel> data;
}
