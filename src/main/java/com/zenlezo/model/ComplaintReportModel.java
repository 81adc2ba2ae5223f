/*
 * Serializable complaint row: customer name, id and address, ticket id, status and problem_type,
 * all as strings.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class ComplaintReportModel implements  Serializable {
    public String customer_name;
    public String customer_id;
    public String address;
    public String ticket_id ;
    public String status;
    public String problem_type;
}
